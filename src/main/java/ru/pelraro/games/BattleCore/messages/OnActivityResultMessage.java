/*
 * Carries the activity's onActivityResult arguments to the dispatcher's receivers, each of which
 * checks the request code itself; data may be null, as Android allows.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

/**
 * The activity's onActivityResult, handed on to the receivers.
 */
public class OnActivityResultMessage extends GameMessage {

	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	public OnActivityResultMessage(int requestCode, int resultCode, Intent data) {
		// A literal, so receivers comparing types with == match it.
		super("OnActivityResultMessage.MESSAGE_TYPE");
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}
}
