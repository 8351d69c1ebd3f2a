/*
 * Tests AdmanAdapter against AdServer. One test covers the cache period, forced updates and the
 * three-request retry. The other covers query parameters, the lookup of sections by type, the stat
 * handlers, opening links and destroy. Each adapter is made fresh and reports through an
 * UpdateListener that writes into the shared events list.
 */
package com.my.android.adman;

import android.app.Activity;
import android.content.Intent;

import com.my.android.adman.providers.CustomParamsDataProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdmanAdapterTest extends AdTestBase {

    private final AdmanAdapter.UpdateListener updates = new AdmanAdapter.UpdateListener() {
        @Override
        public void onUpdate() {
            events.add("onUpdate");
        }

        @Override
        public void onError(String error) {
            events.add("onError " + error);
        }
    };

    /**
     * A new adapter each time, not the shared instance, with init done before the listener is set.
     */
    private AdmanAdapter adapter(Activity activity, AdmanParams params) {
        AdmanAdapter adapter = new AdmanAdapter();
        adapter.init(activity, params);
        adapter.setUpdateListener(updates);
        return adapter;
    }

    @Test
    public void updateKeepsTheCacheUntilForcedOrExpiredAndRetriesThreeTimes() throws Exception {
        AdServer.start();
        Activity activity = launch().get();
        AdServer.put(7, games("g1"));
        AdmanParams params = new AdmanParams(7);
        AdmanAdapter adapter = adapter(activity, params);
        adapter.update();
        waitFor("onUpdate");
        events.clear();
        // Answered from the cache in the call itself: onUpdate is already in events without
        // waiting, and the server saw one request.
        adapter.update();
        assertEquals(Arrays.asList("onUpdate"), events);
        assertEquals(1, count("/ad?slot=7"));

        events.clear();
        // With a cache period of 0, a forced update drops the data at once and fetches again,
        // giving the second request.
        params.setCachePeriod(0);
        adapter.update(true);
        assertFalse(adapter.hasData());
        waitFor("onUpdate");
        events.clear();
        // Expired data is not reported synchronously, so events stay empty until the third request
        // answers.
        adapter.update();
        assertTrue(events.isEmpty());
        waitFor("onUpdate");
        assertEquals(3, count("/ad?slot=7"));

        adapter = adapter(activity, new AdmanParams(8));
        // Slot 8 has no data, so each request gets a 404. After 3 requests, onError carries the
        // exception text and no data is kept.
        adapter.update();
        waitFor("onError java.io.IOException: HTTP 404");
        assertEquals(3, count("/ad?slot=8"));
        assertFalse(adapter.hasData());
    }

    @Test
    public void sectionsHandlersDataAndDeviceParams() throws Exception {
        AdServer.start();
        Activity activity = launch().get();
        String json = ads(section("showcaseGames", "showcaseGames", "g1", "g2"),
                section("full", "fullscreen", "f1"));
        AdServer.put(7, json);
        AdmanParams params = new AdmanParams(7);
        params.addFormat("showcaseGames");
        CustomParamsDataProvider custom = new CustomParamsDataProvider();
        custom.setMrgsAppId("app9");
        params.setCustomParams(custom);
        AdmanAdapter adapter = adapter(activity, params);
        adapter.update();
        waitFor("onUpdate");
        // Query order: slot, then the added formats, the custom params, and the device params.
        assertTrue(seen("/ad?slot=7&formats=showcaseGames&mrgs_app_id=app9&os=Android&osver="));
        assertEquals("Android", adapter.getDeviceParams().get("os"));
        // Compared in org.json's form, because single-quoted text and spacing differ from what
        // getData returns.
        assertEquals(new JSONObject(json).toString(), adapter.getData());
        assertEquals(2, adapter.getShowcaseSection("showcaseGames").getBannersCount());
        // Only the section of showcase type counts, and lookups by a name of the other type give
        // null.
        assertEquals(1, adapter.getShowcaseSections().size());
        assertEquals("f1", adapter.getFullscreenSections().get(0).getBanners().get(0).getId());
        assertNull(adapter.getShowcaseSection("full"));
        assertNull(adapter.getFullscreenSection("showcaseGames"));

        // The unknown id "none" sends no stat; g2's show stat still arrives.
        adapter.adShowsHandler(new String[]{"g1", "g2", "none"});
        adapter.adClickHandler("g2", "c7");
        // The purchase event appears as f1's purchase stat, with the value as param.
        adapter.eventHandler("purchase", new String[]{"9"});
        waitFor("/stat/show/g2");
        waitFor("/stat/click/g2?client_id=c7");
        waitFor("/stat/purchase/f1?param=9");
        // Opening a banner starts a VIEW intent on its tracking link with FLAG_ACTIVITY_NEW_TASK,
        // and sends its click stat.
        adapter.handleClick(adapter.getFullscreenSection("full").getBanner("f1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AdServer.url() + "/go/f1", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        waitFor("/stat/click/f1");

        // After destroy, data and sections are both gone.
        adapter.destroy();
        assertTrue(adapter.isDestroyed());
        assertFalse(adapter.hasData());
        assertNull(adapter.getShowcaseSections());
    }
}
