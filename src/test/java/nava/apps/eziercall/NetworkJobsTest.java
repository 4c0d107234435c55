package nava.apps.eziercall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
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
        assertTrue("connecting dialog", ShadowDialog.getShownDialogs().contains(activity.progressDialog));

        Dialog info = awaitDialog("network info", R.id.Network_Info_Code_View);
        String code = ((TextView) info.findViewById(R.id.Network_Info_Code_View)).getText().toString();
        assertTrue(code, code.matches("[A-Z0-9]{8}"));
        assertInfoShows(info, code, "Team Alpha");
        assertFalse(activity.progressDialog.isShowing());
        waitFor("main screen", () -> "Network: Team Alpha".equals(activity.networkInfo.getText().toString()));
        waitFor("code saved", () -> code.equals(prefs().getString("MEM7", "")));
    }

    @Test
    public void createNetworkRefusesBadNamesAndPowerOff() {
        Dialog create = openCreate();
        assertNameRefused(create, "", R.string.NO_NETWORK_NAME_ERROR);
        assertNameRefused(create, "123456789012345678901", R.string.LONG_NETWORK_NAME_ERROR);
        assertNameRefused(create, "   ", R.string.NO_NETWORK_NAME_ERROR);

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
        prefs().edit().putString("MEM7", "ZZZZZZZZ").commit();
        Dialog entry = openTokenEntry();
        EditText field = entry.findViewById(R.id.Manual_Network_Token_Text_Edit);
        assertEquals("ZZZZZZZZ", field.getText().toString());

        field.setText("");
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        assertEquals(app.getString(R.string.NO_TOKEN_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isShowing());

        field.setText("ZZZZZZZZ");
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        waitFor("wrong code alert", () -> alertTitled(R.string.WRONG_TOKEN));
        assertFalse(WalkieTalkieService.networkReady);
    }

    @Test
    public void joinByScanningQrCode() throws Exception {
        String code = createNetworkElsewhere("Charlie");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startAndPress(R.id.Network_Mode_Join_Button, R.id.Join_Network_Menu_SCAN_Button);

        SurfaceView preview = awaitDialog("scanner", R.id.QRCode_Scanner_Surfaceview).findViewById(R.id.QRCode_Scanner_Surfaceview);
        var holder = shadowOf(preview).getFakeSurfaceHolder();
        QrCodeScanner scanner = (QrCodeScanner) holder.getCallbacks().iterator().next();
        scanner.surfaceCreated(holder); // the scanner opens the camera
        shadowOf(scanner.camera).invokePreviewCallback(nv21Frame(code, 640, 480)); // ShadowCamera's preview size
        assertNull("camera released after the scan", scanner.camera);
        assertJoined(code, "Charlie");
    }

    @Test
    public void scanWithoutCameraPermissionAlerts() {
        startAndPress(R.id.Network_Mode_Join_Button, R.id.Join_Network_Menu_SCAN_Button);
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(215, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        activity.onRequestPermissionsResult(215, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(alertTitled(R.string.QR_CODE));
        assertEquals(app.getString(R.string.BARCODE_CAMERA_ACCESS_ERROR), latestAlertMessage());
        assertNull(shownDialogWith(R.id.QRCode_Scanner_Surfaceview));
    }

    @Test
    public void networkInfoSharesTheCodeAndPremiumUserChangesNetwork() throws Exception {
        prefs().edit().putBoolean("MEM2", true).commit();
        String code = startInNetwork("Delta");
        Dialog info = openNetworkInfo();
        assertInfoShows(info, code, "Delta");

        click(info, R.id.Network_Info_Share_Button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.ENTER_CODE_TO_JOIN_NETWORK) + " Delta\n\n" + code, send.getStringExtra(Intent.EXTRA_TEXT));

        click(info, R.id.Network_Info_Change_Button);
        assertNotNull("network mode dialog", shownDialogWith(R.id.Network_Mode_Join_Button));
    }

    @Test
    public void freeUserInANetworkIsOfferedPremiumNotANewNetwork() throws Exception {
        startInNetwork("Echo");
        click(openNetworkInfo(), R.id.Network_Info_Change_Button);
        assertTrue(alertTitled(R.string.PREMIUM));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull("subscription dialog", shownDialogWith(R.id.Subscription_Subscribe_Button));
        assertNull("no network mode dialog", shownDialogWith(R.id.Network_Mode_Join_Button));
    }

    @Test
    public void unansweredConnectingDialogTimesOut() {
        Dialog entry = openTokenEntry();
        StandInServer.command("stop"); // the server drops the phone
        waitFor("connection stopped", () -> WalkieTalkieService.connectionStopped && !WalkieTalkieService.serverConnected);

        type(entry, R.id.Manual_Network_Token_Text_Edit, "ABCD1234");
        click(entry, R.id.Manual_Network_Token_Connect_Button);
        assertTrue("connecting dialog", activity.progressDialog.isShowing());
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
        for (int button : buttons) click(awaitDialog("button " + button, button), button);
    }

    private Dialog openCreate() {
        startAndPress(R.id.Network_Mode_Create_Button);
        return awaitDialog("create dialog", R.id.Create_Network_Create_Button);
    }

    private Dialog openTokenEntry() {
        startAndPress(R.id.Network_Mode_Join_Button, R.id.Join_Network_Menu_Manual_Button);
        return awaitDialog("token entry", R.id.Manual_Network_Token_Connect_Button);
    }

    /** Opens the app with a saved network made by another phone; returns its code. */
    private String startInNetwork(String name) throws Exception {
        String code = createNetworkElsewhere(name);
        prefs().edit().putString("MEM7", code).putString("MEM6", name).commit();
        startMain();
        waitFor("network ready", () -> WalkieTalkieService.networkReady);
        return code;
    }

    private Dialog openNetworkInfo() {
        activity.selectNetworkButton.performClick();
        idle();
        return awaitDialog("network info", R.id.Network_Info_Change_Button);
    }

    private void assertJoined(String code, String name) {
        waitFor("success alert", () -> alertTitled(R.string.NETWORK));
        assertEquals(app.getString(R.string.SUCCESSFUL_NETWORK_CONNECTION) + "\n" + name, latestAlertMessage());
        assertTrue(WalkieTalkieService.networkReady);
        assertEquals(code, prefs().getString("MEM7", ""));
        assertEquals("Network: " + name, activity.networkInfo.getText().toString());
        assertFalse(activity.progressDialog.isShowing());
    }

    private void assertInfoShows(Dialog info, String code, String name) throws Exception {
        assertEquals(code, ((TextView) info.findViewById(R.id.Network_Info_Code_View)).getText().toString());
        assertEquals(name, ((TextView) info.findViewById(R.id.Network_Info_Name_View)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.Network_Info_QRCode_View)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
    }

    private void assertNameRefused(Dialog create, String name, int error) {
        type(create, R.id.Create_Network_Network_Name_Edit, name);
        click(create, R.id.Create_Network_Create_Button);
        assertEquals(app.getString(error), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
    }

    private boolean alertTitled(int title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() && app.getString(title).equals(String.valueOf(shadowOf(alert).getTitle()));
    }

    private static String latestAlertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idle();
    }

    private static void type(Dialog dialog, int viewId, String text) {
        ((EditText) dialog.findViewById(viewId)).setText(text);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("login", 0);
    }

    /** An NV21 preview frame of the code's QR code: luminance plane, then neutral chroma. */
    private static byte[] nv21Frame(String code, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        return frame;
    }

    /** Another phone (a plain socket.io client) creates a network; returns its code. */
    private static String createNetworkElsewhere(String name) throws Exception {
        Socket other = IO.socket(System.getProperty("walkie.server.url"), IO.Options.builder().setForceNew(true).build());
        JSONObject login = new JSONObject().put("user", "YOUR_SOCKET_USER").put("pass", "YOUR_SOCKET_PASSWORD");
        CompletableFuture<String> code = new CompletableFuture<>();
        other.on(Socket.EVENT_CONNECT, args -> other.emit("authentication", login));
        other.on("authenticated", args -> {
            other.emit("user-connect-request", "g", "other-phone", "");
            other.emit("user-new-network-token-request", "g", "other-phone", "", name);
        });
        other.on("network-token-response", args -> code.complete((String) args[4]));
        other.connect();
        try {
            return code.get(10, TimeUnit.SECONDS);
        } finally {
            other.disconnect();
        }
    }
}
