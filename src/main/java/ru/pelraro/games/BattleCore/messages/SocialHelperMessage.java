package ru.pelraro.games.BattleCore.messages;

/**
 * A request from the game for one social network, with an optional string payload.
 */
public class SocialHelperMessage extends GameMessage {

	private final int socialNetId;
	private final String stringParameter;

	public SocialHelperMessage(String type, int socialNetId, String stringParameter) {
		super(type);
		this.socialNetId = socialNetId;
		this.stringParameter = stringParameter;
	}

	public int getRawSocialNetId() {
		return socialNetId;
	}

	public String getStringParameter() {
		return stringParameter;
	}
}
