/*
 * Supplies the game-specific answers to the hooks of BattleCoreActivity: layout and icon
 * resources, the receiver class for local notifications, static Configuration values and the
 * social connectors. initConfiguration writes static fields of Configuration, so its values reach
 * all code that reads those fields after the hook has run.
 */
package ru.pelraro.games.BattleTanks;

import android.os.Bundle;

import com.my.irondesert.R;

import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.VkConnector;

public class BattleTanksActivity extends BattleCoreActivity {
	public BattleTanksActivity() {
		TAG = "BattleTanksActivity";
	}

	@Override
	public int getLoaderView() {
		return R.layout.loader;
	}

	@Override
	public int getNotificationIcon() {
		return R.drawable.icon;
	}

	@Override
	protected void initConfiguration() {
		// Maps each diamond-pack SKU to its price, for example com.my.irondesert.diamonds550 to
		// 4.99. The double-brace form builds an anonymous HashMap subclass.
		HashMap<String, Double> skuToPrice = new HashMap<String, Double>() {
			{
				put("com.my.irondesert.diamonds550", 4.99);
				put("com.my.irondesert.diamonds1300", 9.99);
				put("com.my.irondesert.diamonds2700", 19.99);
				put("com.my.irondesert.diamonds7000", 49.99);
				put("com.my.irondesert.diamonds14500", 99.99);
			}
		};
		Configuration.setSkuToPrice(skuToPrice);
		Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
		Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";
		Configuration.FB_CLIENT_TOKEN = "YOUR_FB_CLIENT_TOKEN";
		Configuration.PREFS_NAME = "IronDesertPrefs";
		Configuration.MRGS_PUSH_ENABLED = false;
	}

	@Override
	protected void initSocialHelper(Bundle savedInstanceState) {
		// In the China build no SocialHelper is created or registered with the dispatcher.
		if (!Configuration.isVersionForChina()) {
			SocialHelper socialHelper = new SocialHelper(this);
			socialHelper.addConnector(new FacebookConnector("irondesert"));
			socialHelper.addConnector(new GooglePlusConnector(13245733,
					"YOUR_GOOGLE_PLAY_GAMES_ID", "", 43561354));
			socialHelper.addConnector(new VkConnector("YOUR_VK_APP_ID"));
			// onCreate receives the saved state before the helper is added to
			// SharedMessageDispatcher, so it is set up before the dispatcher can hand it anything.
			socialHelper.onCreate(savedInstanceState);
			SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
		}
	}

	@Override
	public Class getNotificationsReceiverClass() {
		return BTNotificationsReceiver.class;
	}
}
