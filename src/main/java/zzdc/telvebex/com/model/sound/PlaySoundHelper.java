/*
 * Queues requests for the payment-success sound and plays them one per tick of a Handler loop,
 * through a SoundPool created on first use. init() must run first, because it loads the clip and
 * keeps the sample id that play() needs. playPaySuccess() adds a task and starts the loop once.
 * Each tick plays the head of the queue, then schedules the next tick after a delay chosen by the
 * task it just handled. destroy() releases the pool and removes the pending tick.
 */
package zzdc.telvebex.com.model.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import cl.common.extension.StringExt;

import java.util.ArrayList;

import zzdc.telvebex.com.R;

public class PlaySoundHelper {

    private final static String paySuccess = "paySuccess";


    private SoundPool _soundPool;
    private boolean isInit;
    private Context context;
    private int sPaySuceess;

    private Handler autoPlayHandler;
    private boolean _isPlaying;

    private ArrayList<String> playTask;

    public PlaySoundHelper(Context context) {
        this.context = context;
        playTask = new ArrayList<>();
    }
    public void init() {
        if (!isInit) {
            isInit = true;
            // load() returns a sample id, not a stream. play() passes this id to SoundPool.play,
            // so a call made before init() has no loaded clip to play.
            sPaySuceess = getSoundPool().load(context, R.raw.paysuccess, 1);
        }
    }

    public void playPaySuccess() {
        playTask.add(paySuccess);
        startAutoPlay();
    }

    public void destroy() {
        if (_soundPool != null) {
            _soundPool.release();
        }
        if (autoPlayHandler != null) {
            autoPlayHandler.removeCallbacks(autoQueryRunnable);
        }
    }

    //region 循环播放调用逻辑
    private void startAutoPlay() {
        // The handler is created only once, so repeated requests just add to the queue instead of
        // starting extra loops; the first tick runs 1000 ms later.
        if (autoPlayHandler == null) {
            autoPlayHandler = new Handler();
            autoPlayHandler.postDelayed(autoQueryRunnable, 1000);
        }
    }

    Runnable autoQueryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String task = beginPlay();
                // The loop reschedules itself. A tick that played paySuccess waits 2000 ms, and a
                // tick with an empty queue returns an empty string and waits 500 ms.
                autoPlayHandler.postDelayed(this, playDelay(task));
            } catch (Exception e) {
                // Any exception in a tick stops the loop: the pending callback is removed and
                // nothing posts it again.
                if (autoPlayHandler != null) {
                    autoPlayHandler.removeCallbacks(autoQueryRunnable);
                }
            }
        }
    };

    private String beginPlay(){
        if(playTask.size() == 0){
            return StringExt.emptyString();
        }
        if (_isPlaying) {
            return StringExt.emptyString();
        }
        String task = playTask.get(0);
        int playId = play(task);
        // SoundPool.play returns 0 when no stream started, for example while the clip is still
        // loading. The task then stays at the head of the queue and is tried again on the next
        // tick.
        if(playId != 0){
            playTask.remove(0);
        }
        _isPlaying = false;
        return task;
    }

    private int play(String param){
        int playId = 0;
        if(paySuccess.equals(param)){
            playId = getSoundPool().play(sPaySuceess, 1, 1, 1, 0, 1f);
        }
        return playId;
    }

    private int playDelay(String param){
        int delay = 800;
        if(paySuccess.equals(param)){
            delay = 2000;
        }else if(StringExt.isNullOrTrimEmpty(param)){
            delay = 500;
        }
        return delay;
    }
    //endregion

    @SuppressWarnings("deprecation")
    private SoundPool getSoundPool() {
        if (_soundPool == null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                // The pool plays only one stream at a time, on both the builder path and the
                // legacy constructor path.
                builder.setMaxStreams(1);
                _soundPool = builder.build();

            } else {
                _soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }
        return _soundPool;
    }
}
