/*
 * Queues payment sounds and plays them one at a time from a Handler task that reschedules itself.
 * playPaySuccess appends to the queue and, on first use, creates the Handler and starts the task
 * after one second. Each run plays the queue head and posts itself again after a delay based on
 * what it just handled. init must run for the clip to be loaded into the one-stream SoundPool, and
 * destroy releases the pool and removes the pending task.
 */
package v2;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;

import com.telvebex.zzdc.R;

import java.util.ArrayList;

import app.util.StringUtils;

//用于支付播放消息
public class PaySoundPlayer {

    private Context context;
    private ArrayList queue;
    private Handler handler;
    private boolean playing = false;
    private SoundPool soundPool;
    private int soundId;
    private boolean initialized = false;

    Runnable playTask = new Runnable() {
        @Override
        public void run() {

            try {
            String name = pollSound();

            // The delay follows the name just polled: 2000 ms after a pay-success sound, 500 ms
            // when nothing was polled, and 800 ms otherwise.
            handler.postDelayed(this, delayFor(name));
            } catch (Exception ex) {
                if(handler != null)
                    handler.removeCallbacks(playTask);
            }

        }
    };

    public PaySoundPlayer(Context context) {
        this.context = context;

        this.queue = new ArrayList();
    }

    private String pollSound() {
        if (queue.size() == 0)
            return StringUtils.emptyString();
        if (playing)
            return StringUtils.emptyString();

        String name = (String) queue.get(0);

        // SoundPool.play returns 0 when nothing started, for example before the clip has loaded.
        // The entry then stays at the head and is tried again on the next run.
        int streamId = playSound(name);
        if (streamId != 0) {
            queue.remove(0);
        }

        playing = false;

        return name;
    }

    private int playSound(String name) {
        if ("paySuccess".equals(name))
            return getSoundPool().play(soundId, 1, 1, 1, 0, 1);
        else
            return 0;
    }

    private SoundPool getSoundPool() {
        if (soundPool == null) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1); //使用最大数量的流来构造一个SoundPool
            soundPool = builder.build();
        }
        return soundPool;
    }

    private int delayFor(String name) {

        if ("paySuccess".equals(name))
            return 2000;
        else if (StringUtils.isNullOrTrimEmpty(name))
            return 500;
        return 800;
    }

    private void schedulePlayback() {
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so the first playPaySuccess must
            // come from a thread that has one. Later calls only enqueue, because the task keeps
            // posting itself.
            handler = new Handler();
            handler.postDelayed(playTask, 1000 * 1);
        }
    }

    public void destroy() {

        if (soundPool != null) {
            soundPool.release();
        }
        if (handler != null) {
            handler.removeCallbacks(playTask);
        }
    }

    public void init() {
        if (!initialized) {
            initialized = true;

            soundId = getSoundPool().load(context, R.raw.pay_success_promot_vioce, 1);
        }
    }


    public void playPaySuccess() {

        queue.add("paySuccess");

        schedulePlayback();

    }
}
