package nava.apps.eziercall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import f.a.a.a.g_2;
import io.socket.client.Socket;
import java.util.List;
import nava.apps.eziercall.Main.WalkieTalkieService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Operator messages, profile, settings, premium, rate request, privacy policy: as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHarness {

    @Test
    public void operatorBannerShowsTextSizeColourDirection() {
        startConnected();
        TextView banner = activity.bannerText;
        // The command's fields are direction, size in sp, colour as six hex digits, then the rest
        // of the line as text.
        StandInServer.command("banner left_to_right 18 ff8800 Hello walkers");
        waitFor("banner", () -> "Hello walkers".contentEquals(banner.getText()));
        // The six-digit colour gains a full alpha: ff8800 becomes 0xFFFF8800.
        assertEquals(0xFFFF8800, banner.getCurrentTextColor());
        // Size is set in sp, so the pixel size is 18 times scaledDensity.
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity, banner.getTextSize(), 0.01f);
        assertEquals(Gravity.LEFT, banner.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // A second banner must replace the text and switch the alignment to the right.
        StandInServer.command("banner right_to_left 14 00cc00 Goodbye");
        waitFor("second banner", () -> "Goodbye".contentEquals(banner.getText()));
        assertEquals(Gravity.RIGHT, banner.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void operatorPopupPageGoOpensLinkOrStore() {
        startConnected();
        // Fields are the page address, the kind (link or market), the target, then the description
        // text.
        StandInServer.command("popup https://example.com/news link https://example.com/offer Read the news");
        Dialog popup = awaitDialog("dialog", R.id.Popup_Web);
        assertEquals("Read the news", text(popup, R.id.Popup_Description));
        WebView page = popup.findViewById(R.id.Popup_Web);
        assertEquals("https://example.com/news", shadowOf(page).getLastLoadedUrl());
        assertEquals("Return", text(popup, R.id.Popup_Return_Butoon));
        assertEquals("Go", text(popup, R.id.Popup_Go_Button));
        popup.findViewById(R.id.Popup_Go_Button).performClick();
        assertOpened("https://example.com/offer"); // a link popup's address stands where a store popup's package does
        assertFalse(popup.isShowing());
        String store = "popup https://example.com/game market com.example.game Try this game";
        popupGo(store);
        assertOpened("market://details?id=com.example.game");
        shadowOf(app).checkActivities(true); // now no app can open the store page
        popupGo(store);
        // The popup's toast is matched as this literal, leading space included, not as a string
        // resource.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Nothing may be started when no activity resolves the store intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void operatorWarningShowsForTenSecondsAndVibrates() {
        startConnected();
        StandInServer.command("warning 16 ff0000 Server restarts soon");
        // Waits until the warning shows and the vibrator has also run for 300 ms.
        waitFor("warning", () -> activity.warningAlert.getVisibility() == View.VISIBLE
                && shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds() == 300);
        assertEquals("Server restarts soon", activity.warningAlert.getText().toString());
        assertEquals(0xFFFF0000, activity.warningAlert.getCurrentTextColor());
        // Only looper time moves here: 9.9 s later the warning still shows and at 10 s it is gone,
        // pinning the timeout to 10000 ms on that clock.
        advance(9_900);
        assertEquals(View.VISIBLE, activity.warningAlert.getVisibility());
        advance(100);
        assertEquals(View.GONE, activity.warningAlert.getVisibility());
    }

    @Test
    public void operatorStopDisconnectsAndAppStaysOffline() {
        startConnected();
        Socket socket = WalkieTalkieService.socket;
        StandInServer.command("stop");
        // The stop must leave the same socket object disconnected instead of replacing it with a
        // fresh connection.
        waitFor("connection stopped", () -> WalkieTalkieService.connectionStopped && !socket.connected());
        assertSame(socket, WalkieTalkieService.socket);
        assertFalse(socket.connected() || WalkieTalkieService.serverConnected);
    }

    @Test
    public void profileItemSavesNicknameAndServerGetsIt() {
        // MEM5 is where the saved nickname is expected.
        prefs().edit().putString("MEM5", "Alice").commit();
        startConnected();
        Dialog profile = openMenuDialog(R.string.nav_profile_title, R.id.Profile_Name_Edit);
        EditText name = profile.findViewById(R.id.Profile_Name_Edit);
        assertEquals("Alice", name.getText().toString());
        name.setText("Bob Walker");
        profile.findViewById(R.id.Profile_Save_Button).performClick();
        assertFalse(profile.isShowing());
        assertEquals("Bob Walker", prefs().getString("MEM5", null));
        assertEquals("Bob Walker", activity.profileUserName.getText().toString());
        // Saving reconnects, and the server log must show a line carrying the package and the new
        // name.
        waitFor("reconnect with the new name", () -> WalkieTalkieService.serverConnected
                && countServerLines("\"nava.apps.eziercall\" \"Bob Walker\"") > 0); // package, name
    }

    @Test
    public void profileRejectsEmptyBlankAndOverlongNames() {
        prefs().edit().putString("MEM5", "Alice").commit();
        startConnected();
        Dialog profile = openMenuDialog(R.string.nav_profile_title, R.id.Profile_Name_Edit);
        // Empty and whitespace-only names get the no-nickname error; 17 characters get the
        // too-long error.
        String[] names = {"", "   ", "x".repeat(17)};
        int[] errors = {R.string.NO_NICKNAME_ERROR, R.string.NO_NICKNAME_ERROR, R.string.LONG_NICKNAME_ERROR};
        EditText name = profile.findViewById(R.id.Profile_Name_Edit);
        for (int i = 0; i < names.length; i++) {
            name.setText(names[i]);
            profile.findViewById(R.id.Profile_Save_Button).performClick();
            assertEquals(activity.getString(errors[i]), ShadowToast.getTextOfLatestToast());
            // A rejected name leaves the dialog open for another try.
            assertTrue(profile.isShowing());
        }
        assertEquals("Alice", prefs().getString("MEM5", null));
    }

    @Test
    public void settingsShowStoredValuesAndStoreEachClick() {
        String[] keys = {"MEM10", "MEM11", "MEM12", "MEM13", "MEM14"};
        int[] boxes = {R.id.Settings_Audio_In_Background_CheckBox, R.id.Settings_Audio_Effects_CheckBox,
                R.id.Settings_Volume_Ptt_CheckBox, R.id.Settings_PTT_Notification_CheckBox, R.id.Settings_PTT_VIBRATE_CheckBox};
        SharedPreferences.Editor editor = prefs().edit();
        // Odd indexes start checked and even ones unchecked, so both directions of a click are
        // covered.
        for (int i = 0; i < keys.length; i++) editor.putBoolean(keys[i], i % 2 == 1);
        editor.commit();
        startConnected();
        Dialog settings = openMenuDialog(R.string.nav_settings_title, boxes[0]);
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = settings.findViewById(boxes[i]);
            assertEquals(keys[i], i % 2 == 1, box.isChecked());
            box.performClick();
            // Each click flips the box and is written at once; the default argument equals the old
            // value, so a missing write fails.
            assertEquals(keys[i], i % 2 == 0, prefs().getBoolean(keys[i], i % 2 == 1));
        }
        settings.dismiss();
        // A reopened dialog must load the flipped values from storage.
        settings = openMenuDialog(R.string.nav_settings_title, boxes[0]);
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(keys[i], i % 2 == 0, ((CheckBox) settings.findViewById(boxes[i])).isChecked());
        }
    }

    @Test
    public void heldVolumeKeyDoesNotAskForPttWithVolumeKeyPttOff() {
        startConnected();
        // Flips the volume-key PTT box, switching that setting off for the key press below.
        openMenuDialog(R.string.nav_settings_title, R.id.Settings_Volume_Ptt_CheckBox)
                .findViewById(R.id.Settings_Volume_Ptt_CheckBox).performClick();
        // Volume-up held past the app's 200 ms long press; with the setting on, the no-network banner would answer
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        advance(300);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        // The no-network banner stays hidden, showing that no PTT was attempted.
        assertEquals(View.GONE, activity.networkAlert.getVisibility());
    }

    @Test
    public void subscriberIsToldHeAlreadySubscribed() {
        // MEM2 set to true marks the user as a subscriber.
        prefs().edit().putBoolean("MEM2", true).commit();
        startConnected();
        openMenuItem(R.string.nav_subscription_title);
        assertAlert(R.string.ALREADY_SUBSCRIBER_MESSAGE);
    }

    @Test
    public void subscribeWithoutStoreProductSaysNotAvailable() {
        startConnected();
        // With no store product available, subscribing must show a toast and close the dialog.
        Dialog subscription = openMenuDialog(R.string.nav_subscription_title, R.id.Subscription_Subscribe_Button);
        subscription.findViewById(R.id.Subscription_Subscribe_Button).performClick();
        assertEquals(activity.getString(R.string.PRODUCT_IS_NOT_AVAILABLE), ShadowToast.getTextOfLatestToast());
        assertFalse(subscription.isShowing());
    }

    @Test
    public void purchaseUpdateMakesUserPremiumAndReconnects() throws Exception {
        startConnected();
        Socket before = WalkieTalkieService.socket;
        // Calls the listener directly with a result whose field a is 0 and one subscription
        // purchase.
        activity.purchaseListener.a(result(0), List.of(subscription()));
        assertAlert(R.string.UPGRADE_SUCCESSFUL_MESSAGE);
        assertTrue(prefs().getBoolean("MEM2", false));
        // A different socket object that is connected proves the app reconnected after the
        // upgrade.
        waitFor("reconnected", () -> WalkieTalkieService.socket != before && WalkieTalkieService.serverConnected);
    }

    @Test
    public void cancelledOrFailedPurchaseChangesNothing() throws Exception {
        startConnected();
        Socket socket = WalkieTalkieService.socket;
        // Result codes 1 and 6, the second with a null purchase list, must change no preference,
        // show no alert and keep the socket.
        activity.purchaseListener.a(result(1), List.of(subscription()));
        activity.purchaseListener.a(result(6), null);
        idle();
        assertFalse(prefs().getBoolean("MEM2", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertSame(socket, WalkieTalkieService.socket);
    }

    @Test
    public void rateRequestAfterAnHourOfUseOpensStore() {
        startConnected();
        // Sixty one-minute steps of looper time store 60 in MEM15, one per minute, yet bring no
        // request.
        for (int minute = 0; minute < 60; minute++) advance(60_000);
        assertEquals(60, prefs().getInt("MEM15", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Minute 61 triggers the request and raises MEM16 from 0 to 1.
        advance(60_000);
        AlertDialog rate = assertAlert(R.string.RATE_REQUEST_MESSAGE);
        assertEquals(activity.getString(R.string.RATE), shadowOf(rate).getTitle().toString());
        assertEquals(1, prefs().getInt("MEM16", 0));
        click(rate, android.R.id.button1);
        // Accepting sets MEM16 to 3, past the two-request limit, and opens the app's own store
        // page.
        assertEquals(3, prefs().getInt("MEM16", 0));
        assertOpened("market://details?id=nava.apps.eziercall");
    }

    @Test
    public void rateWithoutStoreAppShowsToast() {
        // Starting at 60 stored minutes lets a single minute bring the request.
        prefs().edit().putInt("MEM15", 60).commit();
        startConnected();
        shadowOf(app).checkActivities(true);
        advance(60_000);
        click(assertAlert(R.string.RATE_REQUEST_MESSAGE), android.R.id.button1);
        assertEquals(activity.getString(R.string.UNABLE_TO_FIND_MARKET_APP), ShadowToast.getTextOfLatestToast());
        // The request counts as answered even though the store could not open.
        assertEquals(3, prefs().getInt("MEM16", 0));
    }

    @Test
    public void rateCancelRestartsTheCount() {
        prefs().edit().putInt("MEM15", 60).putInt("MEM16", 1).commit();
        startConnected();
        advance(60_000);
        // Declining resets MEM15 to 0 and raises MEM16 from 1 to 2, so another hour of use is
        // needed before any further request.
        click(assertAlert(R.string.RATE_REQUEST_MESSAGE), android.R.id.button2);
        assertEquals(0, prefs().getInt("MEM15", -1));
        assertEquals(2, prefs().getInt("MEM16", 0));
    }

    @Test
    public void noRateRequestAfterTwoRequests() {
        // With MEM16 at 2 the request never comes, whatever MEM15 holds.
        prefs().edit().putInt("MEM15", 60).putInt("MEM16", 2).commit();
        startConnected();
        advance(60_000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyItemAcceptStoresConsent() {
        startConnected();
        Dialog policy = openMenuDialog(R.string.nav_privacy_policy_title, R.id.Privacy_Policy_Accept_Button);
        policy.findViewById(R.id.Privacy_Policy_Accept_Button).performClick();
        // Acceptance is stored under MEM3.
        assertTrue(prefs().getBoolean("MEM3", false));
        assertFalse(policy.isShowing());
    }

    @Test
    public void privacyDenyExplainsAndEndsTheApp() {
        startConnected();
        openMenuDialog(R.string.nav_privacy_policy_title, R.id.Privacy_Policy_Deny_Button)
                .findViewById(R.id.Privacy_Policy_Deny_Button).performClick();
        AlertDialog alert = assertAlert(R.string.POLICY_ERROR);
        // Reading with a default of true proves that false was actually written to MEM3.
        assertFalse(prefs().getBoolean("MEM3", true));
        // Confirming the alert must call System.exit with status 1, which exitStatusOf catches.
        assertEquals(1, exitStatusOf(() -> click(alert, android.R.id.button1)));
    }

    /**
     * Opens the drawer item, then waits for a showing dialog that holds viewId.
     */
    private Dialog openMenuDialog(int title, int viewId) { openMenuItem(title); return awaitDialog("dialog", viewId); }

    /**
     * Sends a popup command and clicks Go on the dialog it opens.
     */
    private static void popupGo(String command) {
        StandInServer.command(command);
        awaitDialog("dialog", R.id.Popup_Web).findViewById(R.id.Popup_Go_Button).performClick();
    }

    private void assertOpened(String uri) {
        // Consumes the next started activity, so each call checks one start in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Builds a g_2 with its field a set to the given code, for passing to the purchase listener.
     */
    private static g_2 result(int code) {
        g_2 result = new g_2();
        result.a = code;
        return result;
    }

    /**
     * Builds a Purchase from a JSON record naming the subscription product, already acknowledged.
     */
    private static Purchase subscription() throws Exception {
        return new Purchase("{\"productId\":\"ezier_call_subscription1\",\"purchaseState\":0,"
                + "\"acknowledged\":true,\"purchaseToken\":\"token-1\"}", "signature");
    }
}
