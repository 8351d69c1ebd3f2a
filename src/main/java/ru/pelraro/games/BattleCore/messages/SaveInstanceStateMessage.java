/*
 * Hands the activity's outgoing state bundle to receivers so they can write their own entries into
 * it.
 */
package ru.pelraro.games.BattleCore.messages;

import android.os.Bundle;

public class SaveInstanceStateMessage extends GameMessage {

	private final Bundle outState;

	public SaveInstanceStateMessage(Bundle outState) {
		super("SaveInstanceStateMessage.MESSAGE_TYPE");
		this.outState = outState;
	}

	public Bundle getOutState() {
		return outState;
	}
}
