/*
 * Launch screen that lets MainActivity open only after two steps in order. The first is acceptance
 * of the privacy policy, asked once and stored in AppSettings; the second is the RECORD_AUDIO
 * permission. Meanwhile a self-rescheduling runnable on the main handler steps the signal icon.
 * Once both steps pass, openMain waits 1.5 seconds, starts MainActivity and finishes; refusing
 * either step leads to a dialog instead.
 */
package nava.apps.eziercall.Splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.policy.ExitOnCancelListener;
import app.policy.ExitOnClickListener;
import app.policy.PolicyAcceptListener;
import app.policy.PolicyDeclineListener;
import app.policy.SignalIconUpdater;
import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

/**
 * The launcher: animates the signal icon, asks for the privacy policy on a first start and for the
 * microphone, then opens MainActivity.
 */
public class SplashActivity extends Activity {

    public ImageView signalIcon;
    public int signalLevel = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable signalAnimation = new Runnable() {
        @Override
        public void run() {
            // Cycles through 0 to 5: after level 5 comes (5 + 1) % 6 = 0.
            signalLevel = (signalLevel + 1) % 6;
            runOnUiThread(new SignalIconUpdater(SplashActivity.this));
            // Reposts itself every 300 ms until onDestroy removes it.
            handler.postDelayed(this, 300);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        signalIcon = (ImageView) findViewById(R.id.Splash_Signal_Icon);
        handler.post(signalAnimation);

        // A stored acceptance skips the dialog on later starts.
        if (AppSettings.getInstance(this).isPolicyAccepted()) {
            onPolicyAccepted();
        } else {
            showPolicy();
        }
    }

    public void showPolicy() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_privacy_policy);
        // Back or an outside tap cannot dismiss it, so only the accept or deny button moves on.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.Privacy_Policy_Text)).setText(R.string.PRIVACY_POLICY_TEXT);
        dialog.findViewById(R.id.Privacy_Policy_Accept_Button).setOnClickListener(new PolicyAcceptListener(this, dialog));
        dialog.findViewById(R.id.Privacy_Policy_Deny_Button).setOnClickListener(new PolicyDeclineListener(this));
        dialog.show();
    }

    // Talking needs the microphone
    public void onPolicyAccepted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else {
            // The answer arrives in onRequestPermissionsResult, which does not check the request
            // code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.MICROPHONE_ACCESS_ERROR)
                    .setPositiveButton(R.string.OK, new ExitOnClickListener(this))
                    .setOnCancelListener(new ExitOnCancelListener(this))
                    .show();
        }
    }

    public void openMain() {
        // Posted on the same handler as the animation, so the icon keeps moving during the 1.5
        // second wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack and, through onDestroy, stops
                // the animation.
                finish();
            }
        }, 1500);
    }

    public void onDialogClosed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Without this the animation runnable would keep running and keep the finished activity
        // referenced.
        handler.removeCallbacks(signalAnimation);
        super.onDestroy();
    }
}
