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
import java.util.List;

import static org.junit.Assert.assertEquals;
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
		assertEquals(0xFFFF8000, field.getCurrentTextColor());

		NativeGame.clear();
		EditTextHelper.setEditTextContent(7, "commander");
		assertEquals("commande", field.getText().toString());
		NativeGame.editTextAnswer = "CMD";
		field.requestFocus();
		field.getText().delete(0, 1);
		assertEquals("CMD", field.getText().toString());
		assertEquals(3, field.getSelectionStart());

		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		List<String> calls = NativeGame.calls();
		assertEquals(Arrays.asList("EditTextHelper.editTextContentChanged(7, commande)",
				"EditTextHelper.editTextFocusChanged(7, true)",
				"EditTextHelper.editTextContentChanged(7, ommande)",
				"EditTextHelper.editTextFocusChanged(7, false)"), calls.subList(0, 4));
		assertEquals("EditTextHelper.editTextContentConfirmed(7)", calls.get(calls.size() - 1));

		NativeGame.clear();
		EditTextHelper.onBackKeyPressed();
		assertEquals("EditTextHelper.editTextFocusChanged(7, false)", NativeGame.calls().get(0));
		EditTextHelper.removeEditText(7);
		assertEquals(0, layout.getChildCount());
	}
}
