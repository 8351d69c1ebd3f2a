/* Stand-in for the services client's transfer queue (MRGSTransferManager): only the members this project calls. Nothing leaves the machine. */
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public class MRGSTransferManager {
	/**
	 * What would go to the server, in order: maps with "GET" (the action) and "POST" (its fields).
	 */
	public static final ArrayList<MRGSMap> _sendingBuffer = new ArrayList<MRGSMap>();

	public static void addToSendingBuffer(MRGSMap params) {
		_sendingBuffer.add(params);
	}

	static void send(String action, MRGSMap post) {
		MRGSMap params = new MRGSMap("GET", new MRGSMap("action", action));
		params.put("POST", post);
		addToSendingBuffer(params);
	}
}
