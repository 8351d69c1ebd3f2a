/* Stand-in for the Facebook Android SDK 3.x (RequestAsyncTask): only the members this project calls.
   The request is served by GraphService in the background; the callback runs on the main thread. */
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return GraphService.serve(request);
    }

    @Override
    protected void onPostExecute(Response response) {
        if (request.callback != null) {
            request.callback.onCompleted(response);
        }
    }
}
