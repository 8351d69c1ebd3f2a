package com.my.android.adman.enums;

import com.my.android.adman.AdFormat;
import com.my.android.adman.AdmanParams;

/**
 * Types of the engines AdmanEnginesPool registers beside AdmanEngine.
 */
public enum Engines {

    DATA("dataEngine"),
    SHOWCASE("showcaseEngine");

    private final String type;

    Engines(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The showcase section types (showcase, showcaseApps, showcaseGames) are shown by the showcase
     * engine; other types have no engine here, so null.
     */
    public static String getAdTypeForSection(String sectionType, AdmanParams params) {
        return sectionType.startsWith(AdFormat.SHOWCASE) ? SHOWCASE.type : null;
    }
}
