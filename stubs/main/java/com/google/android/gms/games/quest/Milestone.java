/* Stand-in for Play Games' quest Milestone: a milestone held by the in-memory service. */
package com.google.android.gms.games.quest;

/**
 * State and progress are changed by the service (GamesService) as events come and rewards are
 * claimed.
 */
public class Milestone {

    private final String milestoneId;
    private final String eventId;
    private final long targetProgress;
    public int state;
    public long progress;

    public Milestone(String milestoneId, String eventId, int state, long progress, long targetProgress) {
        this.milestoneId = milestoneId;
        this.eventId = eventId;
        this.state = state;
        this.progress = progress;
        this.targetProgress = targetProgress;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getState() {
        return state;
    }

    public long getCurrentProgress() {
        return progress;
    }

    public long getTargetProgress() {
        return targetProgress;
    }
}
