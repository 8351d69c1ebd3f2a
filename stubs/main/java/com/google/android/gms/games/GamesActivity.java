/* Stand-in for Play Games' own screens (leaderboard, achievements, quests): a plain screen. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The intent's action names the screen shown.
 */
public class GamesActivity extends Activity {

    public static Intent intent(GoogleApiClient client, String screen) {
        return new Intent(client.getContext(), GamesActivity.class).setAction(screen);
    }
}
