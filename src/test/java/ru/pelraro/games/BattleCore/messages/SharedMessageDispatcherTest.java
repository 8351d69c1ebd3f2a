/*
 * Checks that the dispatcher hands a message to its receivers in the order they were added, keeps
 * going past a receiver that throws, and stops at the first receiver that returns true.
 */
package ru.pelraro.games.BattleCore.messages;

import game.GameTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SharedMessageDispatcherTest extends GameTest {

	@Test
	public void deliversInOrderStopsAtTheFirstTrueAndSurvivesAThrow() {
		launch();
		final List<String> order = new ArrayList<String>();
		SharedMessageDispatcher dispatcher = SharedMessageDispatcher.getInstance();
		dispatcher.addReceiver(receiver("first", order, false, true));
		dispatcher.addReceiver(receiver("second", order, true, false));
		dispatcher.addReceiver(receiver("third", order, false, false));

		dispatcher.dispatch("CoreMessageType.ON_STOP");

		// "first" throws, yet "second" still runs. "second" returns true, so "third" never sees
		// the message.
		assertEquals(Arrays.asList("first", "second"), order);
	}

	private static IMessageReceiver receiver(final String name, final List<String> order,
			final boolean handled, final boolean fails) {
		return new IMessageReceiver() {
			@Override
			public boolean handleMessage(IMessage message) {
				// The name is recorded before a possible throw, so a failing receiver still shows
				// in the order.
				order.add(name);
				if (fails) {
					throw new IllegalStateException(name + " failed");
				}
				return handled;
			}
		};
	}
}
