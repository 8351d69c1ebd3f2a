/*
 * Holds the version string that Adman and AdmanAdapter log on creation.
 */
package com.my.android.adman;

public final class AdmanVersion {

    /**
     * Текущая версия Adman.
     */
    public static final String VERSION = "2.1.23";

    private AdmanVersion() {
    }
}
