/* Stand-in for the Facebook Android SDK 3.x (LoginActivity): the login screen a Session starts for a
   result. It shows the asked permissions; "Log in" answers RESULT_OK, Back answers RESULT_CANCELED. */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginActivity extends Activity {
    static final String PERMISSIONS = "com.facebook.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView asked = new TextView(this);
        asked.setText("Permissions: " + getIntent().getStringArrayListExtra(PERMISSIONS));
        layout.addView(asked);
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(login);
        setContentView(layout);
    }
}
