/*
 * Builds the ad request URL from the params and the device data, and appends encoded query params
 * to URLs.
 */
package com.my.android.adman.factories;

import android.net.Uri;
import android.text.TextUtils;

import com.my.android.adman.AdmanParams;
import com.my.android.adman.net.AdRequest;
import com.my.android.adman.providers.FingerprintDataProvider;

import java.util.Map;

public final class RequestsFactory {

    /**
     * The ad server's address, e.g. "http://127.0.0.1:8080". Unset (null), every request fails
     * without reaching any host.
     */
    public static String serverUrl;

    private RequestsFactory() {
    }

    /**
     * "/ad" with the slot, the formats, the pad, the custom and the device params.
     */
    public static AdRequest getAdRequest(AdmanParams params) {
        // The order is slot, formats, pad if set, custom params, then device params. For example,
        // slot 7 with formats a and b gives "/ad?slot=7&formats=a%2Cb", because Uri.encode escapes
        // the comma.
        String url = addParam(serverUrl + "/ad", "slot", String.valueOf(params.getSlotId()));
        url = addParam(url, "formats", TextUtils.join(",", params.getFormats()));
        if (params.getPadId() != null) {
            url = addParam(url, "pad", params.getPadId());
        }
        if (params.getCustomParams() != null) {
            url = addParams(url, params.getCustomParams().getData());
        }
        url = addParams(url, FingerprintDataProvider.getInstance().getDeviceParamsDataProvider()
                .getDeviceParams());
        return new AdRequest(url, params.getCachePeriod());
    }

    public static String addParam(String url, String name, String value) {
        // The first param gets '?' and later ones get '&', decided by any '?' already in the URL.
        // Only the value is encoded; the name is used as given.
        return url + (url.indexOf('?') < 0 ? '?' : '&') + name + '=' + Uri.encode(value);
    }

    private static String addParams(String url, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped, so a custom param set to null does not appear in the URL.
            if (param.getValue() != null) {
                url = addParam(url, param.getKey(), param.getValue());
            }
        }
        return url;
    }
}
