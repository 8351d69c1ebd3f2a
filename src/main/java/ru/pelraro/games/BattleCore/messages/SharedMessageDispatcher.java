/*
 * A shared message bus. getInstance lazily creates one dispatcher, receivers are kept in the order
 * they were added, and each message is offered to them in that order until one returns true.
 */
package ru.pelraro.games.BattleCore.messages;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SharedMessageDispatcher {

	private static SharedMessageDispatcher instance = null;

	private List<IMessageReceiver> receivers;

	public SharedMessageDispatcher() {
		receivers = new ArrayList<IMessageReceiver>();
	}

	public static SharedMessageDispatcher getInstance() {
		if (instance == null) {
			instance = new SharedMessageDispatcher();
		}
		return instance;
	}

	public void addReceiver(IMessageReceiver receiver) {
		receivers.add(receiver);
	}

	public void dispatch(String messageType) {
		dispatchCustomMessage(new GameMessage(messageType));
	}

	public void dispatchCustomMessage(IMessage message) {
		// Once a receiver returns true, later receivers never see the message; with A, B, C, if B
		// returns true, C is skipped. A receiver that throws is logged under its class name, and
		// delivery moves on to the next one.
		for (IMessageReceiver receiver : receivers) {
			try { 
				if (receiver.handleMessage(message)) 
					break;
			} catch (Exception e) {
				Log.d(receiver.getClass().getName(), String.valueOf(e.getLocalizedMessage()));
			}
		}
	}
	
}
