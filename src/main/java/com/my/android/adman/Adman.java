/*
 * A layout view that shows ads by turning each public call into a command object and passing it to
 * an engines pool. init creates the pool for this view and its params. Every control method first
 * checks that init has run; calls before init or after destroy are only logged. start and both
 * load variants call stop first, so the pool gets a stop command before the new start or load
 * command. destroy tears the pool down and clears the listener.
 */
package com.my.android.adman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.my.android.adman.engines.AdmanEnginesPool;
import com.my.android.adman.engines.commands.AdmanPauseCommand;
import com.my.android.adman.engines.commands.AdmanResumeCommand;
import com.my.android.adman.engines.commands.AdmanStartCommand;
import com.my.android.adman.engines.commands.AdmanStopCommand;
import com.my.android.adman.engines.commands.DataActionCommand;
import com.my.android.adman.models.AdmanDB;
import com.my.android.adman.models.banners.Banner;

/**
 * View класс рекламной площадки
 */
public final class Adman extends RelativeLayout implements IAdman {

    /**
     * Set only when destroy tears down an initialized pool, and cleared again by init, so calling
     * destroy before any init leaves this false.
     */
    private boolean isDestroyed;
    private boolean isInitialized;
    private AdmanListener listener;
    /**
     * Non-null exactly while isInitialized is true; every pool access is guarded by checkInit or
     * isInitialized.
     */
    private AdmanEnginesPool pool;

    public Adman(Context context) {
        super(context);
        Tracer.i("Adman created. Version: " + AdmanVersion.VERSION);
    }

    public Adman(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracer.i("Adman created. Version: " + AdmanVersion.VERSION);
    }

    public Adman(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Tracer.i("Adman created. Version: " + AdmanVersion.VERSION);
    }

    /**
     * Common guard for the control methods: returns false and logs a debug line, so callers skip
     * sending commands without throwing.
     */
    private boolean checkInit() {
        boolean isInit = isInitialized;
        if (!isInit) {
            Tracer.d("not initialized");
        }

        return isInit;
    }

    @Override
    public void destroy() {
        // The pool is only destroyed when one exists, but the listener is cleared in every case.
        if (isInitialized) {
            pool.destroy();
            pool = null;
            isDestroyed = true;
            isInitialized = false;
        }

        listener = null;
    }

    public AdmanListener getListener() {
        return listener;
    }

    @Override
    public void init(AdmanParams params) {

        // Re-initializing destroys the old pool first, so only one pool is live; this also clears
        // the listener, which must be set again afterwards.
        if (isInitialized) {
            destroy();
        }

        isDestroyed = false;

        Tracer.d("initialize...");

        pool = new AdmanEnginesPool(getContext());
        // The pool receives this view itself, which gives it access to the view.
        pool.init(this, params);

        // Marked initialized only after pool.init returns, so an exception there leaves the view
        // uninitialized.
        isInitialized = true;

        Tracer.d("initialized");
    }

    /**
     * Метод проверяет уничтожен ли Adman
     *
     * @return {@code true} если уничтожен
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Метод загрузки последних полученных рекламных данных
     */
    @Override
    public void load() {
        if (checkInit()) {
            // stop repeats the init check and sends a stop command, so any running display is
            // halted before the load command.
            stop();
            pool.sendCommand(new DataActionCommand("dataActionLoadCommand"));
        }
    }

    /**
     * Метод ручной загрузки рекламных данных
     *
     * @param db рекламные данные
     */
    public void load(AdmanDB db) {
        if (checkInit()) {
            stop();
            pool.sendCommand(new DataActionCommand("dataActionLoadCommand", db));
        }
    }

    @Override
    public void pause() {
        if (checkInit()) {
            pool.sendCommand(new AdmanPauseCommand());
        }
    }

    @Override
    public void resume() {
        if (checkInit()) {
            pool.sendCommand(new AdmanResumeCommand());
        }
    }

    public void setListener(AdmanListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(String format) {
        if (checkInit()) {
            // For example, start(AdFormat.VIDEO) sends a stop command and then a start command
            // carrying "video".
            stop();
            pool.sendCommand(new AdmanStartCommand(format));
        }
    }

    @Override
    public void start(String format, Banner[] showBanners) {
        if (checkInit()) {
            stop();
            pool.sendCommand(new AdmanStartCommand(format, showBanners));
        }
    }

    @Override
    public void stop() {
        if (checkInit()) {
            pool.sendCommand(new AdmanStopCommand());
        }
    }
}
