/* Stand-in for Google Play games services' Games: only the members this project calls. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.quest.Quests;

/**
 * The calls write to and read from the in-memory service, GamesService.
 */
public final class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final EventsApi Events = new EventsApi();
    public static final Quests Quests = new Quests();

    public static final class LeaderboardsApi {

        /**
         * Keeps the last score even if it is lower, while Play Games keeps the player's best score
         * on a leaderboard.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            GamesService.scores.put(leaderboardId, score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return GamesActivity.intent(client, "leaderboard").putExtra("leaderboardId", leaderboardId);
        }
    }

    public static final class AchievementsApi {

        public void unlock(GoogleApiClient client, String id) {
            GamesService.unlocked.add(id);
        }

        /**
         * Overwrites the count even downward, unlike Play Games, where setSteps never lowers
         * progress.
         */
        public void setSteps(GoogleApiClient client, String id, int numSteps) {
            GamesService.steps.put(id, numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return GamesActivity.intent(client, "achievements");
        }
    }

    public static final class EventsApi {

        public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
            GamesService.increment(eventId, incrementAmount);
        }
    }
}
