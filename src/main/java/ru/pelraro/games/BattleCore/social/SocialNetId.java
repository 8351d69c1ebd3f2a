package ru.pelraro.games.BattleCore.social;

/**
 * The networks by the ids that the game passes to JniBridge.
 */
public enum SocialNetId {
	FACEBOOK(1),
	VK(2),
	GOOGLEPLUS(3);

	private final int id;

	private SocialNetId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Null for an id that no network has.
	 */
	public static SocialNetId getByInt(int id) {
		for (SocialNetId socialNetId : values()) {
			if (socialNetId.id == id) {
				return socialNetId;
			}
		}
		return null;
	}
}
