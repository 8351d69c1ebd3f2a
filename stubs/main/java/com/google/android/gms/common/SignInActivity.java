/* Stand-in for Google Play services' sign-in screen: a plain screen that the player answers. */
package com.google.android.gms.common;

import android.app.Activity;

/**
 * Started for a result by a failed connection's resolution. The player signs in by setting
 * GamesService.player before the screen answers RESULT_OK.
 */
public class SignInActivity extends Activity {
}
