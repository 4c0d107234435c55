// Stand-in for the Play billing library's class ProxyBillingActivity, written from the app's calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/** The store's purchase screen does not exist here, so this activity closes at once. */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No purchase result goes back, unlike the library's proxy.
        finish();
    }
}
