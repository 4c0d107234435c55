/*
 * Shows a cancelable settings dialog of five checkboxes, each tied to a boolean in AppSettings
 * preferences. On open, three boxes read their state through AppSettings getters and two read
 * MEM13 and MEM14 directly with a default of true. Every click commits the box's new state under
 * its own key, MEM10 to MEM14, so nothing needs saving when the dialog closes.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

public class SettingsDialog implements Runnable {
    public final MainActivity activity;

    public SettingsDialog(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Dialog dialog = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_settingse, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setTitle("");
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();


        final CheckBox AudioInBackground_CheckBox = view.findViewById(R.id.Settings_Audio_In_Background_CheckBox);
        final CheckBox AudioEffects_CheckBox = view.findViewById(R.id.Settings_Audio_Effects_CheckBox);
        final CheckBox VolumePTT_CheckBox = view.findViewById(R.id.Settings_Volume_Ptt_CheckBox);
        final CheckBox PTTNOTification_CheckBox = view.findViewById(R.id.Settings_PTT_Notification_CheckBox);
        final CheckBox PTTVibrate_CheckBox = view.findViewById(R.id.Settings_PTT_VIBRATE_CheckBox);


        // load saved settings
        AudioInBackground_CheckBox.setChecked(AppSettings.getInstance(activity).isAudioInBackground());
        AudioEffects_CheckBox.setChecked(AppSettings.getInstance(activity).isSoundEnabled());
        VolumePTT_CheckBox.setChecked(AppSettings.getInstance(activity).isVolumePtt());
        // MEM13 and MEM14 default to true when never written, so these two boxes start checked
        // until the user clears them.
        PTTNOTification_CheckBox.setChecked(AppSettings.getInstance(activity).preferences.getBoolean("MEM13", true));
        PTTVibrate_CheckBox.setChecked(AppSettings.getInstance(activity).preferences.getBoolean("MEM14", true));

        AudioInBackground_CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AppSettings settings = AppSettings.getInstance(activity);
                // isChecked already holds the toggled state when the click listener runs, so the
                // value saved is the one now shown.
                boolean checked = AudioInBackground_CheckBox.isChecked();

                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putBoolean("MEM10", checked);
                // commit writes synchronously, so the value is stored before the handler returns;
                // the same pattern repeats for the other four boxes.
                editor.commit();

            }
        });

        AudioEffects_CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AppSettings settings = AppSettings.getInstance(activity);
                boolean checked = AudioEffects_CheckBox.isChecked();

                SharedPreferences.Editor editor = settings.preferences.edit();
                // Written under MEM11, read through isSoundEnabled.
                editor.putBoolean("MEM11", checked);
                // Each listener fetches AppSettings again instead of capturing one instance, so it
                // uses whatever getInstance returns at click time.
                editor.commit();

            }
        });

        VolumePTT_CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AppSettings settings = AppSettings.getInstance(activity);
                boolean checked = VolumePTT_CheckBox.isChecked();

                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putBoolean("MEM12", checked);
                editor.commit();

            }
        });

        PTTNOTification_CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AppSettings settings = AppSettings.getInstance(activity);
                boolean checked = PTTNOTification_CheckBox.isChecked();

                SharedPreferences.Editor editor = settings.preferences.edit();
                // Written under the same key the box was loaded from, so reopening the dialog
                // shows the saved state.
                editor.putBoolean("MEM13", checked);
                editor.commit();

            }
        });

        PTTVibrate_CheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AppSettings settings = AppSettings.getInstance(activity);
                boolean checked = PTTVibrate_CheckBox.isChecked();

                SharedPreferences.Editor editor = settings.preferences.edit();
                // As with MEM13, a missing MEM14 reads as true above, so only an explicit false
                // leaves this box unchecked.
                editor.putBoolean("MEM14", checked);
                editor.commit();

            }
        });
    }
}
