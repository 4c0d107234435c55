/*
 * Tests the main screen and WalkieTalkieService through AppHarness helpers such as startMain,
 * startConnected, idle, advance and waitFor. Each test sets the power state in AppSettings first,
 * then starts the activity and its service. It then checks the activity's widgets, the service's
 * static fields, the sounds played on its SoundPool, stored preferences and lines in
 * StandInServer.log. State lives in static fields and the AppSettings singleton, not only in the
 * activity, so the order of setup within each test matters.
 */
package nava.apps.eziercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import io.socket.client.Socket;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Main.RestartServiceReceiver;
import nava.apps.eziercall.Main.WalkieTalkieService;

/** The main screen and its service: start, power on and off, the drawer menu, the service's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends AppHarness {

    @Test
    public void mainScreenRunsTheServiceInTheForegroundAndConnectsWithThePushToken() {
        // The log is shared by every test in the JVM, so clearing it makes the later count see
        // only this test's connect request.
        StandInServer.log.clear();
        startMain();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.TAP_TO_OPEN), notification.extras.getString(Notification.EXTRA_TEXT));
        // The service keeps a static reference to the activity it serves.
        assertEquals(activity, WalkieTalkieService.mainActivity);

        // The length check guards the next wait: an empty value would match every server line
        // containing user-connect-request.
        String token = AppSettings.getInstance(app).preferences.getString("MEM17", "");
        assertTrue(token.length() > 10);
        waitFor("connect request with the push token", () -> countServerLines("user-connect-request", token) > 0);
    }

    @Test
    public void powerOnConnectsAndAsksForNetworkAndProfile() {
        // Power is written before startMain, so the activity comes up off.
        AppSettings.getInstance(app).setPowerOn(false);
        startMain();
        assertFalse(activity.connectButton.isChecked());
        // The PTT button is dimmed to alpha 0.5 while off and restored to 1 once power is on.
        assertEquals(0.5f, activity.pttButton.getAlpha(), 0f);

        activity.connectButton.performClick();
        assertTrue(AppSettings.getInstance(app).isPowerOn());
        // The beep is checked before idle() because the click plays it directly.
        assertTrue(shadowOf(WalkieTalkieService.soundPool).wasResourcePlayed(R.raw.power_on_beep));
        idle();
        assertEquals(app.getString(R.string.CONNECTING_SERVER), activity.bannerText.getText().toString());
        assertEquals(1f, activity.pttButton.getAlpha(), 0f);
        // Both dialogs arrive only after the server answers, so the test waits for them instead of
        // checking once.
        waitFor("network and profile dialogs", () -> shownDialogWith(R.id.Network_Mode_Join_Button) != null
                && shownDialogWith(R.id.Profile_Save_Button) != null);
    }

    @Test
    public void powerOffClosesTheSocketsAndIsKeptAcrossStarts() {
        startConnected();
        // An extra row is added so that a child count of 0 afterwards shows that powering off
        // emptied the users list.
        activity.usersScrollView.addView(new View(activity));

        activity.connectButton.performClick();
        idle();
        // The socket disconnects asynchronously, so the test waits for it before checking the
        // flags and the banner.
        waitFor("socket disconnected", () -> !WalkieTalkieService.socket.connected());
        assertFalse(WalkieTalkieService.serverConnected);
        assertTrue(shadowOf(WalkieTalkieService.soundPool).wasResourcePlayed(R.raw.power_off_beep));
        assertEquals(app.getString(R.string.DISCONNECTED), activity.bannerText.getText().toString());
        assertFalse(activity.pttButton.isClickable());
        assertEquals(0.5f, activity.pttButton.getAlpha(), 0f);
        assertEquals(0, activity.usersScrollView.getChildCount());

        // A new activity built from scratch still starts off, which shows the power state was
        // stored in AppSettings and not only held by the old activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.connected);
        assertFalse(again.connectButton.isChecked());
    }

    @Test
    public void powerOnWithoutInternetShowsTheAlertAndStaysOff() {
        AppSettings.getInstance(app).setPowerOn(false);
        startMain();
        // With no active network info, the connectivity check fails before any socket is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.connectButton.performClick();
        idle();
        assertFalse(activity.connectButton.isChecked());
        assertFalse(activity.connected);
        assertFalse(AppSettings.getInstance(app).isPowerOn());
        assertAlert(R.string.NO_INTERNET_ERROR);
        assertNull(WalkieTalkieService.socket);
    }

    @Test
    public void drawerMenuOpensAnItemsDialogAndBackClosesTheDrawer() {
        AppSettings.getInstance(app).setPowerOn(false);
        startMain();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.menuButton.performClick();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertTrue(shadowOf(WalkieTalkieService.soundPool).wasResourcePlayed(R.raw.click));
        // The first Back only closes the open drawer; the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));

        // openMenuItem picks the drawer item by its title string and the dialog it opens is looked
        // up by one of its views.
        openMenuItem(R.string.nav_settings_title);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertNotNull(shownDialogWith(R.id.Settings_Audio_Effects_CheckBox));

        // Back with the drawer closed: off closes the app
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhilePoweredOnGoesHome() {
        startMain();
        // Earlier starts are cleared so the next started activity is the one Back launches.
        shadowOf(activity).clearNextStartedActivities();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serviceStopsWithTheAppWhenOffAndRestartsWhenKilled() {
        startMain();
        activityController.pause().stop().destroy();
        // A null next stopped service means destroying the activity while powered on left the
        // service running.
        assertNull("powered on: the service stays", shadowOf(app).getNextStoppedService());
        assertFalse(activity.wakeLock.isHeld());
        advance(60_000);
        // MEM15 is read with a default of 0, so 0 means nothing was counted while the activity was
        // gone.
        assertEquals("no work minute counted without the screen", 0, prefs().getInt("MEM15", 0));

        // Killed by the system: it registers the receiver that starts it again
        serviceController.destroy();
        BroadcastReceiver receiver = null;
        // The registered receivers are scanned for a RestartServiceReceiver, and the last match
        // found is kept.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof RestartServiceReceiver) receiver = wrapper.getBroadcastReceiver();
        }
        assertNotNull(receiver);
        // Earlier starts are cleared so the next started service is the one this broadcast caused.
        shadowOf(app).clearStartedServices();
        // The action string must match the one the receiver was registered for, or nothing
        // restarts.
        app.sendBroadcast(new Intent("RestartService"));
        idle();
        assertEquals(WalkieTalkieService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Closed while off: the service is stopped
        AppSettings.getInstance(app).setPowerOn(false);
        // The app is torn down and started fresh so the off state applies from the first start.
        tearDownApp();
        startMain();
        activityController.pause().stop().destroy();
        assertEquals(WalkieTalkieService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceKilledWhileReconnectingClosesItsSocket() throws Exception {
        // The current URL is saved to be restored; binding port 0 takes a free port, and closing
        // it at the end of the try leaves an address where nothing listens.
        String server = System.getProperty("walkie.server.url");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("walkie.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            startMain();
        } finally {
            // The restore sits in finally so later tests reach StandInServer again even if
            // startMain throws.
            System.setProperty("walkie.server.url", server);
        }
        // The socket is kept in a local so the wait checks this client even if the static field
        // changes afterwards.
        Socket socket = WalkieTalkieService.socket;
        assertFalse(socket.connected());
        serviceController.destroy();
        // After the service is destroyed, the client must stop retrying the dead port.
        waitFor("no more reconnect attempts", () -> !socket.isActive());
    }
}
