package app.service.events;

/**
 * Receives what the audio recorder produces, on the recorder's own thread.
 */
public interface ServiceEventListener {

    // One buffer of recorded 16-bit PCM and its level from 0 to 10
    void onAudioRecorded(byte[] audio, int level);

    // The microphone could not be opened or read
    void onRecorderError();
}
