/*
 * Tests the network jobs a user runs from the start of the app. startAndPress turns the app on and
 * clicks through the dialogs that arrive in turn. The tests then create a network, join one by
 * typed code or by a scanned QR frame, open the network info, or let a request time out. Results
 * are checked in dialogs, toasts, alert titles, the MEM6 and MEM7 preferences and
 * WalkieTalkieService.networkReady. Networks to join come from createNetworkElsewhere, and
 * timeouts are driven by advancing the clock with advance.
 */
package nava.apps.eziercall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.scanner.QrCodeScanner;
import nava.apps.eziercall.Main.WalkieTalkieService;

/** The network jobs a user runs from the app's start: create, join by code or QR, network info, timeouts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest extends AppHarness {

    @Test
    public void createNetworkShowsItsCodeNameAndQr() throws Exception {
        Dialog create = openCreate();
        type(create, R.id.Create_Network_Network_Name_Edit, "Team Alpha");
        click(create, R.id.Create_Network_Create_Button);
        // The connecting dialog is already showing right after the click, before any server reply.
        assertTrue("connecting dialog", ShadowDialog.getShownDialogs().contains(activity.progressDialog));

        Dialog info = awaitDialog("network info", R.id.Network_Info_Code_View);
        String code = text(info, R.id.Network_Info_Code_View);
        // A created code is exactly eight characters, each an upper-case letter or a digit.
        assertTrue(code, code.matches("[A-Z0-9]{8}"));
        assertEquals("Team Alpha", text(info, R.id.Network_Info_Name_View));
        // The QR image is read back from the bitmap held by the ImageView's drawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.Network_Info_QRCode_View)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // The ARGB pixels go through RGBLuminanceSource and HybridBinarizer into QRCodeReader, and
        // the decoded text must equal the code, so the QR holds the code and nothing else.
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
        assertFalse(activity.progressDialog.isShowing());
        // The main screen label and the saved code update after the info dialog appears, so both
        // are waited for.
        waitFor("main screen", () -> "Network: Team Alpha".equals(activity.networkInfo.getText().toString()));
        waitFor("code saved", () -> code.equals(prefs().getString("MEM7", "")));
    }

    @Test
    public void createNetworkRefusesBadNamesAndPowerOff() {
        Dialog create = openCreate();
        assertNameRefused(create, "", R.string.NO_NETWORK_NAME_ERROR);
        // A name of 21 characters is refused with the length error.
        assertNameRefused(create, "123456789012345678901", R.string.LONG_NETWORK_NAME_ERROR);
        // A name made only of spaces gets the empty-name error instead of being accepted.
        assertNameRefused(create, "   ", R.string.NO_NETWORK_NAME_ERROR);

        // Clicking connect while on turns power off, so the next create attempt gets the
        // DISCONNECTED alert and the create dialog closes.
        activity.connectButton.performClick();
        idle();
        type(create, R.id.Create_Network_Network_Name_Edit, "Team Beta");
        click(create, R.id.Create_Network_Create_Button);
        assertTrue(alertTitled(R.string.DISCONNECTED));
        assertFalse(create.isShowing());
    }

    @Test
    public void joinWithTypedCode() throws Exception {
        String code = createNetworkElsewhere("Bravo");
        Dialog entry = openTokenEntry();
        type(entry, R.id.Manual_Network_Token_Text_Edit, code);
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        assertJoined(code, "Bravo");
    }

    @Test
    public void typedCodeIsPrefilledAndBadCodesAreRefused() {
        // The code saved under MEM7 is written before the dialog opens so the field is filled from
        // it.
        prefs().edit().putString("MEM7", "ZZZZZZZZ").commit();
        Dialog entry = openTokenEntry();
        EditText field = entry.findViewById(R.id.Manual_Network_Token_Text_Edit);
        assertEquals("ZZZZZZZZ", field.getText().toString());

        field.setText("");
        // An empty code only shows a toast; the entry dialog stays open for another try.
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        assertEquals(app.getString(R.string.NO_TOKEN_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isShowing());

        field.setText("ZZZZZZZZ");
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        // The server's reply comes asynchronously, so the test waits for the wrong-code alert and
        // then checks that no network became ready.
        waitFor("wrong code alert", () -> alertTitled(R.string.WRONG_TOKEN));
        assertFalse(WalkieTalkieService.networkReady);
    }

    @Test
    public void joinByScanningQrCode() throws Exception {
        String code = createNetworkElsewhere("Charlie");
        // The permission is granted first, so the scan opens the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startAndPress(R.id.Network_Mode_Join_Button, R.id.Join_Network_Menu_SCAN_Button);

        SurfaceView preview = awaitDialog("scanner", R.id.QRCode_Scanner_Surfaceview).findViewById(R.id.QRCode_Scanner_Surfaceview);
        var holder = shadowOf(preview).getFakeSurfaceHolder();
        // The first callback on Robolectric's fake surface holder is the scanner itself, which
        // lets the test drive the surface lifecycle by hand.
        QrCodeScanner scanner = (QrCodeScanner) holder.getCallbacks().iterator().next();
        scanner.surfaceCreated(holder); // the scanner opens the camera
        shadowOf(scanner.camera).invokePreviewCallback(nv21Frame(code, 640, 480)); // ShadowCamera's preview size
        // The scanner clears its camera field once a frame decodes.
        assertNull("camera released after the scan", scanner.camera);
        assertJoined(code, "Charlie");
    }

    @Test
    public void scanWithoutCameraPermissionAlerts() {
        startAndPress(R.id.Network_Mode_Join_Button, R.id.Join_Network_Menu_SCAN_Button);
        // Without the permission, pressing scan requests CAMERA with request code 215.
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(215, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        // The denial is delivered by calling onRequestPermissionsResult directly with the same
        // code and a denied grant.
        activity.onRequestPermissionsResult(215, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(alertTitled(R.string.QR_CODE));
        assertEquals(app.getString(R.string.BARCODE_CAMERA_ACCESS_ERROR), latestAlertMessage());
        assertNull(shownDialogWith(R.id.QRCode_Scanner_Surfaceview));
    }

    @Test
    public void networkInfoSharesTheCodeAndPremiumUserChangesNetwork() throws Exception {
        // MEM2 is written as true before start; with it the Change button opens the network mode
        // dialog, while the next test leaves it unset and gets the PREMIUM alert.
        prefs().edit().putBoolean("MEM2", true).commit();
        String code = startInNetwork("Delta");
        Dialog info = openNetworkInfo();
        assertEquals(code, text(info, R.id.Network_Info_Code_View));
        assertEquals("Delta", text(info, R.id.Network_Info_Name_View)); // the name the app saved when it joined

        click(info, R.id.Network_Info_Share_Button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the prompt, a space, the network name, a blank line and then the
        // code, for example prompt + " Delta\n\n" + code.
        assertEquals(app.getString(R.string.ENTER_CODE_TO_JOIN_NETWORK) + " Delta\n\n" + code, send.getStringExtra(Intent.EXTRA_TEXT));

        click(info, R.id.Network_Info_Change_Button);
        assertNotNull("network mode dialog", shownDialogWith(R.id.Network_Mode_Join_Button));
    }

    @Test
    public void freeUserInANetworkIsOfferedPremiumNotANewNetwork() throws Exception {
        startInNetwork("Echo");
        click(openNetworkInfo(), R.id.Network_Info_Change_Button);
        assertTrue(alertTitled(R.string.PREMIUM));

        // button1 is the alert's positive button.
        click(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button1);
        assertNotNull("subscription dialog", shownDialogWith(R.id.Subscription_Subscribe_Button));
        assertNull("no network mode dialog", shownDialogWith(R.id.Network_Mode_Join_Button));
    }

    @Test
    public void unansweredConnectingDialogTimesOut() {
        Dialog entry = openTokenEntry();
        StandInServer.command("stop"); // the server drops the phone
        // Both flags are awaited so the join request goes out with no server to answer it.
        waitFor("connection stopped", () -> WalkieTalkieService.connectionStopped && !WalkieTalkieService.serverConnected);

        type(entry, R.id.Manual_Network_Token_Text_Edit, "ABCD1234");
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        assertTrue("connecting dialog", activity.progressDialog.isShowing());
        // The dialog is still up after 19 s and gone after 20.5 s, so the timeout falls between
        // the two.
        advance(19000);
        assertTrue(activity.progressDialog.isShowing());
        advance(1500);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(app.getString(R.string.CONNECTION_ERROR), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the app, turns it on, presses the buttons in turn from the network mode dialog the server opens.
     *  (Started off: startMain() binds after the service connects, so an early answer's dialogs get lost.) */
    private void startAndPress(int... buttons) {
        prefs().edit().putBoolean("MEM1", false).commit();
        startMain();
        activity.connectButton.performClick();
        waitFor("server connected", () -> WalkieTalkieService.serverConnected);
        // Each button's dialog is awaited before its click, because each one appears only after
        // the previous click or a server reply.
        for (int button : buttons) click(awaitDialog("button " + button, button), button);
    }

    /**
     * Chooses Create in the network mode dialog and returns the create dialog once it shows.
     */
    private Dialog openCreate() {
        startAndPress(R.id.Network_Mode_Create_Button);
        return awaitDialog("create dialog", R.id.Create_Network_Create_Button);
    }

    /**
     * Chooses Join and then Manual entry, and returns the token entry dialog.
     */
    private Dialog openTokenEntry() {
        startAndPress(R.id.Network_Mode_Join_Button, R.id.Join_Network_Menu_Manual_Button);
        return awaitDialog("token entry", R.id.Manual_Network_Token_Connect_Button);
    }

    /** Opens the app with the code of a network made by another phone saved, as an earlier run would leave it; returns the code. */
    private String startInNetwork(String name) throws Exception {
        String code = createNetworkElsewhere(name);
        // The code is saved before startMain, so the app joins the network on start without any
        // dialogs.
        prefs().edit().putString("MEM7", code).commit();
        startMain();
        waitFor("network joined", () -> ("Network: " + name).equals(activity.networkInfo.getText().toString()));
        return code;
    }

    /**
     * The posted work from the click runs in idle() before the info dialog is looked up by its
     * Change button.
     */
    private Dialog openNetworkInfo() {
        activity.selectNetworkButton.performClick();
        idle();
        return awaitDialog("network info", R.id.Network_Info_Change_Button);
    }

    /**
     * Checks every trace of a successful join: the NETWORK alert and its message, the ready flag,
     * the code in MEM7, the name in MEM6, the main screen label and the closed connecting dialog.
     */
    private void assertJoined(String code, String name) {
        waitFor("success alert", () -> alertTitled(R.string.NETWORK));
        assertEquals(app.getString(R.string.SUCCESSFUL_NETWORK_CONNECTION) + "\n" + name, latestAlertMessage());
        assertTrue(WalkieTalkieService.networkReady);
        assertEquals(code, prefs().getString("MEM7", ""));
        assertEquals(name, prefs().getString("MEM6", ""));
        assertEquals("Network: " + name, activity.networkInfo.getText().toString());
        assertFalse(activity.progressDialog.isShowing());
    }

    /**
     * A refused name shows its error as a toast and leaves the create dialog open for another try.
     */
    private void assertNameRefused(Dialog create, String name, int error) {
        type(create, R.id.Create_Network_Network_Name_Edit, name);
        click(create, R.id.Create_Network_Create_Button);
        assertEquals(app.getString(error), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
    }

    /**
     * Sets the text directly without key events; an id that is missing from the dialog gives null
     * and a NullPointerException.
     */
    private static void type(Dialog dialog, int viewId, String text) {
        ((EditText) dialog.findViewById(viewId)).setText(text);
    }

    /** An NV21 preview frame of the code's QR code: luminance plane, then neutral chroma. */
    private static byte[] nv21Frame(String code, int width, int height) throws Exception {
        // The code is drawn at the full frame size, so a 640x480 frame takes 460800 bytes: 307200
        // for luminance and 153600 for chroma.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral value for the U and V bytes, so only the luminance plane carries the
        // image.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            // A dark module becomes luminance 0 and a light one 255.
            for (int x = 0; x < width; x++) frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        return frame;
    }
}
