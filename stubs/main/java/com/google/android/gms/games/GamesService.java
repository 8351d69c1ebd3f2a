/*
 * Stand-in for the Play Games and Google+ service side: an in-memory store that a test fills (the
 * player, the visible people, quests with milestones) and that the stand-in's calls change and read.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Quest states: 1 upcoming, 2 open, 3 completed, 4 expired, 5 failed, 6 accepted. Milestone states:
 * 1 not started, 2 not completed, 3 completed and not claimed, 4 claimed.
 */
public final class GamesService {

    /** The player signed in on SignInActivity; null while nobody is signed in. */
    public static String player;
    /** Ids of the people visible to the app. */
    public static final List<String> people = new ArrayList<String>();
    public static final List<Quest> quests = new ArrayList<Quest>();
    /** Last score submitted per leaderboard id. */
    public static final Map<String, Long> scores = new HashMap<String, Long>();
    public static final Set<String> unlocked = new HashSet<String>();
    public static final Map<String, Integer> steps = new HashMap<String, Integer>();
    /** Total increments per event id. */
    public static final Map<String, Integer> events = new HashMap<String, Integer>();
    /** Ids of the claimed milestones, in order. */
    public static final List<String> claimed = new ArrayList<String>();
    /** The status code that loading the visible people answers with; 0 is success. */
    public static int peopleStatusCode;
    /** The completed-quest listener; one at a time. */
    public static QuestUpdateListener listener;

    /** The quest state each Quests.load selector picks, by selector (selector 101 is handled apart). */
    private static final int[] SELECTED_STATE = {0, 1, 2, 6, 3, 4, 5};

    private GamesService() {
    }

    /** Quests matching any selector; 101 picks completed quests whose milestone is not claimed. */
    public static List<Quest> load(int[] selectors) {
        List<Quest> found = new ArrayList<Quest>();
        for (Quest quest : quests) {
            boolean unclaimed = quest.state == 3 && quest.getCurrentMilestone().state == 3;
            for (int selector : selectors) {
                if (selector == 101 ? unclaimed : quest.state == SELECTED_STATE[selector]) {
                    found.add(quest);
                    break;
                }
            }
        }
        return found;
    }

    public static List<Quest> loadByIds(String... ids) {
        List<Quest> found = new ArrayList<Quest>();
        for (Quest quest : quests) {
            for (String id : ids) {
                if (quest.getQuestId().equals(id)) {
                    found.add(quest);
                }
            }
        }
        return found;
    }

    /** Counts the event and advances accepted quests driven by it; a quest reaching its target completes. */
    static void increment(String eventId, int amount) {
        Integer total = events.get(eventId);
        events.put(eventId, (total == null ? 0 : total) + amount);
        for (Quest quest : quests) {
            Milestone milestone = quest.getCurrentMilestone();
            if (quest.state == 6 && milestone.getEventId().equals(eventId)) {
                milestone.progress = Math.min(milestone.progress + amount, milestone.getTargetProgress());
                if (milestone.progress == milestone.getTargetProgress()) {
                    milestone.state = 3;
                    quest.state = 3;
                    if (listener != null) {
                        listener.onQuestCompleted(quest);
                    }
                }
            }
        }
    }

    /** Claims a completed milestone of the quest; anything else is left as it is. */
    public static void claim(String questId, String milestoneId) {
        for (Quest quest : quests) {
            Milestone milestone = quest.getCurrentMilestone();
            if (quest.getQuestId().equals(questId) && milestone.getMilestoneId().equals(milestoneId)
                    && milestone.state == 3) {
                milestone.state = 4;
                claimed.add(milestoneId);
            }
        }
    }

    /** Back to a fresh process: nobody signed in, no data, no listener. */
    public static void reset() {
        player = null;
        people.clear();
        quests.clear();
        scores.clear();
        unlocked.clear();
        steps.clear();
        events.clear();
        claimed.clear();
        peopleStatusCode = 0;
        listener = null;
    }
}
