/* Stand-in for Play Games' Quests API: only the members this project calls. */
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesActivity;
import com.google.android.gms.games.GamesService;

import java.util.List;

/**
 * Reads and changes the quests of the in-memory service, GamesService.
 */
public class Quests {

    public static class LoadQuestsResult implements Result {

        private final QuestBuffer quests;

        LoadQuestsResult(List<Quest> quests) {
            this.quests = new QuestBuffer(quests);
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }

        public QuestBuffer getQuests() {
            return quests;
        }
    }

    /** The sort order is not applied: quests come in the order the service holds them. */
    public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder,
            boolean forceReload) {
        return new PendingResult<LoadQuestsResult>(new LoadQuestsResult(GamesService.load(questSelectors)));
    }

    public PendingResult<LoadQuestsResult> loadByIds(GoogleApiClient client, boolean forceReload, String... questIds) {
        return new PendingResult<LoadQuestsResult>(new LoadQuestsResult(GamesService.loadByIds(questIds)));
    }

    public void claim(GoogleApiClient client, String questId, String milestoneId) {
        GamesService.claim(questId, milestoneId);
    }

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return GamesActivity.intent(client, "quests").putExtra("questSelectors", questSelectors);
    }

    /** One listener at a time: a new one replaces the last. */
    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        GamesService.listener = listener;
    }
}
