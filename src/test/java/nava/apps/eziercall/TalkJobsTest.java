/*
 * Drives MainActivity and WalkieTalkieService against StandInServer. The harness's peer acts as a
 * second member named Bob in a network called Crew. Setup has Bob create the network and record
 * every ptt-audio event he receives, while a Robolectric audio listener counts the bytes the app
 * plays. The app's own name is stored under MEM5, and joinNetwork stores the token under MEM7
 * before MainActivity starts. The microphone is faked through ShadowAudioRecord, so each test
 * chooses how many tone buffers the app can record. Tests press push-to-talk or volume keys, move
 * the clock or poll with waitFor, then check banners, the recorder, the member list, the
 * notification and vibration.
 */
package nava.apps.eziercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Main.WalkieTalkieService;

/** Talking, hearing, the member list and the volume keys, with a second member ("Bob") on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest extends AppHarness {
    /**
     * Bob's network token from setup; it goes under MEM7, into Bob's sends and into the server
     * lines the tests search.
     */
    String token;
    /**
     * Holds the argument array of each ptt-audio event Bob receives. It is filled by event
     * callbacks while waitFor polls it, hence the thread-safe list.
     */
    final List<Object[]> heard = new CopyOnWriteArrayList<>();
    final AtomicInteger bytesPlayed = new AtomicInteger();
    /**
     * Counts the bytes written to any AudioTrack, so one of Bob's buffers can be checked as
     * exactly 4410 bytes played.
     */
    final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, audio, format) -> bytesPlayed.addAndGet(audio.length);

    /** Bob connects and creates a network; the app ("Alice") is not started yet. */
    @Before
    public void setUpPeerNetwork() throws Exception {
        // Clearing the log means countServerLines only finds lines from this test.
        StandInServer.log.clear();
        // The default microphone has zero buffers, so any recording reads nothing and waits until
        // a test sets another count.
        microphone(0);
        ShadowAudioTrack.addAudioDataListener(player);
        token = createNetworkElsewhere("Crew");
        peer.on("ptt-audio", heard::add);
        // commit writes synchronously, so the name is stored before the app starts and reads it.
        prefs().edit().putString("MEM5", "Alice").commit();
    }

    @After
    public void tearDownPeer() {
        // A recorder still running after a failed test is stopped so its thread does not run into
        // the next test.
        if (WalkieTalkieService.audioRecorder != null) service.stopAudioRecorder();
        // The listener is registered statically on ShadowAudioTrack, so it must be removed or it
        // would keep counting in later tests.
        ShadowAudioTrack.removeAudioDataListener(player);
    }

    /** The microphone gives that many buffers of tone, then waits until the recorder is stopped; -1 fails the read. */
    static void microphone(int buffers) {
        AtomicInteger left = new AtomicInteger(buffers);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // A negative count makes every read fail; the recorder error banner test uses -1.
                if (buffers < 0) return AudioRecord.ERROR_INVALID_OPERATION;
                // Once the buffers are used up, the read sleeps up to a minute, which puts the
                // recorder thread into TIMED_WAITING. An interrupt ends the sleep early, restores
                // the interrupt flag and reports 0 bytes.
                if (left.getAndDecrement() <= 0) {
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                // Writes 16-bit little-endian samples of a sine with amplitude 20000. For example,
                // i = 8 gives 20000·sin(1) ≈ 16829, stored as its low byte and then its high byte.
                // A trailing odd byte is left untouched.
                for (int i = 0; i + 1 < size; i += 2) {
                    int sample = (int) (20000 * Math.sin(i / 8.0));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
    }

    void joinNetwork() {
        // Stores the token before MainActivity starts and waits for networkReady, so each test
        // that calls this begins inside Crew.
        prefs().edit().putString("MEM7", token).commit();
        startMain();
        waitFor("the app in Bob's network", () -> WalkieTalkieService.networkReady);
    }

    void touchPtt(int action) {
        long now = SystemClock.uptimeMillis();
        // A single-point touch at (10, 10) with equal down and event times, dispatched straight to
        // the button.
        activity.pttButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    void peerTalks() {
        // Bob sends one 4410-byte buffer tagged with his id and the token; the talker label naming
        // him shows that the app received it.
        peer.emit("ptt-audio-send", "G", PEER_ID, token, new byte[4410]);
        waitFor("Bob's audio at the app", () -> activity.talkerInfo.getText().toString().equals("Talker: Bob"));
    }

    /** Bob has heard that many buffers and the recorder thread waits on the microphone, its screen updates posted. */
    void waitForHeard(int buffers) {
        // heard.size() must equal buffers exactly, so an extra send makes this wait time out.
        waitFor("the app's audio at Bob", () -> heard.size() == buffers
                && WalkieTalkieService.audioRecorder.thread.getState() == Thread.State.TIMED_WAITING);
    }

    void releasedAtServer() {
        // Polls the server log for a ptt-audio-release line that carries this token.
        waitFor("the release at the server", () -> countServerLines("ptt-audio-release", token) > 0);
    }

    static void assertShown(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /**
     * Recording has ended only when the service field is cleared and the overlay is INVISIBLE
     * rather than GONE.
     */
    void assertNotRecording() {
        assertNull(WalkieTalkieService.audioRecorder);
        assertEquals(View.INVISIBLE, activity.recordingLayout.getVisibility());
    }

    long vibrated() {
        // Returns the duration of the last vibration the shadow vibrator recorded, 0 before any.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void pttButtonTalksToTheNetworkUntilReleased() {
        joinNetwork();
        microphone(2);
        touchPtt(MotionEvent.ACTION_DOWN);
        assertShown(activity.recordingLayout);
        assertEquals("3", activity.recordingCounter.getText().toString());
        waitForHeard(2);
        Object[] audio = heard.get(0);
        assertEquals(WalkieTalkieService.phoneId, audio[2]);
        assertEquals("Alice", audio[3]);
        assertTrue(((byte[]) audio[4]).length > 0);

        // Releasing the button and waiting 300 ms stops the recorder and hides the overlay; the
        // server must then log the release.
        touchPtt(MotionEvent.ACTION_UP);
        advance(300);
        assertNotRecording();
        releasedAtServer();
    }

    @Test
    public void holdingPastTheHoldSecondsShowsTheLimitAndReleases() {
        joinNetwork();
        touchPtt(MotionEvent.ACTION_DOWN);
        advance(1000);
        assertEquals("2", activity.recordingCounter.getText().toString());
        advance(2000);
        assertShown(activity.pttHoldAlert);
        advance(300);
        assertNotRecording();
        releasedAtServer();
    }

    @Test
    public void pttOutsideANetworkShowsTheNoNetworkBanner() {
        // Without joining a network, a press shows the no-network banner and never creates a
        // recorder.
        startConnected();
        touchPtt(MotionEvent.ACTION_DOWN);
        assertShown(activity.networkAlert);
        assertNotRecording();
    }

    @Test
    public void pttWhileBobTalksOrWithAFailingRecorderShowsItsBanner() {
        // Pressing while Bob is the talker shows the busy banner. After 1000 ms, a microphone
        // whose reads fail makes the next press show the recorder error banner, which is polled
        // because it appears only once a read has failed.
        joinNetwork();
        peerTalks();
        touchPtt(MotionEvent.ACTION_DOWN);
        assertShown(activity.pttBusyAlert);
        assertNotRecording();
        touchPtt(MotionEvent.ACTION_UP);

        advance(1000);
        microphone(-1);
        touchPtt(MotionEvent.ACTION_DOWN);
        waitFor("the recorder error banner", () -> activity.recorderErrorAlert.getVisibility() == View.VISIBLE);
    }

    @Test
    public void bobIsHeardWithTalkerNotificationAndVibrationUntilASecondOfSilence() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // After Bob's buffer the track plays all 4410 bytes, notification 102 is posted and the
        // phone vibrates for 100 ms. One second of silence clears the label, cancels 102 and
        // pauses the track.
        joinNetwork();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, vibrated());
        peerTalks();
        // The track is captured now so that the pause check later applies to this same instance.
        AudioTrack track = service.audioPlayer.audioTrack;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(4410, bytesPlayed.get());
        assertNotNull(shadowOf(notifications).getNotification(102));
        assertEquals(100, vibrated());

        advance(1000);
        assertEquals("", activity.talkerInfo.getText().toString());
        assertNull(shadowOf(notifications).getNotification(102));
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
    }

    @Test
    public void networkBusyReleasesPttWithItsBanner() {
        joinNetwork();
        peerTalks();
        advance(1000); // the app's playback ends; Bob has not released, so the server keeps him as the talker
        microphone(1);
        touchPtt(MotionEvent.ACTION_DOWN);
        // The banner is polled because it depends on the server's answer. Once it shows, pttHeld
        // is already false, and 300 ms later the recorder is gone.
        waitFor("the network busy banner", () -> activity.networkBusyAlert.getVisibility() == View.VISIBLE);
        assertFalse(WalkieTalkieService.pttHeld);
        advance(300);
        assertNotRecording();
    }

    ViewGroup memberRow() {
        // Requires exactly one list with one row, so the app never lists itself; child 1 of the
        // row is the name text.
        ViewGroup list = (ViewGroup) activity.usersScrollView.getChildAt(0);
        assertEquals(1, activity.usersScrollView.getChildCount());
        assertEquals(1, list.getChildCount());
        return (ViewGroup) list.getChildAt(0);
    }

    AlertDialog askToJoinDialog(View row) {
        // Each long press must open a fresh alert titled ASK_TO_JOIN.
        row.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ASK_TO_JOIN), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void membersListOthersDimsOfflineOnesAndAsksThemToJoin() {
        joinNetwork();
        waitFor("two online, Bob listed", () -> activity.onlineUsersNumber.getText().toString().equals("Online Users: 2")
                && activity.usersScrollView.getChildCount() == 1);
        assertEquals("Bob", ((TextView) memberRow().getChildAt(1)).getText().toString());
        assertEquals(1f, memberRow().getAlpha(), 0);

        peer.disconnect();
        waitFor("one online", () -> activity.onlineUsersNumber.getText().toString().equals("Online Users: 1"));
        waitFor("Bob dimmed", () -> memberRow().getAlpha() == 0.2f);
        click(askToJoinDialog(memberRow()), android.R.id.button2);
        askToJoinDialog(memberRow()).cancel();
        click(askToJoinDialog(memberRow()), android.R.id.button1);
        assertEquals(app.getString(R.string.ASK_TO_JOIN_MESSAGE_SENT), ShadowToast.getTextOfLatestToast());
        waitFor("the request at the server", () -> countServerLines("ask-to-join from " + WalkieTalkieService.phoneId, PEER_ID) > 0);
        assertEquals(1, countServerLines("ask-to-join from"));
    }

    @Test
    public void membersListsWithoutThisPhoneStillListAndDimTheOthers() throws Exception {
        joinNetwork();
        waitFor("Bob listed", () -> activity.usersScrollView.getChildCount() == 1);
        // Calls the service's listeners directly. A member list with only Bob online keeps his row
        // at alpha 1, and empty online lists dim it to 0.2 without removing it.
        service.networkUsersListener.call("Crew", new JSONArray().put(new JSONObject()
                .put("phone_id", PEER_ID).put("user_name", "Bob").put("online_status", true)));
        assertEquals(1f, memberRow().getAlpha(), 0);
        service.onlineUsersListener.call(new JSONArray(), new JSONArray(), new JSONArray());
        assertEquals(0.2f, memberRow().getAlpha(), 0);
    }

    void shortPress(int keyCode) {
        // Down and up 100 ms apart count as a short press, while the test below holds for 200 ms
        // to talk.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        activity.onKeyDown(keyCode, down);
        advance(100);
        activity.onKeyUp(keyCode, KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    @Test
    public void volumeKeysStepTheVolumeOrTalkWhenHeld() {
        // The volume starts at the maximum, so up keeps the level at 10 and vibrates for 20 ms.
        // Down gives 9 and sets the stream to (int)(9·max/10f); for a max of 15, 13.5 truncates to
        // 13. The overlay hides after 1500 ms. Holding up for 200 ms records instead and leaves
        // the level at 9.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        joinNetwork();
        shortPress(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(10, MainActivity.volumeLevel);
        assertEquals(20, vibrated());
        shortPress(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(9, MainActivity.volumeLevel);
        assertEquals((int) (9 * max / 10f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertShown(activity.volumeLayout);
        advance(1500);
        assertEquals(View.INVISIBLE, activity.volumeLayout.getVisibility());

        microphone(1);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down);
        advance(200);
        assertShown(activity.recordingLayout);
        waitForHeard(1);
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        advance(300);
        assertNotRecording();
        releasedAtServer();
        assertEquals(9, MainActivity.volumeLevel);
    }
}
