/* Stand-in for Play Games' QuestBuffer: only the members this project calls. */
package com.google.android.gms.games.quest;

import java.util.Iterator;
import java.util.List;

public class QuestBuffer implements Iterable<Quest> {

    private final List<Quest> quests;

    public QuestBuffer(List<Quest> quests) {
        this.quests = quests;
    }

    @Override
    public Iterator<Quest> iterator() {
        return quests.iterator();
    }

    public void release() {
        quests.clear();
    }
}
