/*
 * Parses the body of a successful GET into AdmanDB using the request's cache period, and keeps an
 * error text when the request or the parsing fails.
 */
package com.my.android.adman.net;

import com.my.android.adman.models.AdmanDB;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request for a slot's ad data: its answer parsed into AdmanDB, or an error.
 */
public class AdRequest extends HttpRequest {

    private long cachePeriod;
    private AdmanDB db;
    private String error;

    public AdRequest(String url, long cachePeriod) {
        super(url);
        this.cachePeriod = cachePeriod;
    }

    public AdmanDB getDb() {
        return db;
    }

    public String getError() {
        return error;
    }

    @Override
    protected void onResponse(String response) {
        try {
            // After an execution exactly one of db and error is set. A body that is not JSON, or
            // that lacks the required fields, ends up in the catch.
            db = new AdmanDB(new JSONObject(response), cachePeriod);
            error = null;
        } catch (JSONException e) {
            db = null;
            error = e.toString();
        }
    }

    @Override
    protected void onFail(String error) {
        db = null;
        this.error = error;
    }
}
