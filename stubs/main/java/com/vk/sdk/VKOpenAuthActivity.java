/*
 * Stand-in for the VK Android SDK's authorization screen (VKOpenAuthActivity): the user signed in
 * on VKApiService grants access and gets a new token; with nobody signed in access is denied.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VKOpenAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (VKApiService.signingIn == null) {
            result.putExtra("error", "access_denied");
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra("access_token", VKApiService.issueToken())
                    .putExtra("user_id", String.valueOf(VKApiService.signingIn))
                    .putExtra("expires_in", String.valueOf(VKApiService.tokenLifetime));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
