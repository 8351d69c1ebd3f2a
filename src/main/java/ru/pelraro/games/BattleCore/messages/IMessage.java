package ru.pelraro.games.BattleCore.messages;

/**
 * A message for SharedMessageDispatcher. Receivers compare types with ==, so every type is a
 * compile-time constant string.
 */
public interface IMessage {
	public String getType();
}
