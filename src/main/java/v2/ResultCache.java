/*
 * Keeps a process-wide, string-keyed map of values with optional time-based expiry. Every public
 * method synchronizes on the class. An entry with a positive lifetime gets a removal task on a
 * single daemon scheduler thread. With zero or less, the value stays until it is replaced or
 * removed. Storing a key first removes any earlier entry and cancels its pending expiry.
 */
package v2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ResultCache {

    private static class CacheEntry {
        public Object value;
        public Future expiry;
        public CacheEntry(Object value, Future expiry) {
            this.value = value;
            this.expiry = expiry;
        }
    }

        private static final Map entries = new HashMap<String, CacheEntry>();

    /**
     * Daemon thread, so pending expiries never keep the process alive.
     */
    private static final ScheduledExecutorService cleaner = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    });
    //清空过期缓存

    public static synchronized <T> T get(String key) {
        CacheEntry ref = (CacheEntry)entries.get(key);
        if (ref != null && ref.value != null)
            return (T) ref.value;
        return null;
    }

    public static synchronized void put(final String key, Object value) {
        put(key, value, 0);
    }

    public static synchronized <T> T remove(String key) {
        CacheEntry ref = (CacheEntry)entries.remove(key);
        if(ref == null) {
            return null;
        }

        Future expiry = ref.expiry;
        if(expiry != null) {
            expiry.cancel(true);
        }
        if(ref.value == null) {
            return null;
        }
        return (T) ref.value;
    }

    public static synchronized int size() {
        return entries.size();
    }

    public static synchronized void put(final String key, Object value, long millSecondsExpiry) {
        //先删除缓存
        remove(key);

        if (millSecondsExpiry > 0) {
            final CacheEntry entry = new CacheEntry(value, null);
            ScheduledFuture future = cleaner.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (ResultCache.class){
                        // Identity check: if the key was stored again after this task was
                        // scheduled, the newer entry is left alone.
                        if (entries.get(key) == entry) {
                            entries.remove(key);
                        }
                    }
                }
            }, millSecondsExpiry, TimeUnit.MILLISECONDS);
            // The entry exists before its future, so the future is attached afterwards. Both steps
            // run under the class lock, which the expiry task also needs, so the task cannot see a
            // half-built entry.
            entry.expiry = future;
            entries.put(key, entry);
        } else {
            entries.put(key, new CacheEntry(value, null));
        }
    }

}
