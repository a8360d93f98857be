/*
 * Adapts a pool entry from a thread-safe connection manager into a connection that is marked
 * reusable as soon as it is built. The overrides only delegate to the base class, but redeclaring
 * these protected members here lets other classes in app.pool call them.
 */
package app.pool;

import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.impl.conn.AbstractPoolEntry;
import cz.msebera.android.httpclient.impl.conn.AbstractPooledConnAdapter;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;

public class ReusableConnection extends AbstractPooledConnAdapter {
    protected ReusableConnection(ThreadSafeClientConnManager connManager, AbstractPoolEntry entry) {
        super(connManager, entry);

        // Marked at construction so the manager may keep the connection for reuse when it is
        // released.
        markReusable();
    }

    @Override
    protected void detach() {
        super.detach();
    }

    @Override
    protected ClientConnectionManager getManager() {
        return super.getManager();
    }

    @Override
    protected AbstractPoolEntry getPoolEntry() {
        return super.getPoolEntry();
    }
}
