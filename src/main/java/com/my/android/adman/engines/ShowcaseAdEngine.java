/*
 * Shows one section as a white scrollable list in an AdDialog, with one entry per banner giving
 * its title and description, and reports the show to the listener. A click on an entry reports the
 * banner id and the section name. Every banner is reported started once the dialog is shown. A
 * close by the user reports completion. Stop and destroy dismiss the dialog without reporting
 * completion.
 */
package com.my.android.adman.engines;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.android.adman.AdmanParams;
import com.my.android.adman.dialogs.AdDialog;
import com.my.android.adman.enums.Engines;
import com.my.android.adman.models.AdmanDB;
import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.models.sections.Section;

/**
 * Shows a showcase section as a list of its banners (title and description) in an AdDialog.
 */
public class ShowcaseAdEngine extends AbstractAdEngine {

    private AdDialog dialog;

    public ShowcaseAdEngine(RelativeLayout parentView) {
        super(Engines.SHOWCASE.getType(), parentView);
    }

    @Override
    public void init(AdmanParams params, AdmanDB db) {
        super.init(params, db);
        // There is nothing to load, so the engine reports itself ready right after storing the
        // params and data.
        listener.onInit(this);
    }

    @Override
    public void start(final Section section, Banner[] excludeBanners) {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final Banner banner : section.getBanners()) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            // setPadding takes pixels, so this spacing looks smaller on denser screens.
            item.setPadding(16, 16, 16, 16);
            item.addView(text(banner.getTitle()));
            item.addView(text(banner.getDescription()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final banner, so the reported id is that of
                    // the clicked entry.
                    listener.onAdClick(banner.getId(), section.getName(), ShowcaseAdEngine.this);
                }
            });
            list.addView(item);
        }
        ScrollView view = new ScrollView(context);
        view.setBackgroundColor(Color.WHITE);
        view.addView(list);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new AdDialog(view);
        // Closed by the user: the show is over.
        dialog.setOnDestroyListener(new AdDialog.OnDestroyListener() {
            @Override
            public void onDestroy(AdDialog closed) {
                // Clearing the field here makes a later stop or destroy skip the dismiss.
                dialog = null;
                listener.onComplete(ShowcaseAdEngine.this);
            }
        });
        dialog.show();
        for (Banner banner : section.getBanners()) {
            // Every banner of the section is reported started, one call each, after the dialog is
            // shown.
            listener.onAdStart(banner, section, this);
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        return view;
    }

    @Override
    public void pause() {
        dialog.hide();
    }

    @Override
    public void resume() {
        dialog.show();
    }

    /**
     * Closes the dialog without reporting a completed show.
     */
    @Override
    public void stop() {
        if (dialog != null) {
            // With the listener removed, this dismiss cannot reach onComplete.
            dialog.setOnDestroyListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void updateData(AdmanDB db) {
        // Only the stored data changes; an open dialog keeps the banners it was built with.
        this.db = db;
    }

    @Override
    public void expand(int newWidth, int newHeight) {
    }

    @Override
    public void collapse() {
    }

    @Override
    public void destroy() {
        // Stop runs first, so any open dialog is dismissed without reporting completion before the
        // base teardown.
        stop();
        super.destroy();
    }
}
