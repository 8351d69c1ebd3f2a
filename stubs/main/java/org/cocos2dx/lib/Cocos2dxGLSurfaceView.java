/*
 * Stand-in for the cocos2d-x engine's game surface: there is no GL thread here, so queued events
 * run in order on the main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView mGLSurfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        mGLSurfaceView = this;
        Cocos2dxRenderer.onSurfaceCreated();
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mGLSurfaceView;
    }

    @Override
    public void queueEvent(Runnable runnable) {
        handler.post(runnable);
    }
}
