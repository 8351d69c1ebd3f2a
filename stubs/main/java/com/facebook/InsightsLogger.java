/* Stand-in for the Facebook Android SDK 3.x (InsightsLogger): only the members this project calls. */
package com.facebook;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

public class InsightsLogger {
    private InsightsLogger() {
    }

    public static InsightsLogger newLogger(Context context, String clientToken) {
        return new InsightsLogger();
    }

    /** Logs the purchase with the Graph stand-in. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        synchronized (GraphService.class) {
            GraphService.purchases.add(purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
        }
    }
}
