/*
 * Wraps the private shared-preferences file named login with typed getters and setters, each bound
 * to one fixed key. A single instance is shared through getInstance, and the context passed on its
 * first call supplies the preferences for every later caller. Getters return a default when their
 * key is unset, and each setter writes one key and commits before returning.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    public static AppSettings instance;

    public SharedPreferences preferences;
    public Context context;

    public AppSettings(Context context) {
        this.context = context;

        // MODE_PRIVATE, so only this app can read the file.
        this.preferences = this.context.getSharedPreferences(
                "login", Context.MODE_PRIVATE);
    }

    /**
     * The context argument is used only while no instance exists; later calls return the existing
     * instance whatever context they pass.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }

        return instance;
    }

    public String getNetworkName() {
        // An unset network name or id reads as an empty string, while an unset user name reads as
        // undefined.
        return this.preferences.getString("MEM6", "");
    }

    public String getUserName() {
        return this.preferences.getString("MEM5", "undefined");
    }

    public boolean isSoundEnabled() {
        return this.preferences.getBoolean("MEM11", true);
    }

    public boolean isAudioInBackground() {
        return this.preferences.getBoolean("MEM10", true);
    }

    public boolean isPowerOn() {
        return this.preferences.getBoolean("MEM1", true);
    }

    /**
     * This getter and isPolicyAccepted default to false when unset, while the other boolean
     * getters default to true.
     */
    public boolean isFirstLaunch() {
        return this.preferences.getBoolean("MEM2", false);
    }

    public String getNetworkId() {
        return this.preferences.getString("MEM9", "");
    }

    public boolean isVolumePtt() {
        return this.preferences.getBoolean("MEM12", true);
    }


    public void setUserName(String username) {
        SharedPreferences.Editor e = this.preferences.edit();

        e.putString("MEM5", username);

        // commit writes the change to storage before returning, unlike apply, which writes in the
        // background.
        e.commit();
    }

    public void setPowerOn(boolean powerOn) {
        SharedPreferences.Editor e = this.preferences.edit();

        e.putBoolean("MEM1", powerOn);

        e.commit();
    }

    public void setPolicyAccepted(boolean accepted) {
        SharedPreferences.Editor e = this.preferences.edit();

        e.putBoolean("MEM3", accepted);

        e.commit();
    }

    public boolean isPolicyAccepted() {
        return this.preferences.getBoolean("MEM3", false);
    }

    public String getNetworkToken() {
        return this.preferences.getString("MEM7", "");
    }

    public void setNetworkToken(String token) {
        SharedPreferences.Editor e = this.preferences.edit();

        e.putString("MEM7", token);

        e.commit();
    }

    public void setMinuteCounter(int minutes) {
        SharedPreferences.Editor e = this.preferences.edit();

        e.putInt("MEM15", minutes);

        e.commit();
    }
}
