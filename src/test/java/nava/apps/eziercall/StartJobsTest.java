/*
 * Drives SplashActivity under Robolectric through three start paths: accepting the privacy policy
 * on a first start, declining it, and refusing and then granting the microphone. Each test builds
 * the activity with setupActivity, moves the clock with advance and then checks which activity the
 * splash starts next. MainActivity must follow only when consent is given. The first test depends
 * on the MEM3 answer carrying over to a second splash within the same test.
 */
package nava.apps.eziercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Splash.SplashActivity;

/** Start and consent: the splash screen, the privacy policy on a first start, the microphone. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppHarness {

    @Test
    public void firstStartAsksForThePolicyAndAcceptingOpensTheMainScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Level and icon are read before any time passes, so the check after 300 ms shows that the
        // animation changed both.
        int firstLevel = splash.signalLevel;
        Object firstIcon = splash.signalIcon.getDrawable();
        advance(300);
        assertNotEquals("the signal icon animates", firstLevel, splash.signalLevel);
        assertNotEquals(firstIcon, splash.signalIcon.getDrawable());

        // The policy dialog is already up without further advancing; getLatestDialog returns the
        // most recent dialog Robolectric recorded.
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertTrue(((TextView) policy.findViewById(R.id.Privacy_Policy_Text)).getText().length() > 0);
        policy.findViewById(R.id.Privacy_Policy_Accept_Button).performClick();
        assertFalse(policy.isShowing());
        // The default here is false, so the check passes only if accepting wrote true under MEM3.
        assertTrue(prefs().getBoolean("MEM3", false));

        // After a further 1500 ms the splash must have started MainActivity and be finishing
        // itself.
        advance(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Later starts go straight on
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        // No new dialog appears, so the latest is still the first one, because MEM3 is now true.
        assertEquals(policy, ShadowDialog.getLatestDialog());
        advance(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningThePolicyEndsTheApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.Privacy_Policy_Deny_Button).performClick();
        // The default here is true, so the check passes only if declining wrote false explicitly.
        assertFalse(prefs().getBoolean("MEM3", true));
        AlertDialog alert = assertAlert(R.string.POLICY_ERROR);

        // Both the positive button and cancelling the alert must end the app with exit status 1.
        assertEquals(1, exitStatusOf(() -> click(alert, android.R.id.button1)));
        assertEquals(1, exitStatusOf(() -> {
            alert.cancel();
            idle();
        }));
        advance(1500);
        // Even after the splash delay, no MainActivity is started.
        assertNull("no main screen", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusingTheMicrophoneEndsTheApp() {
        // With RECORD_AUDIO denied and the policy marked as accepted, the splash skips the dialog
        // and asks for the microphone.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AppSettings.getInstance(app).setPolicyAccepted(true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Drained so that the later getNextStartedActivity sees only what the splash starts after
        // the permission result.
        shadowOf(splash).getNextStartedActivity(); // the permission request

        // The result is delivered by hand with request code 1 and a denied grant.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        click(assertAlert(R.string.MICROPHONE_ACCESS_ERROR), android.R.id.button1);
        // After the error alert's positive button the splash finishes, and it still starts nothing
        // after the delay.
        assertTrue(splash.isFinishing());
        advance(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The shadow still denies the permission, so a second splash asks again; granting it leads
        // to MainActivity after 1500 ms.
        SplashActivity granted = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(granted).getNextStartedActivity();
        granted.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        advance(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
    }
}
