package com.my.android.adman.engines.commands;

import com.my.android.adman.models.banners.Banner;

/**
 * Starts the show of the section named by the format, without the excluded banners.
 */
public class AdmanStartCommand extends EngineCommand {

    private String format;
    private Banner[] excludeBanners;

    public AdmanStartCommand(String format) {
        this(format, null);
    }

    public AdmanStartCommand(String format, Banner[] excludeBanners) {
        super("admanStartCommand");
        this.format = format;
        this.excludeBanners = excludeBanners;
    }

    public String getFormat() {
        return format;
    }

    public Banner[] getExcludeBanners() {
        return excludeBanners;
    }
}
