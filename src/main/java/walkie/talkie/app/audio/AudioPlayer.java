package walkie.talkie.app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams the received 16-bit mono PCM to the speaker; the service writes into audioTrack and plays it.
 */
public class AudioPlayer {

    public AudioTrack audioTrack;

    public AudioPlayer(int sampleRate) {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least one second: 2 bytes per mono 16-bit sample, e.g. 16000 bytes
        // at 8000 Hz.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, sampleRate * 2), AudioTrack.MODE_STREAM);
    }
}
