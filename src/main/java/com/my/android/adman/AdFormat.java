package com.my.android.adman;

/**
 * String identifiers for AdmanParams.addFormat and Adman.start. addFormat removes duplicates by
 * comparing these string values, so a value change affects matching as well as the request.
 */
public final class AdFormat {

    /**
     * Полноэкранный баннер
     */
    public static final String FULLSCREEN = "fullscreen";

    /**
     * Баннер "Видео повествование"
     */
    public static final String RICH_MEDIA = "rich";

    /**
     * Баннер "В контенте"
     */
    public static final String SHOWCASE = "showcase";

    /**
     * Баннер "Галерея приложений"
     */
    public static final String SHOWCASE_APPS = "showcaseApps";

    /**
     * Баннер "Галерея игр"
     */
    public static final String SHOWCASE_GAMES = "showcaseGames";

    /**
     * Видео баннер
     */
    public static final String VIDEO = "video";

    /**
     * Стандартный баннер в размере 300х250
     */
    public static final String STANDARD_300x250 = "standard_300x250";

    /**
     * Стандартный баннер в размере 320х50
     */
    public static final String STANDARD_320x50 = "standard_320x50";

    /**
     * Стандартный баннер в размере 728х90
     */
    public static final String STANDARD_728x90 = "standard_728x90";

    /**
     * Only constants live here, so the class is never instantiated.
     */
    private AdFormat() {
    }
}
