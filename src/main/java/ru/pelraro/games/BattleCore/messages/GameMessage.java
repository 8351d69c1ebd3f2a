package ru.pelraro.games.BattleCore.messages;

/**
 * A message that carries only its type, as sent by SharedMessageDispatcher.dispatch.
 */
public class GameMessage implements IMessage {

	private final String type;

	public GameMessage(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}
}
