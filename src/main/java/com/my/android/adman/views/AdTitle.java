/*
 * A title bar for ad dialogs: centred white text on a dark grey background, set by setLabel, which
 * only calls setText.
 */
package com.my.android.adman.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title bar over an ad dialog.
 */
public class AdTitle extends TextView {

    public AdTitle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setLabel(String label) {
        setText(label);
    }
}
