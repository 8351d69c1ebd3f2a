package game;

import android.os.Looper;
import android.util.SparseArray;

import adserver.AdServer;

import com.facebook.GraphService;
import com.google.android.gms.games.GamesService;
import com.my.android.adman.AdmanAdapter;
import com.my.android.adman.factories.RequestsFactory;
import com.my.android.adman.providers.FingerprintDataProvider;
import com.my.android.adman.resources.ShowcaseResources;
import com.tapjoy.TapjoyConnect;
import com.vk.sdk.VKApiService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.EditTextHelper;
import ru.pelraro.games.BattleCore.NotificationHelper;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import ru.pelraro.mrgservice.MRGService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests start the app as the phone does. Robolectric keeps one class loader for all tests, so after
 * each test the statics go back to a fresh process's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected ActivityController<BattleTanksActivity> launch() {
        return StartGame.launch();
    }

    protected static void idle() {
        // Tasks posted to the main looper run only here, so tests call this before checking their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The types of the messages dispatched from now on, in order.
     */
    protected static List<String> recordMessages() {
        // Filled as messages are dispatched; returning false never stops delivery to the other
        // receivers.
        final List<String> types = new ArrayList<String>();
        SharedMessageDispatcher.getInstance().addReceiver(new IMessageReceiver() {
            @Override
            public boolean handleMessage(IMessage message) {
                types.add(message.getType());
                return false;
            }
        });
        return types;
    }

    @After
    public void newProcess() throws Exception {
        NativeGame.clear();
        TapjoyConnect.reset();
        MRGService.reset();
        AdServer.reset();
        GraphService.reset();
        VKApiService.reset();
        GamesService.reset();
        // Private static counters, reset by reflection to their starting value of 0.
        field(FacebookConnector.class, "GET_FRIENDS_IDS_FAILURE_COUNT").set(null, 0);
        field(FacebookConnector.class, "GET_USER_ID_FAILURE_COUNT").set(null, 0);
        Configuration.VERSION_FOR_CHINA = false;
        // Clears the dispatcher instance to which this test's receivers, recordMessages' among
        // them, were added.
        field(SharedMessageDispatcher.class, "instance").set(null, null);
        field(NotificationHelper.class, "notificationIdSequence").set(null, 0);
        RequestsFactory.serverUrl = null;
        ShowcaseResources.setTitle(null);
        field(AdmanAdapter.class, "instance").set(null, null);
        field(FingerprintDataProvider.class, "instance").set(null, null);
        // The EditTextHelper instance is kept; only its layout and its map of edit texts are
        // cleared.
        Object editTexts = field(EditTextHelper.class, "instance").get(null);
        field(EditTextHelper.class, "layout").set(editTexts, null);
        ((SparseArray<?>) field(EditTextHelper.class, "editTextsMap").get(editTexts)).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class itself, and setAccessible
        // allows private ones to be read and set.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
