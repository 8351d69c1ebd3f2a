/*
 * Connects the game's native code to the MRGS service layer. init starts MRGService, registers
 * this object as server-data, billing and ad delegate, and can also start remote and local push;
 * onResume and onPause pass activity start and stop to MRGService. Static entry points such as
 * authorize, buy, getProductsInfo, sendMetric and openMoreGames forward to MRGS singletons. Their
 * results come back through delegate callbacks, which notify other modules through
 * SharedMessageDispatcher or call native methods on the GL thread. The static activity field is
 * set only by init; most other methods look the activity up through
 * BattleCoreActivity.getActivity().
 */
package ru.pelraro.games.BattleCore;

import android.util.Log;

import com.facebook.InsightsLogger;
import com.tapjoy.TapjoyConnect;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;

import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.mrgservice.MRGSAdman;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSBillingDelegate;
import ru.pelraro.mrgservice.MRGSLocalPushService;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSPurchaseItem;
import ru.pelraro.mrgservice.MRGSPushNotificationHandler;
import ru.pelraro.mrgservice.MRGSSendFeedbackActivity;
import ru.pelraro.mrgservice.MRGSServerData;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;

public class StatisticsManager implements MRGSServerData.MRGSServerDataDelegate, MRGSBillingDelegate, MRGSAdman.Delegate {

	private static String TAG = "StatisticsManager";

	/**
	 * Metric id used by sendGameErrorMetric; the specific error code is passed as the metric's
	 * object id.
	 */
	private static int STATISTICS_METRIC_ID_GAME_ERROR = 204;

	/**
	 * purchaseFail matches these prefixes against the start of a billing error text to pick
	 * BILLING_ERROR_MRGS or BILLING_ERROR_GOOGLE.
	 */
	private static String BILLING_ERROR_MRGS_PREFIX = "[MRGS]";
	private static String BILLING_ERROR_GOOGLE_PREFIX = "[Billing]";
	/**
	 * Error codes sent as the object id of the game-error metric; purchaseFail sends the two
	 * billing codes.
	 */
	public static int BILLING_ERROR_MRGS = 500;
	public static int BILLING_ERROR_GOOGLE = 501;
	public static int GET_GOOGLE_TOKEN_IO_EXCEPTION = 600;
	public static int GET_GOOGLE_TOKEN_AUTH_EXCEPTION = 601;

	private static int MRGS_LOG_BILLING_ERROR = 123;
	private static int MRGS_LOG_GET_GOOGLE_TOKEN = 124;

	/**
	 * Native entry points into game code. updateProducts and enableMoreGames are called from this
	 * class only inside Runnables posted with runOnGLThread, while setFastExchange is called
	 * directly from purchaseComplete.
	 */
	public native static void setFastExchange();

	public native static void updateProducts(String productsInfo);

	public native static void enableMoreGames(boolean showAttentionSign);

	private static BattleCoreActivity activity;

	/**
	 * Must run before the other MRGS calls, since it creates the MRGService instance and sets the
	 * billing delegate. A RuntimeException during setup is printed and logged but not rethrown, so
	 * the game keeps running with whatever part of setup finished.
	 */
	public void init(BattleCoreActivity bcActivity) {
		activity = bcActivity;
		try {
			MRGService.service(activity, this, Configuration.MRGS_APP_ID,
					Configuration.MRGS_SECRET);
			MRGSBilling.instance().setDelegate(this);

			// Push setup is skipped entirely when disabled in Configuration; both push delegates
			// only log what they receive.
			if (Configuration.MRGS_PUSH_ENABLED) {
				MRGService.instance()
						.initPush(
								new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {

									@Override
									public void clickOnNotification(
											int note_id, String title,
											String message, boolean silent) {
										Log.d(TAG, "clickOnNotification "
												+ note_id + " " + title + " "
												+ message + " " + silent);
									}

									@Override
									public void receivedNotification(
											int note_id, String title,
											String message, boolean silent) {
										Log.d(TAG, "receivedNotification "
												+ note_id + " " + title + " "
												+ message + " " + silent);
									}
								});

				// The local notification service gets its own logging delegate and is started with
				// the application context, not the activity.
				MRGSLocalPushService.runService(
						activity.getApplicationContext(),
						new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {
							@Override
							public void clickOnNotification(int note_id,
									String title, String message, boolean silent) {
								Log.d(TAG, "clickOnNotification " + note_id
										+ " " + title + " " + message + " "
										+ silent);
							}

							@Override
							public void receivedNotification(int note_id,
									String title, String message, boolean silent) {
								Log.d(TAG, "receivedNotification " + note_id
										+ " " + title + " " + message + " "
										+ silent);
							}
						});
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
			Log.d(getClass().getName(), String.valueOf(e.getLocalizedMessage()));
		}

	}

	public void onResume() {
		try {
			// Reports the activity start first, then registers this object again as ad delegate
			// under the name "More Games!" on every resume.
			MRGService.instance().onStart(BattleCoreActivity.getActivity());
			MRGService.instance().admanSetDelegateAndName(this,
					"More Games!");
		} catch (RuntimeException e) {
			Log.d(getClass().getName(), String.valueOf(e.getLocalizedMessage()));
		}
	}

	public void onPause() {
		try {
			MRGService.instance().onStop(BattleCoreActivity.getActivity());
		} catch (RuntimeException e) {
			Log.d(getClass().getName(), String.valueOf(e.getLocalizedMessage()));
		}
	}

	/**
	 * Registers gameId as a new MRGS user only when no stored user has the same userId, then
	 * always authorizes it. Example: stored ids "17" and "42" with gameId 42 finds a match, so it
	 * only authorizes "42" and dispatches AuthorizationMessage(42); gameId 7 registers "7",
	 * dispatches USER_REGISTERED, then authorizes.
	 */
	public static void authorize(int gameId) {
		try {
			boolean needToRegister = true;
			MRGSMap userInfo = MRGSUsers.instance().getUsersInfo();
			if (userInfo != null) {
				for (Object dict : userInfo.values()) {
					// Each stored value is cast to MRGSMap and must hold "userId"; if the key is
					// missing, the exception is caught below and both registration and
					// authorization are skipped.
					String id = ((MRGSMap) dict).get("userId").toString();
					if (id.equals("" + gameId)) {
						needToRegister = false;
						break;
					}
				}
			}
			if (needToRegister) { // Пользователь новый
				MRGSUsers.instance().registerNewUser("" + gameId);
				// Sent before the authorization message, so receivers learn about the new user
				// first.
				SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.USER_REGISTERED");
			}
			MRGSUsers.instance().authorizationUserWithId("" + gameId);
			SharedMessageDispatcher.getInstance().dispatchCustomMessage(new AuthorizationMessage(gameId));
		} catch (RuntimeException e) {
			Log.d(StatisticsManager.class.getName(), String.valueOf(e.getLocalizedMessage()));
		}
	}

	public void logout() {
		MRGSUsers.instance().logoutCurrentUser();
	}

	/**
	 * Пометка игрока как читера
	 */
	public static void sendPlayerStatistics(int want, int have) {
		try {
			// Passes the want and have counts to MRGService's cheater marking; failures are only
			// logged.
			MRGService.markUserAsCheater(want, have);
		} catch (Exception e) {
			Log.e(StatisticsManager.class.getName(), String.valueOf(e.getLocalizedMessage()));
		}
	}

	/**
	 * Показ дополнительного экрана с MoreGames.
	 */
	public static void openMoreGames() {
		// Showing the ad runs on the UI thread; an exception there is logged inside the Runnable.
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					MRGService.instance().admanStartShow();
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(),
							String.valueOf(e.getLocalizedMessage()));
				}
			}
		});
	}

	/**
	 * Отправка метрики
	 * 
	 * @param metricId
	 *            ID метрики
	 * @param level
	 */
	public static void sendMetric(int metricId, int value, int level, int objectId) {
		try {
			// On failure, all four arguments are logged so the dropped metric can be identified.
			MRGSMetrics.addMetric(metricId, value, level, objectId);
		} catch (Exception e) {
			Log.d(StatisticsManager.class.getName(),
					e.getLocalizedMessage() + " metricId: " + metricId
							+ " value: " + value + " level: " + level
							+ " objectId: " + objectId);
		}
	}

	/**
	 * Специальная метрика на ошибки.
	 */
	public static void sendGameErrorMetric(int objectId) {
		// Value and level are fixed at 1. Example: sendGameErrorMetric(BILLING_ERROR_GOOGLE) sends
		// metric STATISTICS_METRIC_ID_GAME_ERROR with objectId 501.
		sendMetric(STATISTICS_METRIC_ID_GAME_ERROR, 1, 1, objectId);
	}

	public static void buy(String itemId) {
		MRGSBilling.instance().buyItem(itemId);
	}

	/**
	 * Billing success callback. It first notifies message receivers (such as TapjoyModule), then
	 * calls native setFastExchange, then logs a Facebook purchase. Any exception in the Facebook
	 * part is swallowed, so analytics cannot break the purchase flow.
	 */
	public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item,
			String paymentCode) {
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new PurchaseCompleteMessage(item));
		StatisticsManager.setFastExchange();

		// Аналитика для Фейсбука
		try {
			HashMap<String, Double> skuToPrice = Configuration.getSkuToPrice();
			// Only SKUs listed in Configuration's price table are reported to Facebook.
			if (item.sku != null && skuToPrice.containsKey(item.sku)) {
				InsightsLogger logger = InsightsLogger.newLogger(
						BattleCoreActivity.getContext(),
						Configuration.FB_CLIENT_TOKEN);
				// The amount comes from the local price table, not from the purchase item, and is
				// always logged in USD; for a SKU mapped to 4.99, it logs 4.99 USD.
				logger.logPurchase(BigDecimal.valueOf(skuToPrice.get(item.sku)), Currency.getInstance("USD"));
			}
		} catch (Exception e) {
		}
	}

	public static void getProductsInfo(String ids) {
		// ids is a ';'-separated list: "a;b;c" becomes [a, b, c]. String.split keeps empty inner
		// entries ("a;;b" gives [a, "", b]) and drops trailing ones.
		ArrayList<String> identifiers = new ArrayList<String>(Arrays.asList(ids
				.split(";")));
		MRGSBilling.instance().getProductsInfo(identifiers);
	}

	public void loadProductsDidFinished(MRGSBilling billing,
			ArrayList<MRGSPurchaseItem> products) {
		// With no products, native updateProducts is never called.
		if (products == null || products.isEmpty()) {
			return;
		}
		// Produces a flat alternating list: two items give "gold;0.99;gems;1.99". The same ';'
		// separates the pairs and the SKU from its price.
		final StringBuilder out = new StringBuilder();
		boolean isFirst = true;
		for (MRGSPurchaseItem item : products) {
			if (isFirst) {
				isFirst = false;
			} else {
				out.append(';');
			}
			out.append(item.sku).append(';').append(item.price);
		}
		// Handed to native code on the GL thread; out is final so the Runnable can capture it.
		BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
			public void run() {
				updateProducts(out.toString());
			}
		});
	}

	public static void logMessage(String text) {
		Log.e(BattleCoreActivity.TAG, text);
	}

	public static void openSupport() {
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				MRGSSendFeedbackActivity feedback = MRGSSendFeedbackActivity
						.create();
				feedback.open();
			}
		});
	}

	public void loadPromoBannersDidFinished(MRGSMap banners) {

	}

	public void loadServerDataDidFinished(MRGSMap mrgsMap) {
	}

	public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item,
			String error) {
		// Only these two prefixes produce a game-error metric. For example, "[Billing]…" sends
		// objectId 501, while any other text is only passed to sendHandleException.
		if (error.startsWith(BILLING_ERROR_MRGS_PREFIX)) {
			StatisticsManager.sendGameErrorMetric(BILLING_ERROR_MRGS);
		} else if (error.startsWith(BILLING_ERROR_GOOGLE_PREFIX)) {
			StatisticsManager.sendGameErrorMetric(BILLING_ERROR_GOOGLE);
		}
		MRGService.sendHandleException(error);
	}

	public static boolean isBillingAvailable() {
		return MRGSBilling
				.isBillingAvailable(BattleCoreActivity.getContext());
	}

	/**
	 * Колбэк загрузки MoreGames
	 */
	@Override
	public void onLoadComplete(final boolean toShow) {
		// The ad-load result is forwarded to native enableMoreGames on the GL thread; toShow is
		// final so the Runnable can capture it.
		BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
			public void run() {
				try {
					enableMoreGames(toShow);
				} catch (Exception e) {
					Log.e(StatisticsManager.class.getName(),
							String.valueOf(e.getLocalizedMessage()));
				}
			}
		});
	}

	/**
	 * Колбэк открытия MoreGames
	 */
	@Override
	public void onViewComplete() {
		
	}

	public static void showTapjoyOffers() {
		// Shows Tapjoy offers on the shared connect instance, the same one that TapjoyModule
		// requests and pauses.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
}
