/*
 * Stand-in for the game's native side (the C++ game, which is not here). The shadows beside this
 * file take the place of every native method that the Java side calls; each call is recorded in
 * order and printed, so tests and the launcher can read what the game received.
 */
package game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeGame {

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * What the game answers to editTextContentChanged; null answers the text unchanged.
     */
    public static String editTextAnswer;

    static void record(String method, Object... args) {
        StringBuilder call = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? ", " : "").append(args[i]);
        }
        String text = call.append(')').toString();
        System.out.println("game <- " + text);
        calls.add(text);
    }

    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<String>(calls);
        }
    }

    public static void clear() {
        calls.clear();
        editTextAnswer = null;
    }
}
