/*
 * Main screen of a push-to-talk walkie-talkie client: it binds to WalkieTalkieService, passes the
 * connect toggle, the PTT button and held volume keys to it, and takes the service's network
 * callbacks to update the views. Public setters such as updatePttView, setOnlineUsers and
 * showBanner post their view changes to the UI thread, so they can be called from other threads.
 * Persistent state lives in AppSettings preferences, read in onCreate and written when the user
 * toggles power or a purchase is applied. Several CountDownTimers drive timed behaviour: a rating
 * prompt after more than 60 counted minutes, blinking while recording, hiding the volume indicator
 * and telling a short volume key press from a held one. Billing is bound in onCreate, the
 * subscription dialog launches the purchase, and purchaseListener applies the result.
 */
package nava.apps.eziercall.Main;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;

import f.a.a.a.a0;
import f.a.a.a.e0;
import f.a.a.a.f_2;
import f.a.a.a.g_2;
import f.a.a.a.h_2;
import f.a.a.a.q;
import f.a.a.a.r;
import f.a.a.a.u;
import f.a.a.a.v;
import f.a.a.a.z;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.banner.PttHoldBanner;
import app.banner.RecorderErrorBanner;
import app.banner.NetworkBusyBanner;
import app.banner.PttBusyBanner;
import app.banner.WarningBanner;
import app.banner.NoNetworkBanner;
import app.dialogs.BillingSetupListener;
import app.dialogs.CancelConnectingTask;
import app.dialogs.ConnectingDialog;
import app.dialogs.NetworkModeDialog;
import app.dialogs.PrivacyPolicyTask;
import app.dialogs.ProfileDialog;
import app.dialogs.QrScannerDialog;
import app.dialogs.SettingsDialog;
import app.dialogs.UiCallback;
import app.session.AppSettings;

import nava.apps.eziercall.R;

/**
 * Implements UiCallback; onNetworkConnectResult, onNetworkTokenReceived and setNetworkName below
 * are its overrides.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, UiCallback, f.a.a.a.b {


    /**
     * Static so other classes can read it without an activity reference; true from onStart or
     * onResume until onStop or onDestroy.
     */
    public static boolean visible = false;

    /**
     * Mirrors the connect toggle and the stored power-on setting, and is restored from
     * AppSettings.isPowerOn() in onCreate. It gates every PTT request and decides whether the back
     * key and onDestroy leave the service running.
     */
    public boolean connected = false;
    /**
     * Partial wake lock acquired in onCreate; released by stopWalkieService or, if still held, by
     * onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Volume on a 0 to 10 scale, mapped to and from the STREAM_MUSIC level by splitting the stream
     * maximum into ten steps; onKeyUp clamps it to that range.
     */
    public static int volumeLevel;

    public DrawerLayout drawerLayout;

    // Side Bar Menu Items
    public static NavigationView navigationView;
    /**
     * Drawer header text; it shows whichever of the user name or network name was set last.
     */
    public TextView profileUserName;

    /**
     * Set from the binder in onServiceConnected and null until the first bind completes, so a call
     * made before that throws NullPointerException; most call sites catch exceptions. onStop
     * clears serviceBound but leaves this reference in place.
     */
    public WalkieTalkieService walkieService;
    /**
     * True between onServiceConnected and onServiceDisconnected or onStop.
     */
    public boolean serviceBound = false;

    /**
     * Created once in onCreate; progressTimeoutTimer cancels it after 20 seconds.
     */
    public ProgressDialog progressDialog;

    // Elements in main walkie talkie view
    public Button menuButton;
    /**
     * Single-line marquee banner; showBanner sets its text, colour, size and alignment.
     */
    public TextView bannerText;
    public Button selectNetworkButton;
    public Button pttButton;
    public TextView networkInfo;
    public TextView onlineUsersNumber;
    public TextView talkerInfo;
    public TextView recordingCounter;
    public ImageView recordingImage;
    public LinearLayout recordingLayout;
    public ImageView[] levelIcons;
    public ImageView audioLevelLeft;
    public ImageView audioLevelRight;

    public ToggleButton connectButton;

    public TextView networkAlert;
    public TextView networkBusyAlert;
    public TextView recorderErrorAlert;
    public TextView pttHoldAlert;
    public TextView pttBusyAlert;
    public TextView warningAlert;
    public ScrollView usersScrollView;
    public LinearLayout volumeLayout;
    public ImageView volumeImage;

    // Alert message rows
    public LinearLayout rows [];

    // Network users list, built by BuildProfileListTask
    public ImageView[] profileImages;
    public String[] profileIds;
    public LinearLayout[] profileLayouts;

    public String[] networkNames;

    /**
     * Counts minutes of use: only onFinish acts, once per 60 s cycle, and onTick is empty, so the
     * 1 s interval has no effect. Each finish adds one to the MEM15 minute count and restarts the
     * timer while the count is at most 60.
     */
    public CountDownTimer rateMinuteTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) { }
        public void onFinish() {
            // Both counters are read from preferences on every finish, so counts stored by earlier
            // sessions carry on across launches.
            int rateWorkMinuteCounter= AppSettings.getInstance(MainActivity.this).preferences.getInt("MEM15", 0);
            int rateRequestCounter = AppSettings.getInstance(MainActivity.this).preferences.getInt("MEM16", 0);
            rateWorkMinuteCounter++;
            // Example: a stored 59 becomes 60 and the timer restarts; a stored 60 becomes 61, the
            // timer stops, and the prompt check below can fire.
            if (rateWorkMinuteCounter <= 60){
                rateMinuteTimer.start();
            }
            Log.i("MainActivity", "Rate Work Minute Counter = " + rateWorkMinuteCounter);
            AppSettings.getInstance(MainActivity.this).setMinuteCounter(rateWorkMinuteCounter);
            // MEM16 counts prompts shown, and a prompt needs it below 2, so at most two prompts
            // appear. The rate button stores 3, which blocks any further prompt, both here and in
            // onCreate.
            if (rateRequestCounter < 2 && rateWorkMinuteCounter > 60){
                rateRequestCounter++;
                SharedPreferences.Editor editor = AppSettings.getInstance(MainActivity.this).preferences.edit();
                editor.putInt("MEM16",rateRequestCounter);
                // commit() writes synchronously, so the raised prompt count is stored before the
                // dialog is shown.
                editor.commit();
                Log.i("MainActivity", "Rate Request Counter = " + rateRequestCounter);
                Log.i("MainActivity", "Rate Request Popup");
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so the dialog is always built on the UI thread.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.P.mTitle
                                = MainActivity.this.getString(R.string.RATE);
                        builder.P.mIconId
                                = R.drawable.star_icon;
                        builder.P.mMessage
                                = MainActivity.this.getString(R.string.RATE_REQUEST_MESSAGE);
                        // set an positive button and its click listener on alert dialog
                        builder.setPositiveButton(MainActivity.this.getString(R.string.RATE), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = AppSettings.getInstance(MainActivity.this).preferences.edit();
                                editor.putInt("MEM16",3);
                                editor.commit();
                                MainActivity.this.openMarket(); // With the Yes click the function change request counter to 3 so the popup will not appear any more
                            }
                        });
                        builder.setNegativeButton(MainActivity.this.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel resets the minute count to 0. The timer is not restarted
                                // here, so counting resumes only when onCreate starts it again.
                                AppSettings.getInstance(MainActivity.this).setMinuteCounter(0);
                            }
                        });
                        // set an on cancel listener, on alert dialog
                        builder.P.mOnCancelListener
                                = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing with back or a touch outside counts the same as
                                // Cancel.
                                AppSettings.getInstance(MainActivity.this).setMinuteCounter(0);
                            }
                        };
                        // show the above alert dialog on screen
                        builder.show();
                    }
                });
            }
        }
    };

    /**
     * 20 s guard for the progress dialog: when it finishes it shows a connection error toast and
     * cancels the dialog. Whoever starts it must cancel it once the connection succeeds, or the
     * toast still appears.
     */
    public CountDownTimer progressTimeoutTimer = new CountDownTimer(20000, 1000) {
        public void onTick(long millisUntilFinished) { }
        public void onFinish() {
            Log.i("MainActivity", "Progress Dialog Timeout");
            Toast.makeText(MainActivity.this, getResources().getText(R.string.CONNECTION_ERROR), Toast.LENGTH_LONG).show();
            progressDialog.cancel();
        }
    };

    /**
     * Restarts itself in each onFinish, so recordingImage toggles every 250 ms until updatePttView
     * cancels it. The 1000 ms interval is longer than the 250 ms total, so onTick never matters.
     */
    public CountDownTimer recordBlinkTimer = new CountDownTimer(250, 1000) {
        public void onTick(long millisUntilFinished) { }
        public void onFinish() {
            Log.i("MainActivity", "Record Blink Timer");
            recordBlinkTimer.start();
            runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    if (recordingImage.getVisibility()==View.VISIBLE){
                        recordingImage.setVisibility(View.INVISIBLE);
                    }
                    else{
                        recordingImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Hides the volume indicator 1.5 s after the last change; updateVolumeIndicator cancels and
     * restarts it on every step.
     */
    public CountDownTimer volumeHideTimer = new CountDownTimer(1500, 1000) {
        public void onTick(long millisUntilFinished) { }
        public void onFinish() {
            Log.i("MainActivity", "Volume Indicator Timeout");
            volumeLayout.setVisibility(View.INVISIBLE);
        }
    };

    // When PTT is held by the volume key instead of the PTT Button in the app then this flag indicates a process taking place
    public boolean volumeUpHeld = false;
    /**
     * Set when the hold timer fires. While it is true, onKeyDown ignores new presses, until the
     * next key-up clears it and releases PTT.
     */
    public boolean volumeKeyHandled = false;
    public boolean volumeDownHeld = false;
     // Listener that waits to see if the Hard Key Volume Up is continuously pressed to send PTT request instead of volume change
    public CountDownTimer volumeKeyTimer = new CountDownTimer(200, 1000) {
        public void onTick(long l) {}
        public void onFinish() {
            Log.i("MainActivity", "Volume Key Countdown timer Timeout");
            // The held flags can only still be true here if no key-up arrived in time, because
            // onKeyUp clears them and cancels this timer.
            if (volumeUpHeld || volumeDownHeld) {
                Log.i("MainActivity", "Hard Key Volume Held");
                // A volume key PTT needs the setting on and the walkie connected, and it is
                // skipped while the PTT hold banner shows, as on the on-screen button.
                if ( AppSettings.getInstance(MainActivity.this).isVolumePtt() && connected) {
                    vibrate(20);
                    if (pttHoldAlert.getVisibility() == View.GONE) {
                        walkieService.requestPtt();
                    }
                }
            }
            // The flags are cleared and volumeKeyHandled is set even when no PTT was requested, so
            // a long press never changes the volume.
            volumeUpHeld = false;
            volumeKeyHandled = true;
            volumeDownHeld = false;
            volumeKeyHandled = true;
        }
    };


    /**
     * Binding callbacks: keep the service, give the service's static mainActivity field this
     * activity so the service can call back, and reconnect the sockets when the walkie is on.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.i("MainActivity", "Service Connected");
            WalkieTalkieService.ServiceBinder serviceBinder = (WalkieTalkieService.ServiceBinder) binder;
            walkieService = serviceBinder.getService();
            serviceBound = true;
            WalkieTalkieService.mainActivity = MainActivity.this;
            // Reconnects only when the service appears among running services and the user has the
            // walkie switched on; any failure is ignored.
            if (serviceBound && isServiceRunning("nava.apps.eziercall.Main.WalkieTalkieService") && connected){
                try {
                    Log.i("MainActivity", "Service Socket off/on");
                    MainActivity.this.walkieService.reconnectSockets();
                } catch (Exception e) { }
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i("MainActivity", "Service DisConnected");
            // Only the flag is cleared here; walkieService keeps its last reference.
            serviceBound = false;
        }
    };

    // ---------------------------- BILLING CODE -------------------------

    public List<SkuDetails> skuDetailsList = new ArrayList<>();

    /**
     * Created in onCreate; the purchase launch and the acknowledgement both cast it to
     * f.a.a.a.d_2.
     */
    public f.a.a.a.c_2 billingClient;

    /**
     * Receives the result of the acknowledgement step and only logs it: a value of 0 counts as
     * success, anything else as unsuccessful.
     */
    public void y(g_2 billingResult) {
        if (billingResult.a == 0) {
            Log.i("MainActivity", "Google Billing Handle Subscription Purchase Successful");
        }
        else{
            Log.i("MainActivity", "Google Billing Handle Subscription Purchase Unsuccessful");
        }
    }

    /**
     * Given to the billing client in onCreate. For each purchase whose pur.b() is the subscription
     * id, a purchaseState other than 4 is applied: it is acknowledged if needed, MEM2 is set, the
     * sockets reconnect and a success alert is posted. A state of 4 is only logged as pending, and
     * any other product in the list posts the unsuccessful alert.
     */
    public h_2 purchaseListener = new h_2() {
        @Override
        public void a(g_2 billingResult, List<Purchase> list) {
            Log.i("MainActivity", "Google Billing Purchase Updated");
            // A result of 0 with a null list does nothing; a result of 1 is logged as cancelled
            // and any other code as failed.
            if (billingResult.a == 0 && list != null) {
                for (Purchase pur : list) {
                    Log.i("MainActivity", "Google Billing Purchase Successful: " + pur.b());
                    if (pur.b().equals("ezier_call_subscription1")) {
                        // A missing purchaseState defaults to 1, so it counts as applied. Example:
                        // 0 or 1 gives nstate 1, while 4 gives nstate 2 and only the pending log
                        // line.
                        int myState = pur.c.optInt("purchaseState", 1);
                        int nstate;
                        if (myState != 4) {nstate = 1;} else {nstate = 2;}
                        if (nstate == 1) {
                            Log.i("MainActivity", "Google Billing Handle Apply Purchase");
                            // Starts true, so a missing or unreadable acknowledged field skips the
                            // acknowledgement step.
                            boolean ackResult=true;
                            org.json.JSONObject acknowledged = pur.c;
                            try {
                                ackResult = acknowledged.getBoolean("acknowledged");
                            } catch (Exception e) {};
                            if (!ackResult) { // Was not acknowledges yet
                                String s = pur.a();
                                // A null token throws IllegalArgumentException out of the
                                // listener, so the preference, the reconnect and the alert below
                                // are never reached.
                                if (s == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                f.a.a.a.a acknowledgeParams = new f.a.a.a.a();
                                acknowledgeParams.a = s;
                                f.a.a.a.d_2 client = (f.a.a.a.d_2) billingClient;
                                g_2 ackResponse;
                                // The guards run in order, and the first that fails sends its
                                // result to y(). When client.e(...) returns a non-null value, y()
                                // is not called from here.
                                if (!client.a()) {
                                    ackResponse = r.l;
                                    y(ackResponse);
                                } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                                    f.b.a.b.i.j.a.b("BillingClient", "Please provide a valid purchase token.");
                                    ackResponse = r.i;
                                    y(ackResponse);
                                } else if (!client.l) {
                                    ackResponse = r.b;
                                    y(ackResponse);
                                } else if ((Future) client.e(new z(client, acknowledgeParams, MainActivity.this), 30000L, new a0(MainActivity.this)) == null) {
                                    ackResponse = client.b();
                                    y(ackResponse);
                                }
                            }
                            // Runs whether or not an acknowledgement was needed or succeeded, so
                            // MEM2 is set for every non-pending subscription purchase.
                            SharedPreferences.Editor editor = AppSettings.getInstance(MainActivity.this).preferences.edit();
                            editor.putBoolean("MEM2", true);
                            editor.commit();
                            // With the walkie on, the sockets are reconnected; any error,
                            // including walkieService being null, is ignored.
                            if (connected) {
                                try {
                                    MainActivity.this.walkieService.reconnectSockets();
                                } catch (Exception e) { }
                            }
                            // postAlert shows the alert on the UI thread, whichever thread
                            // delivers this callback.
                            postAlert(MainActivity.this, MainActivity.this.getString(R.string.SUBSCRIPTION), MainActivity.this.getString(R.string.UPGRADE_SUCCESSFUL_MESSAGE), MainActivity.this.getString(R.string.OK));
                        }
                        else {
                            Log.i("MainActivity", "Google Billing Purchase Pending");
                        }
                    }
                    else{
                        postAlert(MainActivity.this, MainActivity.this.getString(R.string.SUBSCRIPTION), MainActivity.this.getString(R.string.UPGRADE_UNSUCCESSFUL_MESSAGE), MainActivity.this.getString(R.string.OK));
                    }
                }
            }
            else if (billingResult.a == 1) {
                Log.i("MainActivity", "Google Billing Purchase Cancelled");
            }
            else {
                Log.i("MainActivity", "Google Billing Purchase Failed");
            }
        }
    };

    /**
     * Static helper for code that holds only an activity reference; it queues an
     * AlertDialogRunnable on that activity's UI thread.
     */
    public static void postAlert(MainActivity activity, String title, String message, String buttonText) {
        activity.runOnUiThread(new AlertDialogRunnable(activity, title, message, buttonText));
    }


    /**
     * Asks the service to join the network with the given code and shows a connecting dialog,
     * which the result callbacks later close with CancelConnectingTask. If the service's static
     * networkFlagEnabled is false, or connectToNetwork throws, only a toast is shown.
     */
    public void requestConnect(String code){
        boolean networkFlag = false;
        try {
            networkFlag = WalkieTalkieService.networkFlagEnabled;
        } catch (Exception e) { }
        if (networkFlag) {
            try {
                walkieService.connectToNetwork(code);
            } catch (Exception e) {
                runOnUiThread(new ToastRunnable(this, "No Network Connection", Toast.LENGTH_SHORT));
                // Returning here keeps the connecting dialog from opening when connectToNetwork
                // threw.
                return;
            }
            String connectingServer = (String) getResources().getText(R.string.CONNECTING_SERVER);
            runOnUiThread(new ConnectingDialog(this, connectingServer));
        }
        else{
            runOnUiThread(new ToastRunnable(this, "No Network Connection", Toast.LENGTH_SHORT));
        }
    }

    /**
     * When true, the next successful connect result shows a success alert and clears the flag;
     * other successes only update the network line.
     */
    public boolean awaitingNetworkResult = false;

    @Override
    public void onNetworkConnectResult(boolean result, String code, String networkName){
        Log.i("MainActivity", "Network Connection result: " + result + " name: " + networkName);
        // A failure shows the wrong-token alert with a 300 ms vibration; a success shows the
        // network name in the network info line.
        if (!result){
            showAlert(   getResources().getString(R.string.WRONG_TOKEN),
                    getResources().getString(R.string.WRONG_TOKEN_DESCRIPTION), getResources().getString(R.string.OK));
            vibrate(300);
        }
        else {
            setNetworkInfo(true, networkName);
            if (awaitingNetworkResult){
                awaitingNetworkResult = false;
                showAlert(getResources().getString(R.string.NETWORK), getResources().getString(R.string.SUCCESSFUL_NETWORK_CONNECTION) + "\n" + networkName, getResources().getString(R.string.OK));
                vibrate(100);
            }
        }
        // Runs on both outcomes, so the connecting dialog closes either way.
        runOnUiThread(new CancelConnectingTask(this));
    }


    @Override
    public void onNetworkTokenReceived(String code, String networkName){
        Log.i("MainActivity", "Network Token Received:" + code);
        runOnUiThread(new CancelConnectingTask(this));
        runOnUiThread(new NetworkInfoDialog(this, code, networkName));
        setNetworkInfo(true, networkName);
    }

    @Override
    public void setNetworkName(String networkName){
        // Stores the name under MEM9 and shows it in the drawer header. It sets the view directly,
        // unlike showProfile, so it must be called on the UI thread; onCreate calls it with the
        // stored user name.
        SharedPreferences.Editor editor = AppSettings.getInstance(MainActivity.this).preferences.edit();
        editor.putString("MEM9", networkName);
        editor.commit();
        profileUserName.setText(networkName);
    }

    /**
     * Saves the nickname through AppSettings and sets the header view directly, so it too must run
     * on the UI thread.
     */
    public void setNickname(String nickname){
        AppSettings.getInstance(MainActivity.this).setUserName(nickname);
        profileUserName.setText(nickname);
    }

    public void showProfile(String profileName){
        // Posts the header update, so it can be called from any thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                profileUserName.setText(profileName);
            }
        });
    }

    // Changing the network is for premium users; a free user is offered the subscription
    public void resetNetwork(){
        // isFirstLaunch() true is also the case that showSubscription answers with the
        // already-subscriber alert; here it opens the network mode dialog instead of the offer.
        if (AppSettings.getInstance(MainActivity.this).isFirstLaunch()) {
            runOnUiThread(new NetworkModeDialog(this, true));
        }
        else {
            showSubscription();
        }
    }

    // Drawer menu
    @Override
    public boolean onNavigationItemSelected(MenuItem item){
        // The drawer closes before the chosen dialog opens. Unknown ids do nothing, and true is
        // returned in every case to mark the item handled.
        drawerLayout.closeDrawer(Gravity.START);
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            runOnUiThread(new ProfileDialog(this, true));
        } else if (id == R.id.nav_settings) {
            runOnUiThread(new SettingsDialog(this));
        } else if (id == R.id.nav_subscription) {
            showSubscription();
        } else if (id == R.id.nav_privacy_policy) {
            runOnUiThread(new PrivacyPolicyTask(this));
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One progress dialog is created here and reused; progressTimeoutTimer cancels it.
        progressDialog = new ProgressDialog(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        // acquire() has no timeout, so the CPU stays awake until stopWalkieService or onDestroy
        // releases the lock.
        wakeLock.acquire();

        // if user still has less than 60 work minutes than work minute counter circles until it finds 60 in total and counts per minute
        if (AppSettings.getInstance(MainActivity.this).preferences.getInt("MEM15", 0)<=60 && AppSettings.getInstance(MainActivity.this).preferences.getInt("MEM16", 0)<2){
            Log.i("MainActivity", "Rate Work Minute Timer Started");
            // Uses the same limits as the timer's own checks: it starts only while at most 60
            // minutes are counted and fewer than two prompts have been shown.
            rateMinuteTimer.start();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is built with a null toolbar and added to the drawer's listener list below;
        // its job here is to drive the drawer arrow indicator.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle
                (this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The arrow follows the slide, clamped to 0..1, while slide animation is on; with
                // animation off it stays at 0.
                if (this.mDrawerSlideAnimationEnabled){
                    setPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
                } else {
                    setPosition(0.0f);
                }
                // Brings the sliding drawer in front of the main content and requests a layout, so
                // it is drawn on top while it moves.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }
        };

        // Register the toggle as a drawer listener
        if (drawerLayout.mListeners == null) {
            // The listener list is created lazily, so it is made here if needed before the toggle
            // is added.
            drawerLayout.mListeners = new ArrayList<>();
        }
        drawerLayout.mListeners.add(toggle);
        // Syncs the arrow with the current state: 1 when the drawer is already open, 0 when it is
        // closed.
        toggle.setPosition(toggle.mDrawerLayout.isDrawerOpen(Gravity.START) ? 1.0f : 0.0f );
        if (toggle.mDrawerIndicatorEnabled)
        {
            DrawerArrowDrawable drawerArrow = toggle.mSlider;
            // The accessibility text names the action of the next tap: close while the drawer is
            // open, open while it is closed.
            int contentDescription = toggle.mDrawerLayout.isDrawerOpen(Gravity.START) ? toggle.mCloseDrawerContentDescRes : toggle.mOpenDrawerContentDescRes;
            // Logs the missing navigation icon warning once per toggle; the flag stops repeats.
            if (!toggle.mWarnedForDisplayHomeAsUp && !toggle.mActivityImpl.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.mWarnedForDisplayHomeAsUp = true;
            }
            toggle.mActivityImpl.setActionBarUpIndicator(drawerArrow, contentDescription);

        }


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The name view sits inside the first child of the navigation header, so it is found
        // through the presenter and not through the activity layout.
        profileUserName = (TextView) navigationView.presenter.headerLayout.getChildAt(0).findViewById(R.id.Navigation_Profile_User_Name_View);


        // Digital-style font loaded from assets and used only for the recording countdown.
        final Typeface financial = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");

        bannerText = (TextView) findViewById(R.id.Main_Banner_Scroller);
        bannerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        bannerText.setSingleLine(true);
        // A limit of -1 repeats the marquee forever, and setSelected(true) is needed for the
        // marquee to start.
        bannerText.setMarqueeRepeatLimit(-1);
        bannerText.setSelected(true);

        selectNetworkButton = (Button) findViewById(R.id.Main_Select_Network_Button);

        pttButton = (Button) findViewById(R.id.Main_Ptt_Button);

        talkerInfo = (TextView) findViewById(R.id.Main_Talker_Info);

        networkInfo = (TextView) findViewById(R.id.Main_Network_Info);

        onlineUsersNumber = (TextView) findViewById(R.id.Main_Online_Users_Number);

        audioLevelLeft = (ImageView) findViewById(R.id.Main_Audio_Recording_Audio_Level_Left);
        audioLevelRight = (ImageView) findViewById(R.id.Main_Audio_Recording_Audio_Level_Right);

        recordingLayout = (LinearLayout) findViewById(R.id.Main_Audio_Recording_Layout);
        // Hidden until updatePttView reports recording.
        recordingLayout.setVisibility(View.INVISIBLE);

        recordingCounter = (TextView) findViewById(R.id.Main_Audio_Recording_Counter_Text_View);
        recordingCounter.setTypeface(financial);
        recordingCounter.setText("");
        recordingImage = (ImageView) findViewById(R.id.Main_Audio_Recording_Image_View);

        menuButton = (Button) findViewById(R.id.Main_Menu_Button);

        connectButton = (ToggleButton) findViewById(R.id.Main_Connect_Button);

        // Users Scroll View

        usersScrollView = (ScrollView) findViewById(R.id.Main_Users_Scroll_View);

        // Volume Indicator
        volumeLayout = (LinearLayout) findViewById(R.id.Main_Audio_Volume_Layout);
        // Hidden until a volume key changes the level.
        volumeLayout.setVisibility(View.INVISIBLE);
        volumeImage = (ImageView) findViewById(R.id.Main_Audio_Volume_Image_View);

        // Banner Alert Rows
        networkBusyAlert = (TextView) findViewById(R.id.Main_Network_Busy_Alert_Message);
        // Each banner class gets a static instance bound to its TextView, so it can be reached
        // without this activity; a new onCreate rebinds all of them to the new views.
        NetworkBusyBanner.instance = new NetworkBusyBanner(networkBusyAlert);

        networkAlert = (TextView) findViewById(R.id.Main_Network_Alert_Message);
        NoNetworkBanner.instance = new NoNetworkBanner(networkAlert);

        recorderErrorAlert = (TextView) findViewById(R.id.Main_Recorder_Error_Alert_Message);
        RecorderErrorBanner.instance = new RecorderErrorBanner(recorderErrorAlert);

        pttHoldAlert = (TextView) findViewById(R.id.Main_Ptt_Hold_Alert_Message);
        PttHoldBanner.instance = new PttHoldBanner(pttHoldAlert);

        pttBusyAlert = (TextView) findViewById(R.id.Main_Ptt_Busy_Alert_Message);
        PttBusyBanner.instance = new PttBusyBanner(pttBusyAlert);

        warningAlert = (TextView) findViewById(R.id.Main_Warning_Alert_Message);
        WarningBanner.instance = new WarningBanner(warningAlert);

        // Update from preferences
        setNetworkName(AppSettings.getInstance(MainActivity.this).getUserName());
        // Restores the last power state, and the toggle is set to match before updateWalkieView
        // reads it.
        connected = AppSettings.getInstance(MainActivity.this).isPowerOn();
        connectButton.setChecked(connected);

        // -------------------------
        //        Billing
        // -------------------------
        h_2 purchaseUpdatedListener = this.purchaseListener;
        if (purchaseUpdatedListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // The billing client is built with this activity and purchaseListener, and is kept in
        // billingClient for the purchase flow and acknowledgement.
        f.a.a.a.d_2 client = new f.a.a.a.d_2(null, this, purchaseUpdatedListener);
        this.billingClient = client;
        BillingSetupListener billingSetupListener = new BillingSetupListener(this);
        // Labeled block: a successful bind breaks out early, and every other path reports a result
        // to billingSetupListener before the block ends.
        billingSetup:
        {
            // When client.a() is true, r.k is reported and no new bind is made.
            if (client.a()) {
                f.b.a.b.i.j.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                billingSetupListener.a(r.k);
            } else {
                // A value of 1 or 3 only reports r.d or r.l. Any other value sets it to 1 and
                // starts a new bind.
                int connectionState = client.a_4;
                if (connectionState == 1) {
                    f.b.a.b.i.j.a.b("BillingClient", "Client is already in the process of connecting to billing service.");
                    billingSetupListener.a(r.d);
                } else if (connectionState == 3) {
                    f.b.a.b.i.j.a.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    billingSetupListener.a(r.l);
                } else {
                    client.a_4 = 1;
                    v broadcastManager = client.d;
                    u receiverHolder = broadcastManager.b;
                    Context context = broadcastManager.a;
                    // The receiver is registered at most once per holder, and its b flag records
                    // that.
                    if (!receiverHolder.b) {
                        context.registerReceiver(receiverHolder.c.b, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
                        receiverHolder.b = true;
                    }
                    f.b.a.b.i.j.a.a("BillingClient", "Starting in-app billing setup.");
                    // billingSetupListener is handed to q together with the client, so after a
                    // successful bind no result is reported within this block.
                    client.g = new q(client, billingSetupListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
                    // Only the first resolved service is used, and it must belong to
                    // com.android.vending and have a name, or setup falls through to the failure
                    // path.
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = serviceInfo.name;
                            if (!"com.android.vending".equals(packageName) || serviceName == null) {
                                f.b.a.b.i.j.a.b("BillingClient", "The device doesn't have valid Play Store.");
                            } else {
                                ComponentName componentName = new ComponentName(packageName, serviceName);
                                Intent intent2 = new Intent(intent);
                                intent2.setComponent(componentName);
                                intent2.putExtra("playBillingLibraryVersion", client.b);
                                // Flag 1 is Context.BIND_AUTO_CREATE.
                                if (client.e.bindService(intent2, client.g, 1)) {
                                    f.b.a.b.i.j.a.a("BillingClient", "Service was bonded successfully.");
                                    // Leaves the state at 1 and skips the failure handling below.
                                    break billingSetup;
                                } else {
                                    f.b.a.b.i.j.a.b("BillingClient", "Connection to Billing service is blocked.");
                                }
                            }
                        }
                    }
                    // Reached when no service resolves, the package or name does not match, or the
                    // bind is refused: the state returns to 0 and r.c is reported.
                    client.a_4 = 0;
                    f.b.a.b.i.j.a.a("BillingClient", "Billing service unavailable on device.");
                    billingSetupListener.a(r.c);
                }
            }
        }

        // Runs after connected is restored, so with power off the disconnected banner and the
        // dimmed PTT button appear at once.
        updateWalkieView();

        AudioManager controlAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = controlAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumeStepSize = controlAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/10.0f;
        // Maps the system volume to the 0..10 scale. Example: a maximum of 15 gives a step of 1.5,
        // and a current volume of 7 gives 7/1.5 = 4.67, truncated to 4.
        volumeLevel = (int)(currentVolume/volumeStepSize);
        // Starts the service only if it is not already running. On Android O and later a
        // foreground start is used, and the service must then call startForeground promptly.
        if (!isServiceRunning("nava.apps.eziercall.Main.WalkieTalkieService")){
            Log.i("MainActivity", "Service Called");
            Intent serviceIntent = new Intent(MainActivity.this, WalkieTalkieService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(serviceIntent);
            }
            else {
                startService(serviceIntent);
            }
        }
        else{
            Log.i("MainActivity", "Service Already Running");
        }

        menuButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Sound failures are ignored, so the drawer still opens.
                    WalkieTalkieService.playSound(3);
                } catch (Exception e){ }
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        selectNetworkButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the stored network token and name in the network info dialog.
                showNetworkInfo(AppSettings.getInstance(MainActivity.this).getNetworkToken(), AppSettings.getInstance(MainActivity.this).getNetworkName());
            }
        });

        connectButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("MainActivity", "Connect Button= " + connectButton.isChecked());
                // The toggle's new state is saved first, then reverted below if the device has no
                // connection.
                connected = connectButton.isChecked();
                AppSettings.getInstance(MainActivity.this).setPowerOn(connected);
                if (connected) {
                    // See if the user has an internet connection
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Checks the active network before connecting. A missing or disconnected
                    // network unchecks the toggle, stores off and shows the no-internet alert.
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    boolean isConnected = networkInfo != null && networkInfo.isConnected();
                    if (!isConnected) {
                        connectButton.setChecked(false);
                        connected = false;
                        AppSettings.getInstance(MainActivity.this).setPowerOn(connected);
                        showAlert(   getResources().getString(R.string.NO_INTERNET),
                                getResources().getString(R.string.NO_INTERNET_ERROR), getResources().getString(R.string.OK));
                        return;
                    }
                    Log.i("MainActivity", "Walkie Talkie On");
                    // Each service call sits in its own try block, so a failing sound does not
                    // stop the socket connect.
                    connected = true;
                    AppSettings.getInstance(MainActivity.this).setPowerOn(connected);
                    updateWalkieView();
                    try {
                        WalkieTalkieService.playSound(5);
                    } catch (Exception e) { }
                    try {
                        walkieService.connectSockets();
                    } catch (Exception e) { }
                } else {
                    Log.i("MainActivity", "Walkie Talkie Off");
                    connected = false;
                    AppSettings.getInstance(MainActivity.this).setPowerOn(connected);
                    updateWalkieView();
                    try {
                        WalkieTalkieService.playSound(4);
                    } catch (Exception e) { }
                    try {
                        // Off path: connectionStopped is reset, the sockets are disconnected and
                        // skipRestart is set. Each step fails independently and its errors are
                        // ignored.
                        WalkieTalkieService.connectionStopped = false;
                    } catch (Exception e) { }
                    try {
                        walkieService.disconnectSockets();
                    } catch (Exception e) { }
                    try {
                        WalkieTalkieService.skipRestart = true;
                    } catch (Exception e) { }
                }
            }
        });

        pttButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false on every path lets the button's own touch handling run too.
                if (pttHoldAlert.getVisibility() != View.GONE) { return false; } // ptt not active
                // Press requests PTT and release frees it, both only while connected.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("MainActivity", "PTT Pressed");
                    if (connected) {
                        walkieService.requestPtt();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i("MainActivity", "PTT Released");
                    if (connected) {
                        walkieService.releasePtt();
                    }
                }
                return false;
            }

        });

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Only adjust the volume if the key was pressed once, not when held. Held down volume keys indicate ptt requests.
                if (volumeUpHeld) {
                    // Increase the volume level, replace the volume indicator and check if max
                    volumeUpHeld = false;
                    Log.i("MainActivity", "Hard Key Volume Up Released");
                    volumeLevel++;
                    // Clamped at 10, with a short vibration signalling the top.
                    if (volumeLevel > 10) {
                        volumeLevel = 10;
                        vibrate(20);
                    }
                    // The new level is applied to the system stream, confirmed with sound 2, and
                    // then shown on the indicator.
                    applyVolume();
                    try {
                        WalkieTalkieService.playSound(2);
                    }
                    catch (Exception e) {}
                    updateVolumeIndicator();
                }
                // Clears the handled flag so the next press is accepted again, then releases PTT.
                if (volumeKeyHandled) {
                    volumeKeyHandled = false;
                    releaseVolumeHold();
                }
                // Cancelling a pending timer stops this short press from turning into a PTT
                // request.
                if (volumeKeyTimer != null) {
                    volumeKeyTimer.cancel();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down mirrors volume up, with the floor at 0.
                if (volumeDownHeld) {
                    volumeDownHeld = false;
                    Log.i("MainActivity", "Hard Key Volume Dn Released");
                    volumeLevel--;
                    if (volumeLevel < 0) {
                        volumeLevel = 0;
                        vibrate(20);
                    }
                    applyVolume();
                    try {
                        WalkieTalkieService.playSound(2);
                    }
                    catch (Exception e) {}
                    updateVolumeIndicator();
                }
                if (volumeKeyHandled) {
                    volumeKeyHandled = false;
                    releaseVolumeHold();
                }
                if (volumeKeyTimer != null) {
                    volumeKeyTimer.cancel();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                Log.i("MainActivity", "Hard Key Back Released");
                break;
        }
        // Back key-ups and all other keys return true as well, so they are consumed here.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int i_requestCode,
                                           String[] permissions, int[] i_grantResults) {
        switch (i_requestCode) {
            // For request code 215, a granted first permission opens the QR scanner dialog and a
            // denial shows the camera access alert; an empty result array does nothing.
            case 215:
                if (i_grantResults.length > 0) {
                    if (i_grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        runOnUiThread(new QrScannerDialog(this));
                    }
                    else {
                        showAlert(   getResources().getString(R.string.QR_CODE),
                                getResources().getString(R.string.BARCODE_CAMERA_ACCESS_ERROR), getResources().getString(R.string.OK));
                    }
                }
                return;
        }
    }


    public void updateWalkieView(){
        // Disconnected: the DISCONNECTED banner shows, the network and user lines clear, the user
        // list empties and PTT is dimmed and unclickable. Connected: only PTT is re-enabled, and
        // the other views are left for later updates. It touches views directly, so it must run on
        // the UI thread.
        if (!connected){
            showBanner("left_to_right", 16, getResources().getColor(R.color.white), getResources().getString(R.string.DISCONNECTED));
            setNetworkInfo(false, "");
            setOnlineUsers(false, 0);
            pttButton.setClickable(false);
            pttButton.setAlpha(0.5f);
            usersScrollView.removeAllViews();
        }
        else{
            pttButton.setClickable(true);
            pttButton.setAlpha(1.0f);
        }
    }

    public void applyVolume(){
        //Adjust the volume level of the system.
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The inverse of the mapping in onCreate. Example: level 4 with a maximum of 15 gives
        // (int)(4 * 1.5) = 6. Flags 0 means no system volume UI or sound.
        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeStepSize = volumeMax / 10.0f;
        int newVol = (int) (volumeLevel * volumeStepSize);
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                newVol,
                0);
    }

    public void updateVolumeIndicator(){
        // Shows the indicator, restarts the 1.5 s hide timer and picks the image for the level; a
        // value outside 0..10 keeps the previous image.
        volumeLayout.setVisibility(View.VISIBLE);
        if (volumeHideTimer != null) {volumeHideTimer.cancel();}
        volumeHideTimer.start();
        switch(volumeLevel){
            case 0: volumeImage.setBackgroundResource(R.drawable.vol0); break;
            case 1: volumeImage.setBackgroundResource(R.drawable.vol1); break;
            case 2: volumeImage.setBackgroundResource(R.drawable.vol2); break;
            case 3: volumeImage.setBackgroundResource(R.drawable.vol3); break;
            case 4: volumeImage.setBackgroundResource(R.drawable.vol4); break;
            case 5: volumeImage.setBackgroundResource(R.drawable.vol5); break;
            case 6: volumeImage.setBackgroundResource(R.drawable.vol6); break;
            case 7: volumeImage.setBackgroundResource(R.drawable.vol7); break;
            case 8: volumeImage.setBackgroundResource(R.drawable.vol8); break;
            case 9: volumeImage.setBackgroundResource(R.drawable.vol9); break;
            case 10: volumeImage.setBackgroundResource(R.drawable.vol10); break;
        }
    }

    public final void showAlert(String title, String message, String buttonText) {
        // Posts an AlertDialogRunnable, so it can be called from any thread.
        runOnUiThread(new AlertDialogRunnable(this, title, message, buttonText));
    }


    public void showToast(String message, int durationInt){
        // Posts a ToastRunnable, which swallows any toast error.
        runOnUiThread(new ToastRunnable(this, message, durationInt));
    }

    public void showNetworkInfo(String code, String networkName){
        // Posts the network info dialog; selectNetworkButton and the QR flow use it.
        runOnUiThread(new NetworkInfoDialog(this, code, networkName));
    }

    public void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Wraps the send intent in a chooser, so the user picks the target app every time.
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public void showSubscription(){
        // isFirstLaunch() true shows the already-subscriber alert. Otherwise the subscription
        // dialog opens, and its button starts the purchase flow for the subscription SKU.
        if (AppSettings.getInstance(MainActivity.this).isFirstLaunch() == true) {
            showAlert(   getString(R.string.PREMIUM), getString(R.string.ALREADY_SUBSCRIBER_MESSAGE), getString(R.string.RETURN));
        }
        else{
            Dialog networkDialog = new Dialog(MainActivity.this);
            LayoutInflater inflater = MainActivity.this.getLayoutInflater();
            final View dialogueView = inflater.inflate(R.layout.activity_subscription, null);
            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            networkDialog.setContentView(dialogueView);
            networkDialog.setTitle("");
            networkDialog.setCancelable(true);
            // Transparent window background, the same styling as NetworkInfoDialog.
            networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            networkDialog.show();
            Button subscribeButton = (Button) dialogueView.findViewById(R.id.Subscription_Subscribe_Button);

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no SKU details a not-available toast appears; the dialog is dismissed
                    // after the click in both cases.
                    if (skuDetailsList.size() > 0) {
                        for(SkuDetails skuDetails: skuDetailsList){
                            // Only the first entry whose a() equals the subscription id is used;
                            // the break after the labeled block ends the search.
                            if("ezier_call_subscription1".equals(skuDetails.a())) {
                                // Build the purchase parameters and launch the billing flow for this SKU
                                launchFlow:
                                {
                                    // This local list hides the field of the same name and holds
                                    // only the chosen SKU.
                                    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                                    skuDetailsList.add(skuDetails);
                                    // With a single SKU the empty and null checks pass, and the
                                    // same-type and same-package checks are skipped because they
                                    // need more than one entry.
                                    if (skuDetailsList.isEmpty()) {
                                        throw new IllegalArgumentException("SkuDetails must be provided.");
                                    }
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        if (skuDetailsList.get(i) == null) {
                                            throw new IllegalArgumentException("SKU cannot be null.");
                                        }
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        SkuDetails firstSku = skuDetailsList.get(0);
                                        String firstType = firstSku.b();
                                        for (int i = 0; i < skuDetailsList.size(); i++) {
                                            SkuDetails otherSku = skuDetailsList.get(i);
                                            if (!firstType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs")
                                                    && !firstType.equals(otherSku.b())) {
                                                throw new IllegalArgumentException("SKUs should have the same type.");
                                            }
                                        }
                                        String firstPackage = firstSku.c();
                                        for (int i = 0; i < skuDetailsList.size(); i++) {
                                            SkuDetails otherSku = skuDetailsList.get(i);
                                            if (!firstType.equals("play_pass_subs") && !otherSku.b().equals("play_pass_subs")
                                                    && !firstPackage.equals(otherSku.c())) {
                                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                                            }
                                        }
                                    }
                                    f_2 flowParams = new f_2();
                                    // a is true when the SKU's c() is non-empty; the other options
                                    // stay unset, with f at 0 and h false.
                                    flowParams.a = !skuDetailsList.get(0).c().isEmpty();
                                    flowParams.b = null;
                                    flowParams.e = null;
                                    flowParams.c = null;
                                    flowParams.d = null;
                                    flowParams.f = 0;
                                    flowParams.g = skuDetailsList;
                                    flowParams.h = false;
                                    f.a.a.a.d_2 client = (f.a.a.a.d_2) billingClient;
                                    g_2 result;
                                    // The guards run in order. Each failure hands its result, with
                                    // a null purchase list, to the h_2 held at client.d.b.a_4 and
                                    // skips the rest.
                                    if (!client.a()) {
                                        result = r.l;
                                        ((h_2) client.d.b.a_4).a(result, null);
                                    } else {
                                        ArrayList<SkuDetails> skus = new ArrayList<>();
                                        skus.addAll(flowParams.g);
                                        SkuDetails firstSku = skus.get(0);
                                        String skuType = firstSku.b();
                                        if (skuType.equals("subs") && !client.h) {
                                            f.b.a.b.i.j.a.b("BillingClient", "Current client doesn't support subscriptions.");
                                            result = r.n;
                                            ((h_2) client.d.b.a_4).a(result, null);
                                        } else {
                                            String skuToReplace = flowParams.c;
                                            if (skuToReplace != null && !client.i) {
                                                f.b.a.b.i.j.a.b("BillingClient", "Current client doesn't support subscriptions update.");
                                                result = r.o;
                                                ((h_2) client.d.b.a_4).a(result, null);
                                            } else if ((flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a)
                                                    && !client.k) {
                                                f.b.a.b.i.j.a.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                                result = r.g;
                                                ((h_2) client.d.b.a_4).a(result, null);
                                            } else if (skus.size() <= 1 || client.p) {
                                                // Builds a comma-separated string of the SKUs for
                                                // the log lines below.
                                                String skuNames = "";
                                                for (int i = 0; i < skus.size(); i++) {
                                                    skuNames = skuNames + skus.get(i);
                                                    if (i < skus.size() - 1) {
                                                        skuNames = skuNames + ", ";
                                                    }
                                                }
                                                f.b.a.b.i.j.a.a("BillingClient", "Constructing buy intent for " + skuNames + ", item type: " + skuType);
                                                g_2 failure;
                                                // Labeled block: breaking out of it goes to the
                                                // failure report after the block, while breaking
                                                // launchFlow skips that report.
                                                buyIntent:
                                                {
                                                    Callable callable;
                                                    // With client.k set, the extras Bundle gets only the
                                                    // options that are present, each added only when
                                                    // non-empty, non-zero or true.
                                                    if (client.k) {
                                                        boolean pendingSupported = client.l;
                                                        boolean pendingEnabled = client.q;
                                                        Bundle extras = new Bundle();
                                                        extras.putString("playBillingLibraryVersion", client.b);
                                                        int prorationMode = flowParams.f;
                                                        if (prorationMode != 0) {
                                                            extras.putInt("prorationMode", prorationMode);
                                                        }
                                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                                            extras.putString("accountId", flowParams.b);
                                                        }
                                                        if (!TextUtils.isEmpty(flowParams.e)) {
                                                            extras.putString("obfuscatedProfileId", flowParams.e);
                                                        }
                                                        if (flowParams.h) {
                                                            extras.putBoolean("vr", true);
                                                        }
                                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                                            extras.putStringArrayList("skusToReplace",
                                                                    new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                                                        }
                                                        if (!TextUtils.isEmpty(flowParams.d)) {
                                                            extras.putString("oldSkuPurchaseToken", flowParams.d);
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            extras.putString("oldSkuPurchaseId", null);
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            extras.putString("paymentsPurchaseParams", null);
                                                        }
                                                        // Pending purchases are enabled only when both
                                                        // client.l and client.q are true.
                                                        if (pendingSupported && pendingEnabled) {
                                                            extras.putBoolean("enablePendingPurchases", true);
                                                        }
                                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                                        ArrayList<String> offerIds = new ArrayList<>();
                                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                                        boolean hasOfferIdToken = false;
                                                        boolean hasOfferId = false;
                                                        boolean hasOfferType = false;
                                                        // For each SKU, a non-empty details token is added.
                                                        // The offer id token, offer id and offer type lists
                                                        // get one entry per SKU even when the value is
                                                        // empty, and the has-flags record whether any value
                                                        // was present.
                                                        for (int i = 0; i < skus.size(); i++) {
                                                            SkuDetails sku = skus.get(i);
                                                            if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                                                skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                                            }
                                                            String offerIdToken = "";
                                                            try {
                                                                // An unparsable sku.a leaves the offer id token
                                                                // empty.
                                                                offerIdToken = new org.json.JSONObject(sku.a).optString("offer_id_token");
                                                            } catch (org.json.JSONException e) {}
                                                            String offerId = sku.b.optString("offer_id");
                                                            int offerType = sku.b.optInt("offer_type", 0);
                                                            offerIdTokens.add(offerIdToken);
                                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                            offerIds.add(offerId);
                                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                                            offerTypes.add(Integer.valueOf(offerType));
                                                            hasOfferType |= offerType != 0;
                                                        }
                                                        if (!skuDetailsTokens.isEmpty()) {
                                                            extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                        }
                                                        // Offer id tokens require client.n; without it the
                                                        // flow fails with r.h before client.e is called.
                                                        if (hasOfferIdToken) {
                                                            if (!client.n) {
                                                                failure = r.h;
                                                                break buyIntent;
                                                            }
                                                            extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                        }
                                                        if (hasOfferId) {
                                                            extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                        }
                                                        if (hasOfferType) {
                                                            extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                        }
                                                        boolean hasSkuPackage;
                                                        if (!TextUtils.isEmpty(firstSku.c())) {
                                                            extras.putString("skuPackageName", firstSku.c());
                                                            hasSkuPackage = true;
                                                        } else {
                                                            hasSkuPackage = false;
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            extras.putString("accountName", null);
                                                        }
                                                        // SKUs after the first go into additionalSkus and
                                                        // additionalSkuTypes; with one SKU this step is
                                                        // skipped.
                                                        if (skus.size() > 1) {
                                                            ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                                                            for (int i = 1; i < skus.size(); i++) {
                                                                additionalSkus.add(skus.get(i).a());
                                                                additionalSkuTypes.add(skus.get(i).b());
                                                            }
                                                            extras.putStringArrayList("additionalSkus", additionalSkus);
                                                            extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                        }
                                                        // A PROXY_PACKAGE extra on the launching intent is
                                                        // passed on with its version name, or with "package
                                                        // not found" when it is not installed.
                                                        if (!TextUtils.isEmpty(MainActivity.this.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                            String proxyPackage = MainActivity.this.getIntent().getStringExtra("PROXY_PACKAGE");
                                                            extras.putString("proxyPackage", proxyPackage);
                                                            try {
                                                                extras.putString("proxyPackageVersion",
                                                                        client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                            } catch (PackageManager.NameNotFoundException e) {
                                                                extras.putString("proxyPackageVersion", "package not found");
                                                            }
                                                        }
                                                        int apiVersion;
                                                        // Example: client.o with a package name gives 15;
                                                        // otherwise client.l gives 9; otherwise 6, or 7 when
                                                        // h is set, which never happens here because h is
                                                        // false.
                                                        if (client.o && hasSkuPackage) {
                                                            apiVersion = 15;
                                                        } else if (client.l) {
                                                            apiVersion = 9;
                                                        } else {
                                                            apiVersion = flowParams.h ? 7 : 6;
                                                        }
                                                        callable = new f.a.a.a.d0(client, apiVersion, firstSku, skuType, flowParams, extras);
                                                    } else {
                                                        callable = skuToReplace != null ? new e0(client, flowParams, firstSku)
                                                                : new f.a.a.a.j_2(client, firstSku, skuType);
                                                    }
                                                    // The click handler runs on the UI thread and waits
                                                    // up to 5 s here for the response Bundle.
                                                    Future future = client.e(callable, 5000L, null);
                                                    try {
                                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                        int responseCode = f.b.a.b.i.j.a.d(response, "BillingClient");
                                                        f.b.a.b.i.j.a.e(response, "BillingClient");
                                                        // A non-zero response code goes to client.d and
                                                        // breaks out of launchFlow, so the failure report is
                                                        // skipped.
                                                        if (responseCode != 0) {
                                                            f.b.a.b.i.j.a.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                            g_2 errorResult = new g_2();
                                                            errorResult.a = responseCode;
                                                            client.d(errorResult);
                                                            break launchFlow;
                                                        }
                                                        // On success ProxyBillingActivity starts with the
                                                        // returned BUY_INTENT PendingIntent.
                                                        Intent intent = new Intent(MainActivity.this, ProxyBillingActivity.class);
                                                        intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                                        MainActivity.this.startActivity(intent);
                                                    } catch (TimeoutException | CancellationException e) {
                                                        f.b.a.b.i.j.a.b("BillingClient", "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                                                        // A timeout or cancellation reports r.m through the
                                                        // failure path.
                                                        failure = r.m;
                                                        break buyIntent;
                                                    } catch (Exception e) {
                                                        f.b.a.b.i.j.a.b("BillingClient", "Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                                                        // Any other exception reports r.l through the
                                                        // failure path.
                                                        failure = r.l;
                                                        break buyIntent;
                                                    }
                                                    // Reached only after the activity has started;
                                                    // breaking launchFlow skips the failure report.
                                                    g_2 okResult = r.k;
                                                    break launchFlow;
                                                }
                                                ((h_2) client.d.b.a_4).a(failure, null);
                                            } else {
                                                // More than one SKU without client.p reports r.p.
                                                f.b.a.b.i.j.a.b("BillingClient", "Current client doesn't support multi-item purchases.");
                                                result = r.p;
                                                ((h_2) client.d.b.a_4).a(result, null);
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    else{
                        showToast(getResources().getString(R.string.PRODUCT_IS_NOT_AVAILABLE), Toast.LENGTH_SHORT);
                    }
                    networkDialog.dismiss();
                }
            });
        }
    }

    public final void stopWalkieService(){
        // Acts only while the service appears among running services. skipRestart is set before
        // stopService, so it is already true when the service stops, and the wake lock is then
        // released.
        if (isServiceRunning("nava.apps.eziercall.Main.WalkieTalkieService")){
            Log.i("MainActivity", "Walkie Talkie Service Closed");
            try {
                WalkieTalkieService.skipRestart = true;
            } catch (Exception ignored) {}
            Intent serviceIntent = new Intent(MainActivity.this, WalkieTalkieService.class);
            stopService(serviceIntent);
            wakeLock.release();
        }
    }

    public void showBanner(String direction, int size, int color, String text){
        // Only the exact direction "left_to_right" aligns left, and any other value aligns right.
        // size goes to setTextSize, which reads it as sp.
        Log.i("MainActivity", "Banner Message: " + text);
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                bannerText.setText(text);
                bannerText.setTextColor(color);
                bannerText.setTextSize(size);
                if (direction.equals("left_to_right"))
                {
                    bannerText.setGravity(Gravity.LEFT);
                }
                else
                {
                    bannerText.setGravity(Gravity.RIGHT);
                }
            }
        });

    }


    public void setNetworkInfo(boolean onOrOff, String name) {
        // Posted to the UI thread. When on, it shows "Network: " plus the name, with the label at
        // 0.8 size; when off, the text is empty.
        Log.i("MainActivity", "Recorder error");
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (onOrOff){
                    String wholeText = "Network: " + name;
                    Spannable wordtoSpan = new SpannableString(wholeText);
                    // length minus substring(8).length() is always 8, so the label span covers
                    // "Network:" (0..8) and the name span starts at 9, after the space. Example:
                    // name "Team" gives "Network: Team", length 13, name span 9..13.
                    wordtoSpan.setSpan(new RelativeSizeSpan(0.8f), 0, wholeText.length()-wholeText.substring(8).length(), 0);
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, wholeText.length()-wholeText.substring(8).length(), 0);
                    wordtoSpan.setSpan(new RelativeSizeSpan(1f), wholeText.length()-wholeText.substring(8).length()+1, wordtoSpan.length(), 0);
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), wholeText.length()-wholeText.substring(8).length()+1, wordtoSpan.length(), 0);
                    networkInfo.setText(wordtoSpan);
                }
                else{
                    networkInfo.setText("");
                }
            }
        });
    }

    public void setOnlineUsers(boolean onOrOff, int numberOfOnlineUsers) {
        // Same layout as setNetworkInfo using "Online Users: "; when off it shows a single space
        // instead of empty text.
        Log.i("MainActivity", "Number of online users:" + numberOfOnlineUsers);
        Log.i("MainActivity", "Recorder error");
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (onOrOff){
                    String wholeText = "Online Users: " + numberOfOnlineUsers;
                    Spannable wordtoSpan = new SpannableString(wholeText);
                    // Here the offset is always 13: the label span 0..13 covers "Online Users:"
                    // and the count starts at 14. Example: 5 users gives a length of 15 and a
                    // count span of 14..15.
                    wordtoSpan.setSpan(new RelativeSizeSpan(0.8f), 0, wholeText.length()-wholeText.substring(13).length(), 0);
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, wholeText.length()-wholeText.substring(13).length(), 0);
                    wordtoSpan.setSpan(new RelativeSizeSpan(1f), wholeText.length()-wholeText.substring(13).length()+1, wordtoSpan.length(), 0);
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), wholeText.length()-wholeText.substring(13).length()+1, wordtoSpan.length(), 0);
                    onlineUsersNumber.setText(wordtoSpan);
                }
                else{
                    onlineUsersNumber.setText(" ");
                }
            }
        });
    }

    public void updatePttView(boolean recording, int level, int seconds ){

        // Posted to the UI thread. While recording it shows the layout and the seconds, starts
        // blinking once and sets both level images from lvl0 to lvl10; levels outside 0..10 leave
        // the images unchanged. Stopping hides the layout, cancels blinking and clears
        // recordTimerStarted, so the next recording starts the blinking again.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                Log.i("MainActivity", "Update PTT View: " +  recording + " Vol: " + level + " CountDown: " + seconds);
                if (recording) {
                    recordingLayout.setVisibility(View.VISIBLE);
                    recordingCounter.setText("" + seconds);
                    if (recordBlinkTimer != null) {
                        // The flag keeps repeated updates during one recording from restarting the
                        // 250 ms blink cycle.
                        if (recordTimerStarted == false){
                            Log.i("MainActivity", "Record Timer Started");
                            recordBlinkTimer.start();
                            recordTimerStarted = true;
                        }
                    }
                    switch(level){
                        case 0: audioLevelLeft.setBackgroundResource(R.drawable.lvl0); audioLevelRight.setBackgroundResource(R.drawable.lvl0); break;
                        case 1: audioLevelLeft.setBackgroundResource(R.drawable.lvl1); audioLevelRight.setBackgroundResource(R.drawable.lvl1); break;
                        case 2: audioLevelLeft.setBackgroundResource(R.drawable.lvl2);audioLevelRight.setBackgroundResource(R.drawable.lvl2); break;
                        case 3: audioLevelLeft.setBackgroundResource(R.drawable.lvl3);audioLevelRight.setBackgroundResource(R.drawable.lvl3); break;
                        case 4: audioLevelLeft.setBackgroundResource(R.drawable.lvl4);audioLevelRight.setBackgroundResource(R.drawable.lvl4); break;
                        case 5: audioLevelLeft.setBackgroundResource(R.drawable.lvl5);audioLevelRight.setBackgroundResource(R.drawable.lvl5); break;
                        case 6: audioLevelLeft.setBackgroundResource(R.drawable.lvl6);audioLevelRight.setBackgroundResource(R.drawable.lvl6); break;
                        case 7: audioLevelLeft.setBackgroundResource(R.drawable.lvl7);audioLevelRight.setBackgroundResource(R.drawable.lvl7); break;
                        case 8: audioLevelLeft.setBackgroundResource(R.drawable.lvl8);audioLevelRight.setBackgroundResource(R.drawable.lvl8); break;
                        case 9: audioLevelLeft.setBackgroundResource(R.drawable.lvl9);audioLevelRight.setBackgroundResource(R.drawable.lvl9); break;
                        case 10: audioLevelLeft.setBackgroundResource(R.drawable.lvl10);audioLevelRight.setBackgroundResource(R.drawable.lvl10); break;
                    }
                }
                else {
                    recordingLayout.setVisibility(View.INVISIBLE);
                    if (recordBlinkTimer != null) {
                        recordBlinkTimer.cancel();
                    }
                    recordTimerStarted = false;
                }
            }
        });
    }


    /**
     * Read and written only inside updatePttView's UI-thread runnable.
     */
    public boolean recordTimerStarted = false;


    public void vibrate(int duration) {
        // Vibrates for the given number of milliseconds; any exception is ignored, so callers need
        // no checks.
        try {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(duration);
        }
        catch(Exception e){

        }
    }

    public void releaseVolumeHold(){
        Log.i("MainActivity", "Hard Key Volume Hold Release");
        // Uses the same conditions as the PTT request in volumeKeyTimer: volume PTT on, connected
        // and no PTT hold banner.
        if (AppSettings.getInstance(MainActivity.this).isVolumePtt() && connected) {
            if (pttHoldAlert.getVisibility() == View.GONE) {
                walkieService.releasePtt();
            }
        }
    }


    @Override
    public void onDestroy() {
        Log.i("MainActivity", "Event On Destroy");
        super.onDestroy();
        // A connected walkie keeps the service running after the activity is destroyed; the
        // service is stopped only when disconnected.
        visible = false;
        if (connected == false) {
            stopWalkieService();
        }
        // Checked because stopWalkieService may already have released the lock, and releasing a
        // lock that is not held throws.
        if (wakeLock.isHeld()) wakeLock.release();
        // Stops the rating timer from firing into a destroyed activity.
        rateMinuteTimer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys: the first down event of a press sets the held flag and restarts the 200 ms
        // timer, while auto-repeat downs, or any press while volumeKeyHandled is set, are ignored.
        // Every key down returns true, so the system volume never changes directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!volumeUpHeld && !volumeKeyHandled) {
                    volumeUpHeld = true;
                    if (volumeKeyTimer != null) {
                        volumeKeyTimer.cancel();
                    }
                    volumeKeyTimer.start(); // 200 ms timer to see if key is pressed long or short
                    Log.i("MainActivity", "Hard Key Volume Up Pressed");
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!volumeDownHeld && !volumeKeyHandled) {
                    volumeDownHeld = true;
                    if (volumeKeyTimer != null) {
                        volumeKeyTimer.cancel();
                    }
                    volumeKeyTimer.start(); // 200 ms timer to see if key is pressed long or short
                    Log.i("MainActivity", "Hard Key Volume Dn Pressed");
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                Log.i("MainActivity", "Hard Key Back Pressed");
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                // Back closes an open drawer first. Otherwise, when connected, it goes to the home
                // screen without finishing; when disconnected it finishes, and onDestroy then
                // stops the service.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    Log.i("MainActivity", "Drawer Closed");
                } else if (connected){
                    Intent start = new Intent(Intent.ACTION_MAIN);
                    start.addCategory(Intent.CATEGORY_HOME);
                    startActivity(start);
                }
                else {
                    finish();
                }
                return true;
        }
        return true;
    }

    @Override
    public void onPause() {
        Log.i("MainActivity", "Event On Pause");
        super.onPause();
    }


    @Override
    public void onResume() {
        Log.i("MainActivity", "Event On Resume");
        // visible is set before super.onResume(); onStart sets it as well.
        visible = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("MainActivity", "Event On Start");
        visible = true;
        // Binding on every start makes serviceConnection refresh walkieService and reconnect the
        // sockets while connected.
        bindService(new Intent(this, WalkieTalkieService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("MainActivity", "Event On Stop");
        visible = false;
        try {
            // An unbind error, such as when no bind is registered, is ignored, and serviceBound is
            // cleared either way.
            unbindService(serviceConnection);
        } catch (Exception e) {}
        serviceBound = false;
    }

    // --------------------------------------------
    //            General Methods
    // --------------------------------------------

    public void openUrl(String url){
        // Opens the URL with any app that handles ACTION_VIEW.
        Uri urlIntent = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, urlIntent));
    }

    public final boolean isServiceRunning(String serviceClass) {
        // Matches the fully qualified class name string; callers pass WalkieTalkieService's name
        // as text, so that text must follow any rename.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O this list holds only the caller's own services, which still covers this
        // check.
        for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    public void openMarket(){
        Uri locationIntent = Uri.parse("market://details?id=" + getPackageName());
        Intent gotoMarketRateThisApp = new Intent(Intent.ACTION_VIEW, locationIntent);
        try {
            startActivity(gotoMarketRateThisApp);
        } catch (ActivityNotFoundException e) {
            showToast(getResources().getString(R.string.UNABLE_TO_FIND_MARKET_APP), Toast.LENGTH_LONG);
        }
    }

}
