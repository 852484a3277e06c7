package com.m3839.sdk.anti;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A repeating heartbeat posted on the main thread.
 * <p>
 * It can be paused, resumed and stopped.
 */
public final class HeartbeatTimer {

    /**
     * Main-looper handler shared with CountdownTimer, so both timers' tasks run on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public HeartbeatListener listener;
    public int count;
    public final String tag = HeartbeatTimer.class.getSimpleName();
    public boolean running = false;
    public Runnable heartTask = new Runnable() {
        public final void run() {
            // A paused or stopped timer counts nothing and is not posted again; setPaused(false)
            // posts it anew.
            if (paused || !running) return;
            // Drops a run queued by setPaused(false), so one tick is counted per interval.
            handler.removeCallbacks(this);
            ticks++;
            // Pending pops are shown, in list order, once the tick count reaches their time.
            Iterator it = pending.iterator();
            while (it.hasNext()) {
                AntiPopInfo pop = (AntiPopInfo) it.next();
                if (pop.timeInfo == null || pop.timeInfo.time <= ticks) {
                    it.remove();
                    if (listener != null) listener.onAntiInfo(pop);
                }
            }
            // budget is the number of beats left until the next check; -1 means none is due.
            if (budget > 0) {
                budget--;
                if (budget == 0 && listener != null) listener.onCheck(ticks);
            }
            handler.postDelayed(this, interval);
        }
    };
    public boolean paused = false;
    public int ticks = 0;
    public int budget = -1;
    public ArrayList pending = new ArrayList();
    public int interval;

    public static final class HeartbeatHolder {
        public static final HeartbeatTimer instance = new HeartbeatTimer();
    }

    public static HeartbeatTimer getInstance() {
        return HeartbeatHolder.instance;
    }

    /**
     * The interval and the unpause apply even when already running. Only the first call posts the
     * task, after an initial 800 ms delay.
     */
    public final void startBeating(int beatIntervalMs) {
        LogUtils.i(tag, "startHeart isPause" + this.paused + ",isRunning:" + running);
        this.paused = false;
        this.interval = beatIntervalMs;
        if (running) return;
        handler.postDelayed(heartTask, 800L);
        running = true;
    }

    /**
     * Pause or resume the heartbeat.
     */
    public final void setPaused(boolean pause) {
        LogUtils.i(tag, "setPause isPause:" + pause);
        this.paused = pause;
        // Resuming posts one run right away rather than waiting for the interval.
        if (!pause) handler.post(heartTask);
    }

    public final void setListener(HeartbeatListener l) {
        this.listener = l;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Only removes queued runs; paused is left as it was.
     */
    public final void stopBeating() {
        running = false;
        handler.removeCallbacks(heartTask);
    }

    public interface HeartbeatListener {
        void onCheck(int ticks);

        void onAntiInfo(AntiPopInfo data);
    }
}
