/* Stand-in for the services client's players (MRGSUsers): only the members this project calls. The registered players are kept in memory. */
package ru.pelraro.mrgservice;

public class MRGSUsers {
	static MRGSUsers _instance = null;

	// Registered players by id; each value is a map with "userId".
	private final MRGSMap _users = new MRGSMap();
	private String _currentUserId = null;

	public static MRGSUsers instance() {
		if (_instance == null) {
			_instance = new MRGSUsers();
		}
		return _instance;
	}

	public MRGSMap getUsersInfo() {
		return _users;
	}

	public void registerNewUser(String userId) {
		_users.put(userId, new MRGSMap("userId", userId));
		MRGSTransferManager.send("registerNewUser", new MRGSMap("userId", userId));
	}

	public void authorizationUserWithId(String userId) {
		_currentUserId = userId;
		MRGSTransferManager.send("authorization", new MRGSMap("userId", userId));
	}

	public String getCurrentUserId() {
		return _currentUserId;
	}

	public void logoutCurrentUser() {
		_currentUserId = null;
	}
}
