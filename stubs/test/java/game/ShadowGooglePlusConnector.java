/*
 * Stand-in for the game's native side: GooglePlusConnector's native callbacks, recorded by
 * NativeGame. Quests are written as questId/eventId/googleProgress.
 */
package game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.games.BattleCore.social.GoogleQuest;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;

/**
 * Under Robolectric these instance and static bodies replace the native methods, and the recorded
 * text does not say which connector object was called.
 */
@Implements(GooglePlusConnector.class)
public class ShadowGooglePlusConnector {

    @Implementation
    protected void newQuestsAvailable(long hash, boolean saveNewhash) {
        NativeGame.record("GooglePlusConnector.newQuestsAvailable", hash, saveNewhash);
    }

    @Implementation
    protected void loadGoogleQuests(List<GoogleQuest> googleQuests) {
        List<String> quests = new ArrayList<String>();
        for (GoogleQuest quest : googleQuests) {
            quests.add(quest.getQuestId() + "/" + quest.getEventId() + "/" + quest.getGoogleProgress());
        }
        NativeGame.record("GooglePlusConnector.loadGoogleQuests", quests);
    }

    @Implementation
    protected void onQuestCompleted(String questId) {
        NativeGame.record("GooglePlusConnector.onQuestCompleted", questId);
    }

    @Implementation
    protected static void synchronizeAchievements() {
        NativeGame.record("GooglePlusConnector.synchronizeAchievements");
    }

    @Implementation
    protected static void synchronizeRating() {
        NativeGame.record("GooglePlusConnector.synchronizeRating");
    }
}
