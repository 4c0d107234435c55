/*
 * Keeps a push-to-talk voice link running as a started and bound foreground service. It fetches
 * the Firebase messaging token, opens a Socket.IO connection, and relays between the server's
 * events and the UI callback held in mainActivity. The connection advances in a fixed order:
 * transport connect, then the authentication emit, then the authenticated event triggers the
 * user-connect request, whose server-connected reply supplies the PTT limits and sample rate, and
 * networkReady is set only by a later network-connect response. Outgoing speech is captured by
 * AudioRecorder between requestPtt and releasePtt, while incoming ptt-audio chunks are written to
 * the AudioPlayer track. Shared public static flags tie the listeners together, and
 * CountDownTimers that restart themselves drive the connect timeout, the playback busy window, the
 * hold limit and the release delay.
 */
package nava.apps.eziercall.Main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.GetTokenRunnable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nava.apps.eziercall.R;

import walkie.talkie.app.audio.AudioPlayer;
import walkie.talkie.app.audio.AudioRecorder;
import app.session.AppSettings;
import app.security.SocketHostnameVerifier;
import app.security.SocketTrustManager;
import app.security.SocketX509TrustManager;
import app.dialogs.NetworkModeDialog;
import app.dialogs.ProfileDialog;
import app.dialogs.WalkieTalkieListener;
import app.dialogs.BuildProfileListTask;
import app.dialogs.NetworkBusyTask;
import app.dialogs.NoNetworkTask;
import app.dialogs.PttBusyTask;
import app.dialogs.PttHoldAlertTask;
import app.dialogs.DimOfflineProfilesTask;
import app.dialogs.ShowPopupTask;
import app.dialogs.ShowTalkerTextTask;
import app.dialogs.ShowWarningTask;
import app.dialogs.UiCallback;

/**
 * The listeners and timers are instance fields, so they act on this service instance, while the
 * connection flags they update are static and shared across the process.
 */
public class WalkieTalkieService extends Service {

    /**
     * Assigned only in the pre-Oreo branch of the incoming-talker notification, so on newer
     * releases it stays null; onDestroy reads it inside a try whose catch swallows the resulting
     * exception.
     */
    public NotificationManagerCompat compatNotifier;
    /**
     * Loaded once in onCreate; playSound plays through it using the effect index as the key into
     * soundIdMap.
     */
    public static SoundPool soundPool;
    /**
     * Maps effect indexes 0 to 5 to the sample ids returned by SoundPool.load.
     */
    public static HashMap<Integer, Integer> soundIdMap;
    /**
     * Holds the stream id from the latest play call for each effect index; playSound writes the
     * slot matching the index it was given.
     */
    public static int[] soundStreams = new int[20];

    //Server connecting data
    public static int serverId, audioSampleRate;
    /**
     * Filled once in onCreate and sent with the server requests that identify this device; phoneId
     * holds the rotated ANDROID_ID value.
     */
    public static String phoneType = "", phoneId = "", appSignature = "", installerPackage = "";
    /**
     * socketAuthenticated, serverConnected and networkReady mark the connection stages in order;
     * the emit methods check them before sending, and both disconnectSockets and the disconnect
     * listener clear all three. skipRestart is read and then reset in onDestroy.
     */
    public static boolean socketAuthenticated = false, serverConnected = false, networkReady = false, skipRestart = false;
    /**
     * pttBusy stays true while incoming audio plays and until pttPlaybackTimer expires, and it
     * makes requestPtt refuse a press. pttHeld tells releasePtt whether there is anything to
     * release. connectionStopped is set by a stop-connection event and blocks connectSockets and
     * the timeout reconnect while it stays true.
     */
    public static boolean connectionStopped = false, pttBusy = false, pttHeld = false, networkFlagEnabled = false;

    //Ptt Hold Down details
    public static int pttMaxCount = 10, pttDuration = 0; //Duration
    /**
     * pttHoldSeconds and pttReleaseSeconds come from the server-connected event and stay 0 until
     * then. pttHoldElapsed counts whole seconds of holding across presses until pttReleaseTimer or
     * the hold limit resets it.
     */
    public int pttHoldSeconds = 0, pttReleaseSeconds = 0, pttHoldElapsed = 0; //Duration and Elapsed
    /**
     * holdTimerRunning keeps pttHoldTimer from being restarted on each press. recorderStarted
     * tells requestPtt whether a recording is already under way; stopAudioRecorder clears it.
     */
    public boolean holdTimerRunning = false, recorderStarted = false; //Hold Time and Recorders

    //Audio Objects
    public static UiCallback mainActivity;
    /**
     * Static; requestPtt builds a new recorder only while this is null, and stopAudioRecorder sets
     * it back to null.
     */
    public static AudioRecorder audioRecorder;
    /**
     * Null until startAudioPlayer runs and again after stopAudioPlayer; incoming audio is dropped
     * while it is null.
     */
    public AudioPlayer audioPlayer;

    /**
     * Every bind returns this same binder.
     */
    public final IBinder binder = new ServiceBinder();

    /**
     * A bound client calls getService to reach this instance and call requestPtt, releasePtt and
     * the other action methods directly.
     */
    public class ServiceBinder extends Binder {
        public WalkieTalkieService getService() {
            return WalkieTalkieService.this;
        }
    }

    //Socket to the server
    public static Socket socket;

    // OnCreate, is called only when service is created
    @Override
    public void onCreate() {
        // Runs once per service instance. It gathers the device identifiers sent to the server,
        // loads the sound effects, and starts the asynchronous token fetch, whose completion opens
        // the socket when power is on.
        Log.i("Walkie Talkie Service", "On Create");
        Log.i("Walkie Talkie Service", "Power Status Is: " + AppSettings.getInstance(this).isPowerOn());
        //Get the stored sample rate
        audioSampleRate = AppSettings.getInstance(this).preferences.getInt("MEM8", 11025);
        // GSM phones report GSM2, and every other phone type reports NON_GSM.
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            phoneType = "GSM2";
        } else {
            phoneType = "NON_GSM";
        }

        // The rotation below needs at least five characters, or substring throws out of onCreate.
        phoneId = Settings.Secure.getString(getContentResolver(), "android_id");
        Log.i("Walkie Talkie Service", "Phone IMEI= " + phoneId + "");
        //Move the first five characters to the end
        String rest = phoneId.substring(5, phoneId.length());
        String firstFive = phoneId.substring(0, 5);
        // Example: an id of abcdefgh1234 gives rest fgh1234 and firstFive abcde, so phoneId
        // becomes fgh1234abcde.
        phoneId = rest + firstFive;
        Log.i("Walkie Talkie Service", "Phone Id= " + phoneId + "");
        Log.i("Walkie Talkie Service", "Phone Type" + phoneType);
        //This is to get App's signature
        appSignature = "---";
        // Only the first signature is used, as its hex character string; any failure, including an
        // empty signatures array, leaves the three-dash fallback.
        try {

            Signature[] signatureList;
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            signatureList = packageInfo.signatures;
            appSignature = signatureList[0].toCharsString();
        } catch (Exception e) {
            appSignature = "---";
        }
        Log.i("Walkie Talkie Service", "Signature: " + appSignature);

        //This is to get installer's package name
        try {
            final PackageManager packageManager = getPackageManager();
            // getInstallerPackageName returns null when no installer is recorded, and the next
            // check maps that to None; a thrown error leaves the previous value.
            installerPackage = packageManager.getInstallerPackageName(getPackageName());
        } catch (Throwable ex) {
        }
        // installerPackage starts as an empty string and is only replaced here or by the call
        // above, so it never reaches the server as null.
        if (installerPackage == null) installerPackage = "None";
        Log.i("Walkie Talkie Service", "Installer" + installerPackage);

        //Load the sound effects
        soundIdMap = new HashMap<>();
        // At most 10 streams play at once, on the music stream; the final 0 is the
        // sample-rate-conversion quality argument.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // Keys are the indexes playSound receives; effect 0 plays when a PTT stop completes and
        // effect 1 when incoming playback ends.
        soundIdMap.put(0, soundPool.load(this, R.raw.walkie_talkie_effect1, 1));
        soundIdMap.put(1, soundPool.load(this, R.raw.walkie_talkie_effect2, 1));
        soundIdMap.put(2, soundPool.load(this, R.raw.beep, 1));
        soundIdMap.put(3, soundPool.load(this, R.raw.click, 1));
        soundIdMap.put(4, soundPool.load(this, R.raw.power_off_beep, 1));
        soundIdMap.put(5, soundPool.load(this, R.raw.power_on_beep, 1));

        //This gets the firebase token
        FirebaseMessaging firebaseMessaging;
        // The singleton lookup runs under the class lock. The token task is then built from the
        // messaging object's fields: the instance-id component's task when one is present,
        // otherwise a GetTokenRunnable run on its init executor that completes a fresh
        // TaskCompletionSource.
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        FirebaseInstanceIdInternal instanceIdInternal = firebaseMessaging.iid;
        Task tokenTask;
        if (instanceIdInternal != null) {
            tokenTask = instanceIdInternal.getTokenTask();
        } else {
            TaskCompletionSource taskSource = new TaskCompletionSource<>();
            firebaseMessaging.initExecutor.execute(new GetTokenRunnable(firebaseMessaging, taskSource));
            tokenTask = taskSource.task;
        }
        // This callback is where the first socket connection starts. If the fetch fails, only a
        // warning is logged and no connection is opened from here.
        tokenTask.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("Walkie Talkie Service", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                //Store the token with its first 10 characters moved to the end
                String token = task.getResult();
                String rest = token.substring(10, token.length());
                String firstTen = token.substring(0, 10);
                // Example: a token 0123456789ABC becomes ABC0123456789; a token shorter than ten
                // characters makes substring throw inside this callback.
                String storedToken = rest + firstTen;
                Log.i("Walkie Talkie Service", "FCM Token received");
                // commit writes synchronously, so MEM17 is already stored when connectSockets runs
                // and connectToServer later reads it.
                SharedPreferences.Editor editor = AppSettings.getInstance(WalkieTalkieService.this).preferences.edit();
                editor.putString("MEM17", storedToken);
                editor.commit();
                //To store FirebaseToken regardless, and then run connect sockets
                if (AppSettings.getInstance(WalkieTalkieService.this).isPowerOn()) connectSockets();
            }
        });
    } //onCreate

    //Receives the start command
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command rebuilds the launch intent and notification and posts them again
        // under id 103, keeping the service in the foreground.
        super.onStartCommand(intent, flags, startId);
        Log.i("Walkie Talkie Service", "Service Started");

        //This runs the service in the foreground
        Log.i("Walkie Talkie Service", "Service Forground");
        // The intent copies a launcher start (MAIN action, LAUNCHER category, new task), so
        // tapping the notification opens MainActivity the same way the app icon does.
        Intent i = new Intent(this, MainActivity.class);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setAction(Intent.ACTION_MAIN);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
        // extras on each start.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // From Oreo on, a notification must name an existing channel, so the low-importance
        // channel is created before the builder uses its id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_103";
            String channelName = "channel_103";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager1.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setContentText(getResources().getString(R.string.TAP_TO_OPEN));
            // Builder fields are set directly instead of through setters; the ongoing flag stops
            // the user from swiping the notification away.
            notificationBuilder.mNotification.icon = R.mipmap.ic_launcher_round;
            notificationBuilder.mContentIntent = pendingIntent;
            notificationBuilder.mColor = Color.BLACK;
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notification = notificationBuilder.build();
        } else {
            // Builders before Oreo need no channel, so null is passed.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null);
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setContentText(getResources().getString(R.string.TAP_TO_OPEN));
            notificationBuilder.mContentIntent = pendingIntent;
            notificationBuilder.mNotification.icon = R.mipmap.ic_launcher_round;
            notificationBuilder.mColor = Color.BLACK;
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notification = notificationBuilder.build();
        }
        // Id 103 differs from the talker notification id 102, so pttPlaybackTimer's cancel(102)
        // never removes the foreground notification.
        startForeground(103, notification);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and with it the token fetch and connection.
        return START_STICKY;
    } //onStartCommand

    /****************************************************************************************************
     *                                      Service Methods
     ****************************************************************************************************/

    public static void playSound(int soundId) {
        // The index is both the soundIdMap key and the soundStreams slot. An index with no loaded
        // sample unboxes null and throws, and so does a null soundPool before onCreate; the empty
        // catch absorbs both.
        try {
            //sound id, left and right volume, priority, looping (0/-1), rate (0.5 - 2)
            soundStreams[soundId] = soundPool.play(soundIdMap.get(soundId), 1,
                    1, 1, 0, 1f);
        } catch (Exception e) {
        }
    } //playSound

    /**
     * Fires when the transport connects. It sends the credentials as the authentication event only
     * while power is on, but starts the 6-second serverConnectTimer in every case, so a missing
     * server-connected reply leads to a full reconnect.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Socket Connected");
            JSONObject credentials = new JSONObject();
            try {
                credentials.put("user", "YOUR_SOCKET_USER");
                credentials.put("pass", "YOUR_SOCKET_PASSWORD");

            } catch (Exception e) {
            }
            if (AppSettings.getInstance(WalkieTalkieService.this).isPowerOn())
                socket.emit("authentication", credentials);

            //Start the server connect timeout
            serverConnectTimer.start();
        }
    };
    //Socket Connected

    public Emitter.Listener authenticatedListener = new Emitter.Listener() {
        // Second stage: marks the socket authenticated and, with power on, sends the user-connect
        // request, whose reply arrives at serverConnectedListener.
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Socket Authenticated");
            socketAuthenticated = true;
            if (AppSettings.getInstance(WalkieTalkieService.this).isPowerOn()) {
                connectToServer();
            }

        }
    };
    //Socket Authenticated

    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        // Clears all three stage flags so the emit guards refuse to send until the handshake
        // completes again, and shows the white connecting banner. The manager's reconnection,
        // enabled in connectSockets, handles the retry.
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Socket DisConnected");
            socketAuthenticated = false;
            serverConnected = false;
            networkReady = false;
            try {
                ((MainActivity) mainActivity).showBanner("left_to_right", 16, WalkieTalkieService.this.getResources().getColor(R.color.white), getResources().getString(R.string.CONNECTING_SERVER));
            } catch (Exception e) {
            }
        }
    };

    //Socket DisConnected
    public Emitter.Listener serverConnectedListener = new Emitter.Listener() {
        // Reply to the user-connect request, read by position: 0 success, 1 server id, 2 hold
        // seconds, 3 max count, 4 release seconds, 6 sample rate, 9 ask-for-network flag, 10
        // requested profile id, 11 network flag. A shorter array or another type at a read index
        // throws out of the listener.
        @Override
        public void call(Object... args) {
            boolean connected = (Boolean) args[0];
            Log.i("Walkie Talkie Service", "Server Connected: " + connected);

            if (connected) {
                serverId = (Integer) args[1];
                pttHoldSeconds = (Integer) args[2];
                pttMaxCount = (Integer) args[3];
                pttReleaseSeconds = (Integer) args[4];
                int srvAudioSampleRate = (Integer) args[6];
                boolean askForNetwork = (Boolean) args[9];
                String serverRequestedProfileId = (String) args[10];
                networkFlagEnabled = (Boolean) args[11];
                serverConnected = true;

                // runOnUiThread moves the dialog work from the socket callback onto the main
                // thread; a missing or differently typed activity throws, and the catch absorbs
                // it.
                if (askForNetwork) {
                    try {
                        MainActivity activity = (MainActivity) mainActivity;
                        Log.i("MainActivity", "Asked for network");
                        activity.runOnUiThread(new NetworkModeDialog(activity, false));
                    } catch (Exception e) {
                    }
                }
                //askForProfile
                boolean need_profile_info = (serverRequestedProfileId.equals(""));
                // An empty requested profile id opens the profile chooser; any other id is shown
                // directly.
                try {
                    if (need_profile_info) {
                        MainActivity activity = (MainActivity) mainActivity;
                        Log.i("MainActivity", "Asked for profile menu");
                        activity.runOnUiThread(new ProfileDialog(activity, false));
                    } else {
                        ((MainActivity) mainActivity).showProfile(serverRequestedProfileId);

                    }
                } catch (Exception e) {
                }

                // If audio sample rate is different to service's sample rate then re-make audio player
                if (srvAudioSampleRate != audioSampleRate) {
                    // The new rate is committed to MEM8 before the player is rebuilt, because
                    // startAudioPlayer reads the rate from preferences and not from
                    // audioSampleRate. Example: stored 11025, server sends 16000, so MEM8 becomes
                    // 16000 and the track is recreated at 16000. An equal rate leaves the current
                    // player as it is, even if it is null.
                    audioSampleRate = srvAudioSampleRate;
                    SharedPreferences.Editor editor = AppSettings.getInstance(WalkieTalkieService.this).preferences.edit();
                    editor.putInt("MEM8", audioSampleRate);
                    editor.commit();
                    stopAudioPlayer();
                    startAudioPlayer(WalkieTalkieService.this);
                }
            }

            // Cancelled on both success and failure replies, so a refused connection does not
            // trigger the timeout reconnect.
            if (serverConnectTimer != null) serverConnectTimer.cancel();
        }
    };

    /**
     * Static, but it writes the audioPlayer of the instance passed in. The rate always comes from
     * MEM8, falling back to 11025 when nothing is stored, and callers stop the old player first.
     */
    public static void startAudioPlayer(WalkieTalkieService walkieTalkieService) {
        Log.i("Walkie Talkie Service", "Audio Player Started");
        walkieTalkieService.audioPlayer = new AudioPlayer(AppSettings.getInstance(walkieTalkieService).preferences.getInt("MEM8", 11025));
    } //startAudioPlayer

    /**
     * Pauses a playing track, then stops and releases it so its native resources are freed before
     * the reference is dropped. It does nothing when no player exists.
     */
    public final void stopAudioPlayer() {
        Log.i("Walkie Talkie Service", "Audio Player Stopped");
        AudioPlayer ap = audioPlayer;
        if (ap != null) {
            if (ap.audioTrack != null) if (ap.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) ap.audioTrack.pause();
            if (ap.audioTrack != null) {
                if (ap.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) ap.audioTrack.stop();
                ap.audioTrack.release();
            }
            audioPlayer = null;
        }
    } //stopAudioPlayer

    /**
     * Clears recorderStarted first so the next requestPtt starts a fresh recording. Then it
     * interrupts the capture thread, clears the recording flag, and stops and releases the
     * AudioRecord before nulling the static reference. It is called when the stop timer fires,
     * when incoming audio arrives and in onDestroy.
     */
    public void stopAudioRecorder() {
        recorderStarted = false;
        Log.i("Walkie Talkie Service", "Audio Recorder Stopped");
        AudioRecorder recorder = audioRecorder;
        if (recorder != null) {
            Thread recorderThread = recorder.thread;
            if (recorderThread != null) {
                recorderThread.interrupt();
            }
            Log.i("AudioRecorder", "Audio Recorder Stopped");
            Thread amrThread = recorder.thread;
            if (amrThread != null) {
                amrThread.interrupt();
            }
            // recording is cleared before audioRecord is stopped, so the capture loop sees the
            // flag while the recorder still exists.
            recorder.recording = false;
            recorder.audioRecord.stop();
            recorder.audioRecord.release();
            Log.i("AudioRecorder", "Audio Recorder Released");
            audioRecorder = null;
        }//end of if - amr is not null
    } //stopAudioRecorder

    /**
     * Removes itself on the first response, so each sendNetworkTokenRequest gets exactly one
     * reply. Index 0 is the success flag, and 3 and 4 are the network name and token; both are
     * read before the flag is checked.
     */
    public Emitter.Listener networkTokenListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            socket.off("network-token-response");
            boolean connected = (Boolean) args[0];
            String networkName = (String) args[3];
            String networkToken = (String) args[4];

            if (connected) {
                Log.i("Walkie Talkie Service", "Server Network:" + networkName + ", " + networkToken);
                try {
                    ((MainActivity) mainActivity).onNetworkTokenReceived(networkToken, networkName);
                } catch (Exception e) {
                }
                // On success the token goes to AppSettings and the name to MEM6, but networkReady
                // is left alone; only networkConnectResponseListener sets it.
                AppSettings.getInstance(WalkieTalkieService.this).setNetworkToken(networkToken);
                SharedPreferences.Editor editor = AppSettings.getInstance(WalkieTalkieService.this).preferences.edit();
                editor.putString("MEM6", networkName);
                editor.commit();

            }
        }
    };

    /**
     * Only args[1] is read, and the count is passed to the UI with the online flag set to true.
     */
    public Emitter.Listener onlineCountListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            int onlineUsersCount = (Integer) args[1];
            Log.i("Walkie Talkie Service", "Number of Online Users: " + onlineUsersCount);
            try {
                ((MainActivity) mainActivity).setOnlineUsers(true, onlineUsersCount);
            } catch (Exception e) {
            }
        }
    };

    /**
     * A true flag sets connectionStopped before disconnecting, so connectSockets and the server
     * connect timeout both refuse to reconnect while it stays set.
     */
    public Emitter.Listener stopConnectionListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            boolean stop = (Boolean) args[0];
            Log.i("Walkie Talkie Service", "Stop Connection Received: " + stop);

            if (stop) {
                connectionStopped = true;
                disconnectSockets();
            }
        }
    };

    /**
     * Final stage. Success sets networkReady, which requestPtt, askToJoin and sendPttRelease
     * require, stores the token and MEM6 name, and rebuilds the player from MEM8 so incoming audio
     * has a track. Failure passes the returned token with an empty name to the UI and leaves
     * networkReady unchanged.
     */
    public Emitter.Listener networkConnectResponseListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            boolean connected = (Boolean) args[0];
            String networkName = (String) args[3];
            String networkToken = (String) args[4];
            Log.i("Walkie Talkie Service", "Network Connection Response: " + connected);

            if (connected) {
                networkReady = true;
                AppSettings.getInstance(WalkieTalkieService.this).setNetworkToken(networkToken);
                SharedPreferences.Editor editor = AppSettings.getInstance(WalkieTalkieService.this).preferences.edit();
                editor.putString("MEM6", networkName);
                editor.commit();

                stopAudioPlayer();
                startAudioPlayer(WalkieTalkieService.this);

                try {
                    ((MainActivity) mainActivity).onNetworkConnectResult(true, networkToken, networkName);
                } catch (Exception e) {
                }
            } else {
                try {
                    ((MainActivity) mainActivity).onNetworkConnectResult(false, networkToken, "");
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Read by position: direction, text size, color and text; a wrong type at any index throws
     * before the banner is shown.
     */
    public Emitter.Listener bannerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Banner Received");
            String direction = (String) args[0];
            Log.i("Walkie Talkie Service", "direction= " + direction);
            int size = (Integer) args[1];
            Log.i("Walkie Talkie Service", "Size=" + size);
            int color = (Integer) args[2];
            Log.i("Walkie Talkie Service", "Color=" + color);
            String text = (String) args[3];
            Log.i("Walkie Talkie Service", "Message" + text);

            // Example: the server sends 0xFF0000, which is 16711680; subtracting 16777216 gives
            // -65536, which is 0xFFFF0000 as an int, opaque red.
            try {
                //The server sends the color without its alpha channel
                ((MainActivity) mainActivity).showBanner(direction, size, color - 16777216, text);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Eight positional strings, all cast before use, so a missing index throws out of the
     * listener.
     */
    public Emitter.Listener popupListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Popup received");
            final String title = (String) args[0];
            final String message = (String) args[1];
            final String okText = (String) args[2];
            final String cancelText = (String) args[3];
            final String link = (String) args[4];
            final String appPackageAddressText = (String) args[5];
            final String cloudAction = (String) args[6];
            final String removePageText = (String) args[7];
            Log.i("Walkie Talkie Service", "Received Link: " + link);

            // The string true removes the popup-page handler, so later popups are ignored until
            // connectSockets registers it again; the popup in hand is still shown.
            if (removePageText.equals("true")) {
                socket.off("popup-page");
            }

            try {
                MainActivity activity = (MainActivity) mainActivity;
                Log.i("MainActivity", "Popup Received ");
                activity.runOnUiThread(new ShowPopupTask(activity, message, link, cancelText, okText, cloudAction, appPackageAddressText));
            } catch (Exception e) {
            }
        }
    };

    /**
     * Handles one incoming speech chunk. Index 0 says whether to play, 2 and 3 identify the
     * talker, and 4 must be a byte array or the chunk is ignored. Alerts come first, then local
     * recording is stopped, the busy window is restarted, and the bytes are written to the track.
     */
    public Emitter.Listener pttAudioListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            boolean shallIPlay = (Boolean) args[0];
            if (shallIPlay) {
                String talkerId = (String) args[2];
                String talkerName = (String) args[3];

                Log.i("Walkie Talkie Service", "Ptt Received: " + talkerId + " , " + talkerName);
                if (args[4] instanceof byte[]) {
                    // pttBusy is set only after a chunk has actually been played, so alerts fire
                    // on the first chunk of a transmission. When playback is skipped because the
                    // app is in the background with background audio off, pttBusy stays false and
                    // every chunk repeats the alert block.
                    byte[] audio = (byte[]) args[4];

                    //only if the playback is not busy, we need to do the alerts
                    if (!pttBusy) {
                        //Vibration Process
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // The volume is rescaled to 0 to 10. With a maximum of 15 and a current
                        // volume of 1, 1 / 1.5 = 0.67 truncates to 0 and the phone vibrates if
                        // MEM14 allows; a volume of 2 gives 1.33, so level 1 and no vibration.
                        float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        streamVolume = (streamVolume / (maxStreamVolume / 10));
                        int volumeLevel = (int) streamVolume;
                        if (volumeLevel < 1) {
                            if (AppSettings.getInstance(WalkieTalkieService.this).preferences.getBoolean("MEM14", true))
                                vibratePhone();
                        }

                        //Notification Process
                        if (AppSettings.getInstance(WalkieTalkieService.this).preferences.getBoolean("MEM13", true)) {
                            // MEM13 defaults to true, so talker notifications are on unless the
                            // setting is turned off; tapping one opens MainActivity as a launcher
                            // start would.
                            Intent i = new Intent(WalkieTalkieService.this, MainActivity.class);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setAction(Intent.ACTION_MAIN);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent pendingIntent;
                            pendingIntent = PendingIntent.getActivity(WalkieTalkieService.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            // Both branches post id 102, auto-cancelling and alerting only once,
                            // so repeated chunks update one notification instead of alerting
                            // again; pttPlaybackTimer cancels 102 when playback ends.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                                String channelName = "channel_1";
                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                                NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager1.createNotificationChannel(notificationChannel);

                                NotificationCompat.Builder notificationBuilder11 = new NotificationCompat.Builder(WalkieTalkieService.this, NOTIFICATION_CHANNEL_ID);
                                notificationBuilder11.setContentTitle(talkerName+" "+WalkieTalkieService.this.getResources().getString(R.string.IS_TALKING));
                                notificationBuilder11.setContentText("");
                                notificationBuilder11.mNotification.icon = R.mipmap.ic_launcher_round;
                                notificationBuilder11.mContentIntent = pendingIntent;
                                notificationBuilder11.mColor = Color.RED;
                                notificationBuilder11.setFlag(Notification.FLAG_ONGOING_EVENT, false);
                                notificationBuilder11.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                notificationBuilder11.setSound(defaultSoundUri);
                                notificationBuilder11.mOnlyAlertOnce = true;
                                notificationBuilder11.mNotification.vibrate = new long[]{100, 100, 100, 100};
                                notificationBuilder11.mPriority = Notification.PRIORITY_DEFAULT;
                                notificationManager1.notify(102, notificationBuilder11.build());
                            } else {
                                //build compat notification
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(WalkieTalkieService.this, "miscellaneous");
                                builder.mNotification.icon = R.mipmap.ic_launcher_round;
                                builder.setContentTitle(talkerName+" "+WalkieTalkieService.this.getResources().getString(R.string.IS_TALKING));
                                builder.setContentText("");
                                builder.mContentIntent = pendingIntent;
                                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                builder.mColor = Color.RED;
                                builder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
                                builder.setSound(defaultSoundUri);
                                builder.mOnlyAlertOnce = true;
                                builder.mNotification.vibrate = new long[]{100, 100, 100, 100};
                                builder.mPriority = Notification.PRIORITY_DEFAULT;
                                // A fresh NotificationManagerCompat replaces compatNotifier on
                                // each notification, and onDestroy later uses the latest one to
                                // cancel everything.
                                compatNotifier = new NotificationManagerCompat(WalkieTalkieService.this);
                                NotificationManagerCompat notifier = compatNotifier;
                                Notification l = builder.build();
                                // Post through the compat manager, using the side channel when the notification asks for it
                                Bundle extras = NotificationCompat.getExtras(l);
                                if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                                    notifier.pushSideChannelQueue(new NotificationManagerCompat.NotifyTask(notifier.mContext.getPackageName(), 102, null, l));
                                    notifier.mNotificationManager.cancel(null, 102);
                                } else {
                                    notifier.mNotificationManager.notify(null, 102, l);
                                }
                            }

                        }
                    } //end pttbusy

                    // Incoming speech ends any local recording and clears recorderStarted, so
                    // sending and receiving do not run together.
                    stopAudioRecorder();
                    boolean isInForeground = false;
                    try {
                        // Any failure reading MainActivity.visible leaves the app treated as being
                        // in the background.
                        isInForeground = MainActivity.visible;
                    } catch (Exception e) {
                    }

                    //The busy flag ends one second after the last received audio
                    pttPlaybackTimer.cancel();
                    // cancel followed by start resets the one-second countdown; for example,
                    // chunks at 0, 400 and 800 ms end the busy window at 1800 ms.
                    pttPlaybackTimer.start();

                    //check if we need to play it automatically. we always play if the app is foreground. if not then play, only if decided to play automatically
                    if (AppSettings.getInstance(WalkieTalkieService.this).isAudioInBackground() || isInForeground == true) {
                        // With no player the chunk is dropped and pttBusy is not set.
                        if (audioPlayer != null) {
                            try {
                                // The chunk is queued first, and play is called only when the
                                // track is not already playing, so consecutive chunks stream
                                // through one started track until pttPlaybackTimer pauses it.
                                audioPlayer.audioTrack.write(audio, 0, audio.length);
                                audioPlayer.audioTrack.getPlaybackHeadPosition();
                            } catch (Exception e) {
                                Log.i("AudioPlayer", "Load Audio" + e);
                            }
                            AudioPlayer player = audioPlayer;
                            try {
                                AudioTrack track = player.audioTrack;
                                if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    player.audioTrack.play();
                                }
                            } catch (Exception e) {
                                Log.i("AudioPlayer", "Play Audio" + e);
                            }
                            pttBusy = true;
                        }
                    }

                    // The talker label is shown for every chunk, even when the audio itself was
                    // not played.
                    try {
                        ((MainActivity) mainActivity).runOnUiThread(new ShowTalkerTextTask((MainActivity) mainActivity, talkerId, talkerName, true));
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Vibrates for 100 ms; any exception from the service lookup or the call is ignored.
     */
    private void vibratePhone() {
        //This vibrates the phone
        try {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        } catch (Exception e) {
        }
    } //vibratephone

    /**
     * Server notice that the channel is taken: releasePtt stops local recording after its 300 ms
     * delay and sends the release, and the UI shows the busy notice.
     */
    public Emitter.Listener pttBusyListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            boolean busy = (Boolean) args[0];
            Log.i("Walkie Talkie Service", "Ptt Network Busy Received");
            if (busy) {
                //The network is busy, so the PTT key needs to be released
                releasePtt();

                try {
                    MainActivity activity = (MainActivity) mainActivity;
                    Log.i("MainActivity", "network busy");
                    activity.runOnUiThread(new NetworkBusyTask(activity));
                } catch (Exception e) {
                }
            }
        }
    };

    //Warning Listener
    public Emitter.Listener warningListener = new Emitter.Listener() {
        // Read by position: text size, color and text. The color gets the same alpha adjustment as
        // banners, and the activity vibrates for 300 ms.
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Warning Received");
            final int textSize = (Integer) args[0];
            final int color = (Integer) args[1];
            String warningText = (String) args[2];

            try {
                MainActivity activity = (MainActivity) mainActivity;
                activity.runOnUiThread(new ShowWarningTask(activity, warningText, color - 16777216, textSize));
                activity.vibrate(300);
            } catch (Exception e) {
            }
        }
    };

    //Online Users Listener
    public Emitter.Listener onlineUsersListener = new Emitter.Listener() {
        // Walks three parallel arrays of names, phone ids and info strings by the names array's
        // length. Entries whose phone id equals this device's phoneId are skipped, and the rest
        // are packed to the front with j. Only the phone ids, trimmed to j by Arrays.copyOf, go to
        // DimOfflineProfilesTask.
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Online Users List Received");
            JSONArray jNames = (JSONArray) args[0];
            JSONArray jMobile = (JSONArray) args[1];
            JSONArray jInfo = (JSONArray) args[2];

            final String[] namesSelected = new String[jNames.length()];
            // mobileCount is one less than the array length and is only logged.
            int mobileCount = jMobile.length() - 1;
            final String[] mobilesSelected = new String[jMobile.length()];
            final String[] usersSelected = new String[jInfo.length()];
            int j = 0;
            // If the mobile or info array is shorter than names, getString throws JSONException
            // for that index and the entry is skipped without advancing j. Example: mobiles [x,
            // self, z] gives j = 2 and passes [x, z].
            for (int i = 0; i < (jNames.length()); i++) {
                String aName = null;
                try {
                    aName = jNames.getString(i);
                    String aMobile = jMobile.getString(i);
                    String anInfo = jInfo.getString(i);

                    //we need to run profile list builder for all users, other than this user
                    if (!aMobile.equals(phoneId)) {
                        usersSelected[j] = anInfo;
                        namesSelected[j] = aName;
                        mobilesSelected[j] = aMobile;
                        j++;
                    }

                } catch (JSONException e) {}

            }
            try {
                MainActivity activity = (MainActivity) mainActivity;
                Log.i("MainActivity", "Online Users List Received: " + mobileCount);
                activity.runOnUiThread(new DimOfflineProfilesTask(activity, Arrays.copyOf(mobilesSelected, j)));
            } catch (Exception e) {
            }
        }
    };

    /**
     * Index 0 is the network name and index 1 an array of user objects with phone_id, user_name
     * and online_status. The same self-filter and packing as the online list run here, and four
     * parallel arrays trimmed to j go to BuildProfileListTask.
     */
    public Emitter.Listener networkUsersListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Walkie Talkie Service", "Network Users List Received");
            final ArrayList userList = new ArrayList();
            String networkName = (String) args[0];
            JSONArray connectedUserInfo = (JSONArray) args[1];

            final String[] usersSelected = new String[connectedUserInfo.length()];
            final String[] mobilesSelected = new String[connectedUserInfo.length()];
            int userCount = connectedUserInfo.length() - 1;
            final String[] namesSelected = new String[connectedUserInfo.length()];
            boolean[] onlineStatus = new boolean[connectedUserInfo.length()];
            int j = 0;
            for (int i = 0; i < (connectedUserInfo.length()); i++) {
                // This local phoneId hides the static field, which is why the comparison below
                // names WalkieTalkieService.phoneId.
                String phoneId = null;
                String userName = null;
                boolean online = false;

                try {
                    JSONObject aUser = (JSONObject) connectedUserInfo.get(i);
                    // optString returns an empty string instead of null for a missing key, so the
                    // equals call below does not throw; a missing or non-boolean online_status
                    // falls back to false.
                    phoneId = aUser.optString("phone_id");
                    userName = aUser.optString("user_name");
                    online = false;
                    try {
                        online = aUser.getBoolean("online_status");
                    } catch (Exception e) {
                        online = false;
                    }

                    //we need to run profile list builder for all users, other than this user
                    if (!phoneId.equals(WalkieTalkieService.phoneId)) {
                        // info strings are always empty here, because this list carries no
                        // per-user info.
                        namesSelected[j] = userName;
                        usersSelected[j] = "";
                        mobilesSelected[j] = phoneId;
                        onlineStatus[j] = online;
                        j++;
                    }

                } catch (JSONException e) {
                }

            }

            try {
                MainActivity activity = (MainActivity) mainActivity;
                Log.i("MainActivity", "Network Users List Received: " + userCount);
                // Each array is cut to the j kept users, so all four stay the same length and
                // aligned by index.
                activity.runOnUiThread(new BuildProfileListTask(activity, Arrays.copyOf(namesSelected, j), Arrays.copyOf(mobilesSelected, j),
                        Arrays.copyOf(onlineStatus, j), Arrays.copyOf(usersSelected, j)));
            } catch (Exception e) {
            }
        }
    };

    /**
     * A single 6-second countdown. connectListener starts it, and serverConnectedListener and
     * onDestroy cancel it. If it runs out while power is on and no stop was requested, the whole
     * socket is torn down and rebuilt.
     */
    public CountDownTimer serverConnectTimer = new CountDownTimer(6000, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            Log.i("Walkie Talkie Service", "Server Connect Timeout");
            if (AppSettings.getInstance(WalkieTalkieService.this).isPowerOn() && !connectionStopped) {
                reconnectSockets();
            }
        }
    };
    /**
     * Ends the busy window one second after the last restart. It clears pttBusy, pauses the track,
     * plays effect 1 when sounds are on and the audio would be heard, clears the talker label and
     * removes talker notification 102.
     */
    public CountDownTimer pttPlaybackTimer = new CountDownTimer(1000, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            pttBusy = false;
            AudioPlayer ap = audioPlayer;
            if (ap != null && ap.audioTrack != null) if (ap.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) ap.audioTrack.pause();

            boolean isInForeground = false;
            try {
                isInForeground = MainActivity.visible;
            } catch (Exception e) {
            }
            // The end beep uses the same foreground-or-background-audio test as playback, checked
            // at the moment the window closes.
            if (AppSettings.getInstance(WalkieTalkieService.this).isSoundEnabled() && (AppSettings.getInstance(WalkieTalkieService.this).isAudioInBackground() || isInForeground == true))
                playSound(1);
            try {
                ((MainActivity) mainActivity).runOnUiThread(new ShowTalkerTextTask((MainActivity) mainActivity, "", "", false));
            } catch (Exception e) {
            }
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Only id 102 is cancelled; the foreground notification 103 stays.
            nMgr.cancel(102);
        }
    };

    //This timer stops the recording shortly after the PTT is released and sends the release
    public CountDownTimer pttStopTimer = new CountDownTimer(300, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        // With a 300 ms total and a 1000 ms interval, no tick fires, and onFinish runs 300 ms
        // after releasePtt. It plays effect 0, stops the recorder and then emits
        // ptt-audio-release, so the release goes out after recording stops. A new press within
        // those 300 ms cancels it through requestPtt.
        public void onFinish() {

            Log.i("Walkie Talkie Service", "PTT Stop CountDownTimer");

            if (AppSettings.getInstance(WalkieTalkieService.this).isSoundEnabled())
                playSound(0);

            stopAudioRecorder();
            sendPttRelease();

            try {
                ((MainActivity) mainActivity).updatePttView(false, pttDuration, (pttHoldSeconds - pttHoldElapsed));
            } catch (Exception e) {
            }
        }
    };

    /**
     * Counts the completed one-second runs of pttReleaseTimer and goes back to 0 when the release
     * window closes.
     */
    public int releaseCounter = 0;
    public CountDownTimer pttReleaseTimer = new CountDownTimer(1000, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        // Chains itself one second at a time. With pttReleaseSeconds 3 it finishes at 1 s and 2 s
        // with the counter below 3 and restarts, then at 3 s resets the counter, cancels
        // pttHoldTimer and zeroes pttHoldElapsed. A value of 0 or 1 closes the window after the
        // first second.
        public void onFinish() {
            releaseCounter++;
            //Keep the counter alive until the release seconds period
            if (releaseCounter < pttReleaseSeconds) {
                pttReleaseTimer.start();
            } else {
                releaseCounter = 0;
                //Make sure the count down timers are stopped and the counters are reset.
                Log.i("Walkie Talkie Service", "PTT Release CountDownTimer: " + pttReleaseSeconds + "");
                // requestPtt cancels this timer, so a press inside the window keeps the hold count
                // running from where it stopped.
                pttHoldTimer.cancel();
                pttHoldElapsed = 0;
                holdTimerRunning = false;
            }
        }

    };

    public CountDownTimer pttHoldTimer = new CountDownTimer(1000, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        // Counts held seconds, restarting once per second. With pttHoldSeconds 10, the tenth
        // finish resets pttHoldElapsed, shows the hold alert with pttMaxCount and calls
        // releasePtt. If the server sends 0, the first finish already ends the press after one
        // second.
        public void onFinish() {
            Log.i("Walkie Talkie Service", "PTT Hold CountDownTimer");
            pttHoldElapsed++;
            if (pttHoldElapsed < pttHoldSeconds) {
                //Tick The Timer Again
                pttHoldTimer.start();
                try {
                    ((MainActivity) mainActivity).updatePttView(recorderStarted, pttDuration, (pttHoldSeconds - pttHoldElapsed));
                } catch (Exception e) {
                }
            } else {
                // holdTimerRunning stays true on this path until pttReleaseTimer clears it, so a
                // press before then does not restart the hold count.
                pttHoldElapsed = 0;
                //Tell the user that the hold limit was reached
                try {
                    ((MainActivity) mainActivity).runOnUiThread(new PttHoldAlertTask((MainActivity) mainActivity, pttHoldSeconds, pttMaxCount));
                } catch (Exception e) {
                }
                releasePtt();
            }
        }
    };

    /****************************************************************************************************
     *                                      Action Methods
     ****************************************************************************************************/
    public void askToJoin(String targetUserId, String groupId, String userName) {
        // Sent only after all three connection stages; otherwise the request is dropped without
        // notice. The fixed first argument and phoneId come before the target, group and name.
        if (socketAuthenticated && serverConnected && networkReady) {
            Log.i("Walkie Talkie Service", "Ask to join request sent for: " + userName);
            socket.emit("ask-to-join", "TEST_GOOGLE_ID",
                    phoneId, targetUserId, groupId, userName);
        } //if
    }; //askToJoin

    /**
     * Positional payload answered by the server-connected event: identifiers, stored network
     * token, phone type, model, a constant, SDK level, installer, signature, package, user name,
     * network name and id, language, and the rotated token from MEM17.
     */
    private void connectToServer() {
        if (socketAuthenticated) {
            socket.emit("user-connect-request", "TEST_GOOGLE_ID",
                    phoneId, AppSettings.getInstance(WalkieTalkieService.this).getNetworkToken(), phoneType, Build.MODEL, 33,
                    Build.VERSION.SDK_INT, installerPackage, appSignature, getPackageName(), AppSettings.getInstance(WalkieTalkieService.this).getUserName(),
                    AppSettings.getInstance(WalkieTalkieService.this).getNetworkName(), AppSettings.getInstance(WalkieTalkieService.this).getNetworkId(), Locale.getDefault().getLanguage(),
                    AppSettings.getInstance(WalkieTalkieService.this).preferences.getString("MEM17", ""));
        } //if
    }; //connetToServer

    /**
     * Needs authentication and the server-connected stage but not networkReady; the answer arrives
     * at networkConnectResponseListener, which sets networkReady.
     */
    public void connectToNetwork(String networkToConnect) {
        if (socketAuthenticated && serverConnected) {
            socket.emit("user-network-connect-request", "TEST_GOOGLE_ID",
                    phoneId, AppSettings.getInstance(WalkieTalkieService.this).getNetworkToken(), networkToConnect);
        } //if
    }; //connectToNetwork

    /**
     * Any earlier handler is removed before one is added, so exactly one networkTokenListener is
     * registered per request, and it removes itself once its response arrives.
     */
    public void sendNetworkTokenRequest(String networkPassword) {
        if (socketAuthenticated && serverConnected) {
            socket.off("network-token-response");

            socket.on("network-token-response", networkTokenListener);
            socket.emit("user-new-network-token-request", "TEST_GOOGLE_ID",
                    phoneId, AppSettings.getInstance(WalkieTalkieService.this).getNetworkToken(), networkPassword);
        } //if
    }; //sendNetworkTokenRequest

    /**
     * Does nothing with power off. disconnectSockets uses socket without a null check, so
     * connectSockets must have run before this.
     */
    public void reconnectSockets() {
        if (AppSettings.getInstance(WalkieTalkieService.this).isPowerOn()) {
            disconnectSockets();
            connectSockets();
        }
    } //reconnectSockets

    /**
     * Removes every handler by event name, including network-token-response, then disconnects and
     * resets the three stage flags. socket must not be null.
     */
    public void disconnectSockets() {
        Log.i("Walkie Talkie Service", "Sockets Off");
        //Destroy All listeners
        socket.off("connect");
        socket.off("disconnect");
        socket.off("authenticated");
        socket.off("server-connected");
        socket.off("network-token-response");
        socket.off("number-of-online-users");
        socket.off("stop-connection");
        socket.off("network-connect-response");
        socket.off("banner-message");
        socket.off("popup-page");
        socket.off("ptt-audio");
        socket.off("ptt-audio-busy");
        socket.off("warning-message");
        socket.off("online-users-info");
        socket.off("list-of-network-users");
        //Disconnect Socket
        socket.disconnect();

        //reset the static variables
        socketAuthenticated = false;
        serverConnected = false;
        networkReady = false;
    }

    /**
     * Does nothing unless power is on and no stop was requested. Otherwise it builds an OkHttp
     * client with the app's socket trust manager and hostname verifier, installs it as the
     * Socket.IO default for both web socket and HTTP calls, creates the socket, registers every
     * handler and then connects.
     */
    public void connectSockets() {
        Log.i("Walkie Talkie Service", "Sockets On");
        //Connect Socket
        if (AppSettings.getInstance(WalkieTalkieService.this).isPowerOn() && !connectionStopped) {
            try {
                OkHttpClient httpClient = null;
                try {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, new TrustManager[]{new SocketTrustManager()}, new SecureRandom());
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.hostnameVerifier(new SocketHostnameVerifier());
                    clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), new SocketX509TrustManager());
                    httpClient = clientBuilder.build();
                } catch (NoSuchAlgorithmException | KeyManagementException e) {
                    e.printStackTrace();
                }
                IO.setDefaultOkHttpWebSocketFactory(httpClient);
                IO.setDefaultOkHttpCallFactory(httpClient);
                //The address can be pointed elsewhere with the walkie.server.url system property
                socket = IO.socket(System.getProperty("walkie.server.url", "https://walkie-server.example:8102/"));
                // The library retries dropped transports on its own, while serverConnectTimer
                // covers a connected socket that never finishes the handshake.
                io.socket.client.Manager manager = socket.io();
                //Reconnect with a 5 second delay and a 30 second timeout
                manager.reconnection(true);
                manager.reconnectionDelay(5000L);
                manager.reconnectionDelayMax(300L);
                manager.timeout(30000L);
            } catch (URISyntaxException e) { }
            // All handlers are registered before connect is called, so the connect event reaches
            // connectListener.
            socket.on("connect", connectListener);
            socket.on("disconnect", disconnectListener);

            //Get Provisions Listeners
            socket.on("authenticated", authenticatedListener);
            socket.on("server-connected", serverConnectedListener);

            //Network level
            socket.on("number-of-online-users", onlineCountListener);
            socket.on("stop-connection", stopConnectionListener);
            socket.on("network-connect-response", networkConnectResponseListener);

            //Banner Messaging
            socket.on("banner-message", bannerListener);

            //Popup Message
            socket.on("popup-page", popupListener);

            //Talk Data
            socket.on("ptt-audio", pttAudioListener);
            socket.on("ptt-audio-busy", pttBusyListener);

            //Warning or Error Messages
            socket.on("warning-message", warningListener);

            //List of Users
            socket.on("online-users-info", onlineUsersListener);
            socket.on("list-of-network-users", networkUsersListener);

            // connect returns at once; the banner below stays up while the handshake runs through
            // connectListener and the later listeners.
            socket.connect();

            try {
                ((MainActivity) mainActivity).showBanner("left_to_right", 16, getResources().getColor(R.color.white), getResources().getString(R.string.CONNECTING_SERVER));
            } catch (Exception e) {
            }
        }
    } //end connectSockets

    //Request physical button's PTT
    public void requestPtt() {

        //IF THE NETWORK IS NOT READY, THEN DO NOT RECORD AUDIO
        if (networkReady == false) {
            // Without networkReady the press only shows the no-network notice; no recording or
            // timer starts and pttHeld stays false.
            Log.i("Walkie Talkie Service", "No Network for Ptt");
            try {
                MainActivity activity = (MainActivity) mainActivity;
                Log.i("MainActivity", "no network");
                activity.runOnUiThread(new NoNetworkTask(activity));
            } catch (Exception e) {
            }
        } else if (pttBusy == true) {
            //DO NOT ALLOW THE PTT TO START IF IS ALREADY OCCUPIED
            //SHOW MESSAGE TO THE USER STATING THAT YOU ARE SIMULTANEOUSLY TALKING
            try {
                // While incoming audio is playing, the press is refused with a busy notice and
                // nothing else changes.
                MainActivity activity = (MainActivity) mainActivity;
                Log.i("MainActivity", "ptt busy");
                activity.runOnUiThread(new PttBusyTask(activity));
            } catch (Exception e) {
            }
            Log.i("Walkie Talkie Service", "PTT Busy");
        } else {

            // Accepted press: the UI shows the talk state with the remaining hold seconds, for
            // example 10 - 0 = 10 on a first press.
            try {
                ((MainActivity) mainActivity).updatePttView(true, pttDuration, (pttHoldSeconds - pttHoldElapsed));
            } catch (Exception e) {
            }

            //Mark the PTT as held
            pttHeld = true;

            //Start the recorder if it is not running yet
            if (recorderStarted == false) {
                // A recorder is built only when the static reference is null. Its callback is a
                // WalkieTalkieListener bound to this service, its thread is started once, and
                // recording is then enabled.
                recorderStarted = true;
                Log.i("Walkie Talkie Service", "Audio Recorder Started");
                if (audioRecorder == null) {
                    AudioRecorder amr = new AudioRecorder(audioSampleRate);
                    audioRecorder = amr;
                    //set microphone callback
                    amr.callback = new WalkieTalkieListener(this);
                    if (amr.thread == null) {
                        (amr.thread = new Thread(amr)).start();
                    }
                    amr.recording = true;
                    Log.i("AudioRecorder", "Audio Recorder Started");
                }
            } else {
                //Make sure that other timer is also cancelled so that it wont close recording
                pttStopTimer.cancel();
            }

            //Start counting the hold time
            if (holdTimerRunning == false) {
                // Started once per hold period; pttReleaseTimer or the hold limit path later lets
                // it start again.
                holdTimerRunning = true;
                pttHoldTimer.start();
            }
            //As at this time the user is still talking, we need to be sure that release timer is not running anymore
            pttReleaseTimer.cancel();
        } //else

    } //requestPttMethod

    /**
     * Acts only if a press was accepted since the last release, so repeated releases and releases
     * after a refused press do nothing. The 300 ms stop timer is reset before it starts so two
     * releases never overlap, and the release window begins counting toward the hold reset.
     */
    public void releasePtt() {
        Log.i("Walkie Talkie Service", "Released PTT");
        if (pttHeld) {
            //reset the toggle of physical button
            pttHeld = false;
            //Start Timer before turning off sound
            pttStopTimer.cancel();
            pttStopTimer.start();
            pttReleaseTimer.start();
        }
    } //releasePtt

    /**
     * Needs all three stages; if the connection dropped while talking, no release is sent.
     */
    public void sendPttRelease() {
        if (socketAuthenticated && serverConnected && networkReady) {
            Log.i("Walkie Talkie Service", "PTT Release Sent");
            socket.emit("ptt-audio-release", "TEST_GOOGLE_ID", phoneId, AppSettings.getInstance(WalkieTalkieService.this).getNetworkToken(), true);
        } //if
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, whose getService hands out this instance.
        return binder;
    }

    //Destroy the service
    @Override
    public void onDestroy() {
        // Tears down notifications, the socket, audio and the connect timeout. Then, unless
        // skipRestart was set, it registers RestartServiceReceiver for connectivity changes and
        // the RestartService action. skipRestart is reset afterwards, so it suppresses only one
        // restart.
        super.onDestroy();
        Log.i("Walkie Talkie Service", "Service Destroyed");
        Log.i("Walkie Talkie Service", "Service Kill Request");

        try {
            // compatNotifier is null unless a pre-Oreo talker notification was posted; the
            // resulting exception skips the cancel calls.
            NotificationManagerCompat notifier = compatNotifier;
            notifier.mNotificationManager.cancelAll();
            // On KitKat and older, a cancel-all task is also queued for side-channel listeners.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                notifier.pushSideChannelQueue(new NotificationManagerCompat.CancelTask(notifier.mContext.getPackageName()));
            }

        } catch (Exception e) {
        }

        //If Socket is connected then disconnect
        if (socket != null) {
            if (socket.connected()) {
                Log.i("Walkie Talkie Service", "Service Disconnect Emit Sent");
            }
            //A disconnected socket may be reconnecting, so it is closed as well
            socket.disconnect();

            // With the static reference nulled, disconnectSockets and reconnectSockets cannot run
            // until connectSockets creates a new socket.
            socket = null;
        }

        //It is important to stop both of these as there is no way to know when the audio is paused in the service
        //therefore, its better to stop them both and let the service gets killed
        stopAudioPlayer();
        stopAudioRecorder();

        // Cancelling the timeout keeps a pending connect timeout from reconnecting after the
        // service is gone.
        if (serverConnectTimer != null) serverConnectTimer.cancel();

        try {
            if (!skipRestart) {

                Log.i("Walkie Talkie Service", "Service Restarted");
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                intentFilter.addAction("RestartService");
                BroadcastReceiver sessionReceiver = new RestartServiceReceiver();
                registerReceiver(sessionReceiver, intentFilter);
            }
            skipRestart = false;
        } catch (Exception e) {
            // The catch path registers the same receiver without checking skipRestart and leaves
            // skipRestart unchanged.
            Log.i("Walkie Talkie Service", "Service Kill Error " + e);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("RestartService");
            BroadcastReceiver sessionReceiver = new RestartServiceReceiver();
            registerReceiver(sessionReceiver, intentFilter);
        }

    }

}
