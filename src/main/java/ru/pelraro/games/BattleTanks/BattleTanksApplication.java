/*
 * The initModules hook of this Application subclass sets the shared log tag of BattleCoreActivity.
 * It then registers a TapjoyModule with SharedMessageDispatcher, configured with app keys, two
 * action ids and a 4.99 minimum purchase price.
 */
package ru.pelraro.games.BattleTanks;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.CustomApplication;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.TapjoyModule;

public class BattleTanksApplication extends CustomApplication {

	@Override
	protected void initModules() {
		BattleCoreActivity.TAG = "IronDesert";
		TapjoyModule.Settings settings = new TapjoyModule.Settings("YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		settings.ACTION_ID_PURCHASE = "YOUR_TAPJOY_PURCHASE_ACTION_ID";
		settings.ACTION_ID_TUTORIAL_COMPLETE = "YOUR_TAPJOY_TUTORIAL_ACTION_ID";
		settings.MIN_PURCHASE_PRICE = 4.99d;
        SharedMessageDispatcher.getInstance().addReceiver(new TapjoyModule(settings));
	}
}
