/*
 * Stand-in for the game's native side: StatisticsManager's native callbacks, recorded by NativeGame.
 */
package game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.StatisticsManager;

/**
 * Under Robolectric these bodies replace the native methods and only record.
 */
@Implements(StatisticsManager.class)
public class ShadowStatisticsManager {

    @Implementation
    protected static void setFastExchange() {
        NativeGame.record("StatisticsManager.setFastExchange");
    }

    @Implementation
    protected static void updateProducts(String productsInfo) {
        NativeGame.record("StatisticsManager.updateProducts", productsInfo);
    }

    @Implementation
    protected static void enableMoreGames(boolean showAttentionSign) {
        NativeGame.record("StatisticsManager.enableMoreGames", showAttentionSign);
    }
}
