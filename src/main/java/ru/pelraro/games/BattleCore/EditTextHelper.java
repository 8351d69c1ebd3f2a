/*
 * Lets native code create and manage Android EditText fields that float over the Cocos2d-x GL
 * view, addressing each one by an integer id. The public static methods post their work to the UI
 * thread, where fields are created in, looked up from and removed from one shared id map and a
 * full-screen RelativeLayout that is added to the GL view's parent the first time it is needed.
 * Per-field listeners report focus changes, text edits and confirm actions back through the three
 * native methods. Touching empty space in the layout, pressing Back or confirming input hides the
 * keyboard and clears focus from every field.
 */
package ru.pelraro.games.BattleCore;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EditTextHelper {
	
	
	/**
	 * Single shared instance, so the static entry points and the UI-thread runnables all reach the
	 * same map and layout.
	 */
	private static final EditTextHelper instance = new EditTextHelper();
	/**
	 * Maps the caller's integer id to its field; the runnables below read and change it on the UI
	 * thread.
	 */
	private final SparseArray<EditText> editTextsMap = new SparseArray<EditText>();
	/**
	 * Stays null until getLayout first builds it; after that the same layout holds every field.
	 */
	private RelativeLayout layout = null;
	
	/**
	 * Back is handled like a keyboard close: focus is dropped from every field, but no hide
	 * request is sent to the input method manager.
	 */
	public static void onBackKeyPressed() {
		onIMEKeyboardClose();
	}
	
	private static void onIMEKeyboardOpen () {

	}
	
	private static void onIMEKeyboardClose() {
		
		int nsize = instance.editTextsMap.size();
		for (int i=0; i < nsize; i++) {
			EditText et = instance.editTextsMap.valueAt(i);
			
			// Clearing focus fires that field's focus listener, which passes id and false to
			// editTextFocusChanged.
			if(et.hasFocus())et.clearFocus();
		}
		
		BattleCoreActivity.setFlagsToHideNavigationBar();	
	}
	
	private static boolean hideIMEKeyboard() {
		InputMethodManager imm = (InputMethodManager) BattleCoreActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);		
		// HIDE_NOT_ALWAYS is used as the hide flag; the boolean says whether the hide request was
		// accepted, and focus is cleared below either way.
		boolean imeKeyboardWillHide = imm.hideSoftInputFromWindow(instance.layout.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		onIMEKeyboardClose();
		return imeKeyboardWillHide;
	}
	
	private RelativeLayout createLayout() {
		layout = new RelativeLayout(BattleCoreActivity.getContext());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		
		Cocos2dxGLSurfaceView glSurfaceView = Cocos2dxGLSurfaceView.getInstance();
		
		// Add layout to the 1-st FrameLayout
		ViewGroup mainView = (FrameLayout) glSurfaceView.getParent();
		// The cast requires the GL view's parent to be a FrameLayout; the layout is added after
		// the existing children, so the fields are drawn above the GL surface.
		mainView.addView(layout);
		
		// Handle clicks on empty fields (need hide keyboard)
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The touch counts as consumed only when the keyboard hide request was accepted.
				return hideIMEKeyboard();
			}
		});
		
		// Key events are not consumed by the layout
		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		return layout;
	}
	
	private RelativeLayout getLayout() {
		// Lazy creation; every caller is on the UI thread, so the layout is built there.
		return layout != null ? layout : createLayout(); 
	}
	
	
	
	public static void addEditText(final int id, final int width,
			final int height, final int padding) {
		// Views may only be changed on the UI thread, so the work is posted and the call returns
		// before the field exists.
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each id is expected to be unused when added.
				assert instance.editTextsMap.get(id) == null;

				EditText editText = new EditText(
						BattleCoreActivity.getContext());
				instance.getLayout().addView(editText);


				instance.editTextsMap.put(id, editText);
				
				instance.setEventListenersForEditText(editText, id);
				
				// Line wrapping and keyboard settings
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// The input type holds only the no-suggestions flag, with no text class bits.
				editText.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				editText.setSingleLine(false);
				
				// Different size and aligning
				int innerSize = height+padding/2;
				// The box height adds half the padding; for example height 40 and padding 10 give
				// 40 + 5 = 45 pixels.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, innerSize);
				editText.setLayoutParams(params);

				editText.setPadding(padding, padding, padding, padding);
				editText.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				// Integer division, so height 40 gives a text size of 26 pixels, not 26.67.
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height*2/3);
				editText.setGravity(Gravity.LEFT | Gravity.TOP);
				
				// Disable the long-press context menu
				editText.setLongClickable(false);
			}
		});
	}

	public static void removeEditText(final int id) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;

				// If EditText is focused (it can be only one focused view) -
				// hide IME keyboard
				if (editText.hasFocus()) {
					// Hidden before removal because the focused field would otherwise leave the
					// keyboard open.
					hideIMEKeyboard();
				}
				
				// Remove EditText
				instance.getLayout().removeView(editText);
				// Removed from the map last, so the id can be added again afterwards.
				instance.editTextsMap.remove(id);
			}
		});
	}

	public static void setEditTextFont(final int id, final String fontName) {
		// The font is read from assets, for example "Arial" becomes "fonts/Arial.ttf".
		final String fullFontName = "fonts/"+fontName+".ttf";
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;
					
				Typeface font = Typeface.createFromAsset(BattleCoreActivity.getContext().getAssets(), fullFontName);
				editText.setTypeface(font);
			}
		});
	}

	public static void setEditTextFontSize(final int id, final int fontSize) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;

				// The size is taken as raw pixels, matching the unit used in addEditText.
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			}
		});
	}

	public static void setEditTextPosition(final int id, final int x, final int y) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
				// Margins are pixel offsets from the layout's top-left corner.
				params.leftMargin = x;
				params.topMargin = y;
				editText.setLayoutParams(params);
			}
		});
	}

	public static void setEditTextContent(final int id, final String newContent) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;

				editText.setText(newContent);
			}
		});
	}

	public static void setEditTextMaxLength(final int id, final int maxLength) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;

				// Replaces any filters already set, so only this length limit remains.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			}
		});
	}

	public static void setEditTextColor(final int id, final int r, final int g, final int b) {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = instance.editTextsMap.get(id);
				assert editText != null;
				// Components are taken as 0–255 and nothing masks them; for example r=255, g=128,
				// b=0 gives 0xFFFF8000.
				int color = 0xFF000000 | r << 16 | g << 8 | b;
				editText.setTextColor(color);
			}
		});
	}

	/**
	 * Native callbacks that the listeners below use to report field events.
	 */
	public static native void editTextFocusChanged(int id, boolean keyboardIsCommitting);
	public static native String editTextContentChanged(int id, String newContent);
	public static native void editTextContentConfirmed(int id);
	
	
	
	// Event listeners
	
	private void setEventListenersForEditText(final EditText editText, final int id) {
		// Handle focus changing
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The second argument receives hasFocus.
				editTextFocusChanged(id, hasFocus);
			}
		});
		
		// Handle text input
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String editTextContent = s.toString();
				// Native code returns the text the field should hold, which may differ from what
				// was typed.
				String finalText = EditTextHelper.editTextContentChanged(id, editTextContent);
				if (!finalText.equals(editTextContent)) {
					/**
					 * Detach this watcher so that setText
					 * doesn't trigger it again.
					 */
					editText.removeTextChangedListener(this);
					editText.setText(finalText);
					// setText moves the cursor to the start, so it is placed after the last
					// character.
					editText.setSelection(finalText.length());
					editText.addTextChangedListener(this);
				}
			}
		});
		
		// Handle keyboard enter button and IME actions
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions can arrive with no KeyEvent, so 0 stands in as a key code that
				// matches nothing.
				int keyCode = event != null ? event.getKeyCode() : 0;
				if (keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideIMEKeyboard();
					EditTextHelper.editTextContentConfirmed(id);
				}
				// Returning false keeps the default editor action handling as well.
				return false;
			}
		});
		
		// Disable action mode
		disableActionBarForEditText(editText);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void disableActionBarForEditText(EditText editText) {
		// The ActionMode callback API exists only from Honeycomb on, so older devices skip this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
		    	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		    		return false;
		    	}
		    	
		    	public void onDestroyActionMode(ActionMode mode) {
		    	}
		    	
		    	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		    		// Returning false stops the selection action mode from starting, so no copy or
		    		// paste bar appears.
		    		return false;
		    	}
		    	
		    	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		    		return false; }
			});
		}
	 }

}
