/*
 * A section of the fullscreen type, parsed exactly like a plain section with nothing added.
 */
package com.my.android.adman.models.sections;

import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenSection extends Section {

    public FullscreenSection(JSONObject json) throws JSONException {
        super(json);
    }
}
