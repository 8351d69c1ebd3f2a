/*
 * Stand-in for the phone's launcher: the app is hosted code and its host here is Robolectric. This does the phone's
 * part and no more: Robolectric creates BattleTanksApplication from the manifest, the launcher
 * activity that the manifest declares is taken through create, start and resume, and then the
 * views on screen and every call that the game's native side received are printed.
 * Run it with: mvn test -Dtest=StartGame
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartGame {

    public static ActivityController<BattleTanksActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<BattleTanksActivity> controller =
                Robolectric.buildActivity(BattleTanksActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() {
        BattleTanksActivity activity = launch().get();
        System.out.println("On screen:");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("The game's native side received:");
        for (String call : NativeGame.calls()) {
            System.out.println("  " + call);
        }
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
