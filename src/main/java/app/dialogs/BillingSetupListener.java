/*
 * Handles a billing client result and, only when its field a is 0, looks up the
 * "ezier_call_subscription1" subscription and stores whether the user holds it. It first hands a
 * details request for that one id to the client's e method with a SkuDetailsListener attached,
 * then runs a purchase query of type "subs" and blocks up to 5000 ms waiting for its Future. The
 * outcome is committed to AppSettings preferences under "MEM2". If AppSettings.isFirstLaunch reads
 * differently before and after this run, the activity's service is asked to reconnect its sockets.
 */
package app.dialogs;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;

public class BillingSetupListener implements f.a.a.a.e_2 {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f.a.a.a.g_2 result) {

        // Read before anything is written, so the check at the end compares the value from before
        // this callback with the value after MEM2 is committed.
        boolean was_user_premium = AppSettings.getInstance(activity).isFirstLaunch();

        // check if connected
        if (result.a == 0) {
            NavigationView navigationView = MainActivity.navigationView;
            // Logged only on the branch where result.a is 0; any other value skips both queries
            // and leaves MEM2 untouched.
            Log.i("MainActivity", "Google Billing Client Connected");


            //If the setup is successful, you can proceed with making purchases and showing info
            List<String> skuList = new ArrayList<>();
            // Only one subscription id is requested, and the same literal is matched against
            // purchases below, so the two must change together.
            skuList.add("ezier_call_subscription1");

            final List<String> finalSkuNameList = new ArrayList<>(skuList);

            // Every failure branch below also calls this listener, passing a null list in place of
            // details.
            final SkuDetailsListener skuListener = new SkuDetailsListener(activity);

            f.a.a.a.c_2 billingClient = activity.billingClient;
            // If Billing Client was ready, we launch request for the skus content.
            f.a.a.a.d_2 clientImpl = (f.a.a.a.d_2) billingClient;
            // When clientImpl.a() is false the listener is called at once with f.a.a.a.r.l and no
            // request is sent.
            if (!clientImpl.a()) {
                skuListener.a(f.a.a.a.r.l, null);
            } else if (TextUtils.isEmpty("subs")) {
                f.b.a.b.i.j.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                skuListener.a(f.a.a.a.r.f, null);
            } else {
                // Each id becomes an f.a.a.a.t entry; an empty id throws IllegalArgumentException
                // out of this callback instead of being reported through the listener.
                final ArrayList skuEntries = new ArrayList();
                Iterator iterator = finalSkuNameList.iterator();
                while (iterator.hasNext()) {
                    String sku = (String) iterator.next();
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skuEntries.add(new f.a.a.a.t(sku));
                }
                // The request task and a fallback built on the same listener go to e with 30000
                // ms; if e returns null the listener is still called, with clientImpl.b().
                if (clientImpl.e(new f.a.a.a.m_2(clientImpl, "subs", skuEntries, skuListener), 30000L, new f.a.a.a.w(skuListener)) == null) {
                    skuListener.a(clientImpl.b(), null);
                }
            }

            final f.a.a.a.c_2 finalBillingClient = activity.billingClient;


            // Repeats the same readiness check before the purchase query, and every branch leaves
            // purchasesResult set, so the code after it always has a value to read.
            f.a.a.a.d_2 queryClient = (f.a.a.a.d_2) finalBillingClient;
            Purchase.a purchasesResult;
            if (!queryClient.a()) {
                purchasesResult = new Purchase.a(f.a.a.a.r.l, null);
            } else if (TextUtils.isEmpty("subs")) {
                f.b.a.b.i.j.a.b("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new Purchase.a(f.a.a.a.r.f, null);
            } else {
                // The calling thread blocks on the returned Future for up to 5000 ms.
                Future future = queryClient.e(new f.a.a.a.k_2(queryClient, "subs"), 5000L, null);
                try {
                    purchasesResult = (Purchase.a) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException ignore) {
                    // A timeout, a cancellation or any other failure still yields a result object,
                    // so no exception escapes the wait.
                    purchasesResult = new Purchase.a(f.a.a.a.r.m, null);
                } catch (Exception ignore) {
                    purchasesResult = new Purchase.a(f.a.a.a.r.j, null);
                }
            }


            NavigationView navigationView2 = MainActivity.navigationView;
            Log.i("MainActivity", f.a.b.a.a.f("Google Billing Subscriptions Query:").append(purchasesResult.a).toString());
            // Stays false unless an acknowledged purchase with the requested id is found, so a
            // query that returns no purchases writes false to MEM2.
            boolean currentlyPurchased_IDrestore = false;

            if (purchasesResult.a != null) {
                for (Purchase purchase : purchasesResult.a) {

                    org.json.JSONObject extraParams = purchase.c;
                    // If reading "acknowledged" from purchase.c throws, this default true is kept
                    // and the purchase counts as acknowledged.
                    boolean acknowledgePurchase = true;
                    try {
                        acknowledgePurchase = extraParams.getBoolean("acknowledged");
                    } catch (Exception ignore) {
                    }

                    if (acknowledgePurchase) {
                        NavigationView navigationView3 = MainActivity.navigationView;
                        Log.i("MainActivity", f.a.b.a.a.f("Google Billing Subscriptions Purchases History: ").append(purchase.b()).toString());
                        // Ids other than the one requested above are only logged and never set the
                        // flag.
                        if (purchase.b().equals("ezier_call_subscription1")) {
                            currentlyPurchased_IDrestore = true;
                        }
                    }
                }
            }

            //check all subs in history and restore them
            AppSettings.getInstance(activity).preferences.edit().putBoolean("MEM2", currentlyPurchased_IDrestore).commit();

            NavigationView navigationView7 = MainActivity.navigationView;
            Log.i("MainActivity", " Google Billing User Premium = " + currentlyPurchased_IDrestore);

            // if user status changed reconnect sockets
            if (was_user_premium != AppSettings.getInstance(activity).isFirstLaunch()) {
                // Reconnection is tried only while activity.connected is true, and any exception
                // from it is swallowed.
                if (activity.connected) {
                    try {
                        activity.walkieService.reconnectSockets();
                    } catch (Exception ignore) {
                    }
                }
            }

        }
    }
}
