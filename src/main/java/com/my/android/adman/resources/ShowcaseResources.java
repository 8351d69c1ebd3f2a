package com.my.android.adman.resources;

/**
 * The title shown over the showcase dialog; without one the dialog has no title bar.
 */
public final class ShowcaseResources {

    private static String title;

    private ShowcaseResources() {
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        ShowcaseResources.title = title;
    }
}
