/*
 * Drives an edit field that the game creates by id over its GL view, and checks both directions.
 * The game sets the field's position, font, length limit and colour, and the field reports
 * content, focus and confirm events back through NativeGame. The fields are found in the
 * RelativeLayout that is the last child of the GL view's parent, one child per id in creation
 * order.
 */
package ru.pelraro.games.BattleCore;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import game.GameTest;
import game.NativeGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EditTextHelperTest extends GameTest {

	@Test
	public void anEditFieldOverTheGameTalksToTheGame() {
		launch();
		ViewGroup game = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();

		EditTextHelper.addEditText(7, 300, 40, 4);
		EditTextHelper.setEditTextPosition(7, 20, 30);
		EditTextHelper.setEditTextFont(7, "Arial");
		EditTextHelper.setEditTextFontSize(7, 18);
		EditTextHelper.setEditTextMaxLength(7, 8);
		EditTextHelper.setEditTextColor(7, 255, 128, 0);
		RelativeLayout layout = (RelativeLayout) game.getChildAt(game.getChildCount() - 1);
		EditText field = (EditText) layout.getChildAt(0);
		assertEquals(20, ((RelativeLayout.LayoutParams) field.getLayoutParams()).leftMargin);
		assertEquals(30, ((RelativeLayout.LayoutParams) field.getLayoutParams()).topMargin);
		assertEquals(42, field.getLayoutParams().height);
		assertEquals(18f, field.getTextSize(), 0f);
		assertEquals("fonts/Arial.ttf", shadowOf(field.getTypeface()).getFontDescription().getFamilyName());
		// 255, 128, 0 become 0xFF8000 with an opaque 0xFF alpha.
		assertEquals(0xFFFF8000, field.getCurrentTextColor());

		NativeGame.clear();
		EditTextHelper.setEditTextContent(7, "commander");
		// The max length of 8 trims the 9-letter "commander" to "commande".
		assertEquals("commande", field.getText().toString());
		NativeGame.editTextAnswer = "CMD";
		field.requestFocus();
		// Deleting the first letter reports "ommande" to the game, which answers "CMD". The field
		// takes that text and puts the cursor after its 3 characters.
		field.getText().delete(0, 1);
		assertEquals("CMD", field.getText().toString());
		assertEquals(3, field.getSelectionStart());

		// Done, then Back on a second field: the focus goes to the game, not to another field.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The first change comes from setEditTextContent itself, before any focus. Done reports
		// the focus loss before the confirmation.
		assertEquals(Arrays.asList("EditTextHelper.editTextContentChanged(7, commande)",
				"EditTextHelper.editTextFocusChanged(7, true)",
				"EditTextHelper.editTextContentChanged(7, ommande)",
				"EditTextHelper.editTextFocusChanged(7, false)",
				"EditTextHelper.editTextContentConfirmed(7)"), NativeGame.calls());
		assertNull(layout.findFocus());

		EditTextHelper.addEditText(8, 300, 40, 4);
		layout.getChildAt(1).requestFocus();
		NativeGame.clear();
		EditTextHelper.onBackKeyPressed();
		// Back reports only field 8 losing focus and sends no confirmation.
		assertEquals(Arrays.asList("EditTextHelper.editTextFocusChanged(8, false)"), NativeGame.calls());
		assertNull(layout.findFocus());
		EditTextHelper.removeEditText(7);
		// Removing field 7 leaves only field 8 in the layout.
		assertEquals(1, layout.getChildCount());
	}
}
