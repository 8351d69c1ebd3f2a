/*
 * Fills a map of device and app facts from the context and the build info, which is read later
 * when the ad request is built. Until collectData runs, the map is empty and the density is 0.
 */
package com.my.android.adman.providers;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device params for the ad request, collected from the context.
 */
public class DeviceParamsDataProvider {

    private LinkedHashMap<String, String> deviceParams = new LinkedHashMap<String, String>();
    private float density;

    public void collectData(Context context) {
        // Each call overwrites the same keys, so calling again after a rotation updates the width
        // and height in place.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        deviceParams.put("os", "Android");
        deviceParams.put("osver", Build.VERSION.RELEASE);
        deviceParams.put("device", Build.MODEL);
        deviceParams.put("manufacturer", Build.MANUFACTURER);
        deviceParams.put("app", context.getPackageName());
        deviceParams.put("lang", Locale.getDefault().getLanguage());
        deviceParams.put("w", String.valueOf(metrics.widthPixels));
        deviceParams.put("h", String.valueOf(metrics.heightPixels));
        deviceParams.put("density", String.valueOf(density));
    }

    public Map<String, String> getDeviceParams() {
        return deviceParams;
    }

    public float getDensity() {
        return density;
    }
}
