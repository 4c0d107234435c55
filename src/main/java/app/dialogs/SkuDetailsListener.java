/*
 * Receives the subscription details requested by BillingSetupListener, logs the list and stores it
 * on activity.skuDetailsList, replacing any earlier value.
 */
package app.dialogs;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import nava.apps.eziercall.Main.MainActivity;

public class SkuDetailsListener implements f.a.a.a.i_2 {
    public final MainActivity activity;

    public SkuDetailsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f.a.a.a.g_2 billingResult, List<SkuDetails> skuDetailsList) {
        NavigationView navigationView5 = MainActivity.navigationView;
        Log.i("MainActivity", "Google Billing Received Subscription Products detail list:" + skuDetailsList);

        // Failure paths in BillingSetupListener pass a null list, so this field can end up null.
        activity.skuDetailsList = skuDetailsList;

    }
}
