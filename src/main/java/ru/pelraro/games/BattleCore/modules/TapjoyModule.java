/*
 * Receives core messages and drives Tapjoy from them. It opens the Tapjoy connection on framework
 * init, forwards pause and resume, sets the Tapjoy user id on authorization, and reports completed
 * actions for purchases and the tutorial. handleMessage returns false on every path, so it never
 * stops the dispatcher from passing a message on to later receivers.
 */
package ru.pelraro.games.BattleCore.modules;

import android.util.Log;

import com.tapjoy.TapjoyConnect;

import java.util.HashMap;
import java.util.Hashtable;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

@SuppressWarnings("rawtypes, unchecked")
public class TapjoyModule implements IMessageReceiver {

	/**
	 * Tapjoy credentials plus optional reporting rules. A purchase priced below MIN_PURCHASE_PRICE
	 * (default 0.0) is not reported, and an empty action id turns off the report for that action.
	 */
	public static class Settings{
		public final String appId;
		public final String appSecret;
		public Double MIN_PURCHASE_PRICE = 0.0;
		public String ACTION_ID_PURCHASE;
		public String ACTION_ID_TUTORIAL_COMPLETE;
		
		public Settings(String appId, String appSecret) {
			this.appId = appId;
			this.appSecret = appSecret;
		}
	}
	
	private final String appId;
	private final String appSecret;
	private final Settings settings;

	public TapjoyModule(Settings settings) {
		this.settings = settings;
		this.appId = settings.appId;
		this.appSecret = settings.appSecret;
	}

	@Override
	public boolean handleMessage(IMessage message) {
		try {
			if (message.getType() == "CoreMessageType.INIT_FRAMEWORKS") {

				// Connects with logging turned off and videos disabled, using the application
				// context.
				Hashtable flags = new Hashtable();
				flags.put("enable_logging", "false");
				flags.put("disable_videos", "true");
				TapjoyConnect.requestTapjoyConnect(BattleCoreActivity.getActivity().getApplicationContext(), appId, appSecret, flags);
			} else if (message.getType() == "CoreMessageType.ON_PAUSE") {
				TapjoyConnect.getTapjoyConnectInstance().appPause();
			} else if (message.getType() == "CoreMessageType.ON_RESUME") {
				TapjoyConnect.getTapjoyConnectInstance().appResume();
			} else if (message.getType() == "CoreMessageType.AUTHORIZATION") {
				// The user id is the game id as a decimal string, the same form used for MRGS
				// authorization.
				TapjoyConnect.getTapjoyConnectInstance().setUserID("" + ((AuthorizationMessage)message).getGameId());
			} else if (message.getType() == "PurchaseCompleteMessage.MESSAGE_TYPE" && ! settings.ACTION_ID_PURCHASE.isEmpty()) {
				
				HashMap<String, Double> skuToPrice = Configuration.getSkuToPrice();
				PurchaseCompleteMessage msg = (PurchaseCompleteMessage) message;
				// The price comes from Configuration's SKU table, not from the purchase. With
				// MIN_PURCHASE_PRICE 1.0 and a SKU priced 0.99, the method returns without
				// reporting the action.
				Double price = skuToPrice.get(msg.getItem().sku);
				if(price < settings.MIN_PURCHASE_PRICE) return false;
				
				TapjoyConnect.getTapjoyConnectInstance().actionComplete(settings.ACTION_ID_PURCHASE);
			} else if (message.getType() == TutorialCompleteMessage.MESSAGE_TYPE && settings.ACTION_ID_TUTORIAL_COMPLETE != null && ! settings.ACTION_ID_TUTORIAL_COMPLETE.isEmpty()) {
				TapjoyConnect.getTapjoyConnectInstance().actionComplete(settings.ACTION_ID_TUTORIAL_COMPLETE);
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so a failing Tapjoy call still ends with a
			// false return and delivery continues.
			Log.d(BattleCoreActivity.TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return false;
	}
}
