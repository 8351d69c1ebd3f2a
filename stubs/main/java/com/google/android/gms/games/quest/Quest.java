/* Stand-in for Play Games' Quest: a quest held by the in-memory service. */
package com.google.android.gms.games.quest;

/**
 * One milestone per quest. The state is changed by the service (GamesService) when the quest
 * completes.
 */
public class Quest {

    private final String questId;
    private final String name;
    private final long endTimestamp;
    private final Milestone milestone;
    public int state;

    public Quest(String questId, String name, int state, long endTimestamp, Milestone milestone) {
        this.questId = questId;
        this.name = name;
        this.state = state;
        this.endTimestamp = endTimestamp;
        this.milestone = milestone;
    }

    public String getQuestId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public Milestone getCurrentMilestone() {
        return milestone;
    }
}
