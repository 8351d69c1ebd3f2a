/*
 * Stand-in for the game's native side: EditTextHelper's native callbacks, recorded by NativeGame.
 * The game answers a content change with NativeGame.editTextAnswer, or the text unchanged.
 */
package game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.EditTextHelper;

@Implements(EditTextHelper.class)
public class ShadowEditTextHelper {

    @Implementation
    protected static void editTextFocusChanged(int id, boolean keyboardIsCommitting) {
        NativeGame.record("EditTextHelper.editTextFocusChanged", id, keyboardIsCommitting);
    }

    @Implementation
    protected static String editTextContentChanged(int id, String newContent) {
        NativeGame.record("EditTextHelper.editTextContentChanged", id, newContent);
        return NativeGame.editTextAnswer != null ? NativeGame.editTextAnswer : newContent;
    }

    @Implementation
    protected static void editTextContentConfirmed(int id) {
        NativeGame.record("EditTextHelper.editTextContentConfirmed", id);
    }
}
