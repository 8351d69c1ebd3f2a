package com.my.android.adman.models.sections;

import com.my.android.adman.models.banners.Banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A named group of banners of one type (the ad format).
 */
public class Section {

    private String name;
    private String type;
    private ArrayList<Banner> banners = new ArrayList<Banner>();

    public Section(JSONObject json) throws JSONException {
        name = json.getString("name");
        type = json.getString("type");
        JSONArray array = json.getJSONArray("banners");
        for (int i = 0; i < array.length(); i++) {
            banners.add(new Banner(array.getJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The section's own list: what is removed from it is gone from the section.
     */
    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public int getBannersCount() {
        return banners.size();
    }

    public Banner getBanner(String bannerId) {
        for (Banner banner : banners) {
            if (banner.getId().equals(bannerId)) {
                return banner;
            }
        }
        return null;
    }
}
