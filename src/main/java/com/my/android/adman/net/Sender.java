/*
 * Sends requests in the background: each request runs its blocking execute on a new thread, and
 * its listener, if any, is then called on the main thread. Each stat URL becomes its own request.
 * Messages and exceptions become GET requests to the server's "/log" with their details as query
 * params.
 */
package com.my.android.adman.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.android.adman.factories.RequestsFactory;

import java.util.List;

/**
 * Runs each request on its own thread and calls its listener on the main thread. Reports go to the
 * ad server's "/log".
 */
public final class Sender {

    private Sender() {
    }

    public static void addRequest(final HttpRequest request, Context context) {
        // Bound to the main looper, so the listener runs on the main thread whichever thread
        // called addRequest.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read after execute, so a listener set while the request
                        // is running still gets called.
                        HttpRequest.ExecuteListener listener = request.getExecuteListener();
                        if (listener != null) {
                            listener.onExecute(request);
                        }
                    }
                });
            }
        }).start();
    }

    public static void addStat(List<String> stats, Context context) {
        for (String url : stats) {
            addRequest(new HttpRequest(url), context);
        }
    }

    public static void addMessage(String message, String className, int level, String type,
                                  String extra, Context context) {
        // Query order is type, level, class, message, extra, with each value encoded.
        String url = RequestsFactory.addParam(RequestsFactory.serverUrl + "/log", "type", type);
        url = RequestsFactory.addParam(url, "level", String.valueOf(level));
        url = RequestsFactory.addParam(url, "class", className);
        url = RequestsFactory.addParam(url, "message", message);
        url = RequestsFactory.addParam(url, "extra", extra);
        addRequest(new HttpRequest(url), context);
    }

    public static void addException(String message, String className, int level, Throwable e,
                                    String extra, Context context) {
        // The exception's class name becomes the type, and its toString is appended to the
        // message.
        addMessage(message + ": " + e, className, level, e.getClass().getName(), extra, context);
    }
}
