package ru.pelraro.games.BattleCore.messages;

/**
 * Sent once the player with the given game id is authorized.
 */
public class AuthorizationMessage extends GameMessage {

	private final int gameId;

	public AuthorizationMessage(int gameId) {
		super("CoreMessageType.AUTHORIZATION");
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}
}
