/*
 * Runs one blocking GET, reads the whole body as UTF-8 and passes it to onResponse for subclasses,
 * or passes the failure text to onFail. The success flag reflects the latest execution, and the
 * fail counter grows across executions. execute does not call the listener; it is only stored here
 * for the caller.
 */
package com.my.android.adman.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request. Sender runs execute() off the main thread, then calls the listener on the main
 * thread. Each failed execution is counted.
 */
public class HttpRequest {

    private String url;
    private boolean success;
    private int failExecutions;
    private ExecuteListener executeListener;

    public HttpRequest(String url) {
        this.url = url;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getFailExecutions() {
        return failExecutions;
    }

    public ExecuteListener getExecuteListener() {
        return executeListener;
    }

    public void setExecuteListener(ExecuteListener executeListener) {
        this.executeListener = executeListener;
    }

    /**
     * Anything but HTTP 200 fails, as does a URL without a protocol (an unset server).
     */
    public void execute() {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it reaches
            // onFail like a network error.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Checked before any reading. For example, a 404 reaches onFail as
                // "java.io.IOException: HTTP 404".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // Set before onResponse, so it means the body arrived, even if a subclass then
                // fails to parse it.
                success = true;
                onResponse(out.toString("UTF-8"));
            } finally {
                // Runs after both success and failure once the connection has been opened.
                connection.disconnect();
            }
        } catch (IOException e) {
            success = false;
            failExecutions++;
            onFail(e.toString());
        }
    }

    protected void onResponse(String response) {
    }

    protected void onFail(String error) {
    }

    public interface ExecuteListener {
        void onExecute(HttpRequest request);
    }
}
