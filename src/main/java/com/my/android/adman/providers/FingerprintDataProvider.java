/*
 * Creates one shared instance on first use. Its device params provider is shared by every ad
 * request, so collecting device data once fills them all.
 */
package com.my.android.adman.providers;

/**
 * Singleton holding what is known of the device.
 */
public final class FingerprintDataProvider {

    private static FingerprintDataProvider instance;
    private DeviceParamsDataProvider deviceParamsDataProvider = new DeviceParamsDataProvider();

    private FingerprintDataProvider() {
    }

    public static FingerprintDataProvider getInstance() {
        if (instance == null) {
            instance = new FingerprintDataProvider();
        }
        return instance;
    }

    public DeviceParamsDataProvider getDeviceParamsDataProvider() {
        return deviceParamsDataProvider;
    }
}
