package com.m3839.sdk.anti;

/**
 * Process-wide singleton countdown; its ticker runs on the main-looper handler shared with
 * HeartbeatTimer.
 */
public final class CountdownTimer {

    public boolean paused = false;
    public int remaining = -1;
    public TimerListener listener;
    public final String tag = CountdownTimer.class.getSimpleName();
    public boolean running = false;
    public final Runnable ticker = new Runnable() {
        public final void run() {
            if (paused || !running) return;
            // At 0 the countdown ends and reports finished once; otherwise the remaining seconds
            // are reported and one second later the next run follows.
            if (remaining <= 0) {
                running = false;
                if (listener != null) listener.onTick(true, 0);
                return;
            }
            if (listener != null) listener.onTick(false, remaining);
            remaining--;
            HeartbeatTimer.handler.postDelayed(this, 1000L);
        }
    };

    public static CountdownTimer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Begin counting down if not already running and time remains.
     */
    public final void start() {
        // A second start would post the ticker twice; no remaining time, including the initial -1,
        // means there is nothing to count.
        if (running || remaining <= 0) return;
        HeartbeatTimer.handler.post(ticker);
        running = true;
        paused = false;
    }

    /**
     * Abort the countdown.
     */
    public final void stop() {
        // Stopping also marks the timer paused, and a later start clears that flag.
        HeartbeatTimer.handler.removeCallbacks(ticker);
        running = false;
        paused = true;
    }

    /**
     * Register the timer listener.
     */
    public final void setListener(TimerListener l) {
        this.listener = l;
    }

    /**
     * Load the remaining count for the countdown.
     */
    public final void setRemaining(int seconds) {
        this.remaining = seconds;
    }

    public static final class InstanceHolder {
        public static final CountdownTimer instance = new CountdownTimer();
    }

    public interface TimerListener {
        void onTick(boolean finished, int ticks);
    }
}
