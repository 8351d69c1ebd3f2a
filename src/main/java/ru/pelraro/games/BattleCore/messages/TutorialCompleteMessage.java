/*
 * A message with no payload; MESSAGE_TYPE is public so receivers can compare against it.
 */
package ru.pelraro.games.BattleCore.messages;

public class TutorialCompleteMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "TutorialCompleteMessage.MESSAGE_TYPE";

	public TutorialCompleteMessage() {
		super(MESSAGE_TYPE);
	}
}
