/* Stand-in for Play Games' QuestUpdateListener: only the members this project calls. */
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
    void onQuestCompleted(Quest quest);
}
