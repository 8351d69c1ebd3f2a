package com.my.android.adman.utils;

/**
 * Ready once data is loaded and every ad engine is initialised; started while an ad is shown.
 */
public class AdmanStatus {

    private boolean ready;
    private boolean started;
    private boolean paused;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void reset() {
        ready = false;
        started = false;
        paused = false;
    }
}
