/*
 * Stand-in for Tapjoy's offers wall: a plain screen, since the offers service is not here.
 */
package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TJCOffersActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView offers = new TextView(this);
        offers.setText("Offers");
        setContentView(offers);
    }
}
