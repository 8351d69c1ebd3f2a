/*
 * Tests the More Games showcase from the game's side through BattleTanksActivity. Startup fetches
 * the slot's data and, through a native call, tells the game whether to enable the button.
 * openMoreGames shows the dialog, which reports shows and clicks. When the server does not answer,
 * the button is never enabled and opening shows nothing.
 */
package com.my.android.adman;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import adserver.AdServer;
import game.NativeGame;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import ru.pelraro.games.BattleCore.StatisticsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreGamesTest extends AdTestBase {

    @Test
    public void showcaseLoadsShowsCountsClickAndCloses() throws Exception {
        AdServer.start();
        AdServer.put(SLOT, games("g1", "g2"));
        ActivityController<BattleTanksActivity> controller = launch();
        waitFor("StatisticsManager.enableMoreGames(true)");

        StatisticsManager.openMoreGames();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // The title comes first, then each game's title and description, in the data's order.
        assertEquals(Arrays.asList("More Games!", "Game g1", "About g1", "Game g2", "About g2"),
                texts(content));
        // Waiting for the last banner's show stat means every shown banner has been reported.
        waitFor("/stat/show/g2");

        ((View) find(content, "Game g1").getParent()).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AdServer.url() + "/go/g1", opened.getDataString());
        waitFor("/stat/click/g1");

        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());

        // g1 was the only flagged game: the next resume's data, from the cache, has no flag.
        NativeGame.clear();
        controller.pause().resume();
        waitFor("StatisticsManager.enableMoreGames(false)");
        // The click is reported once, and the resume reuses the cache without a second request.
        assertEquals(1, count("/stat/click/g1"));
        assertEquals(1, count("/ad?slot=" + SLOT));
    }

    @Test
    public void noServerAnswerFailsAfterRetries() throws Exception {
        AdServer.start();
        launch();
        // Three requests, then the library logs the load error.
        waitFor("Adman: OnLoadError");
        assertEquals(3, count("/ad?slot=" + SLOT));
        assertFalse(seen("StatisticsManager.enableMoreGames"));

        // Without data, openMoreGames shows no dialog.
        StatisticsManager.openMoreGames();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
