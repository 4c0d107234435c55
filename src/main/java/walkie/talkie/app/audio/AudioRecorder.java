package walkie.talkie.app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * The audio recorder: reads 16-bit mono PCM from the microphone on its own thread while recording is
 * set, and hands each buffer with its level to the callback.
 */
public class AudioRecorder implements Runnable {

    public Thread thread;
    /**
     * Volatile so a change made on another thread is seen by the loop.
     */
    public volatile boolean recording = false;
    public AudioRecord audioRecord;
    public app.service.events.ServiceEventListener callback;
    public final int bufferSize;

    public AudioRecorder(int sampleRate) {
        // A tenth of a second of audio per buffer
        bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5);
        // E.g. 16000 Hz: 3200 bytes, 1600 samples, 100 ms, unless the minimum buffer is larger.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    @Override
    public void run() {
        try {
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            while (!Thread.currentThread().isInterrupted()) {
                if (!recording) {
                    // Polls every 10 ms while paused; the AudioRecord keeps recording meanwhile.
                    Thread.sleep(10);
                    continue;
                }
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    // A stopped recorder reads an error too; only a failure while recording counts
                    if (recording) throw new IllegalStateException("AudioRecord read " + read);
                    break;
                }
                // recording is checked again because it may clear during the blocking read; that
                // buffer is then dropped.
                if (read > 0 && recording && callback != null) {
                    // A copy, because buffer is overwritten by the next read.
                    byte[] audio = new byte[read];
                    System.arraycopy(buffer, 0, audio, 0, read);
                    callback.onAudioRecorded(audio, level(audio));
                }
            }
        } catch (InterruptedException e) {
            // Stopped by the service
        } catch (Exception e) {
            Log.i("AudioRecorder", "Audio Recorder Error " + e);
            // Not when the service stopped the recorder meanwhile
            if (!Thread.currentThread().isInterrupted() && callback != null) callback.onRecorderError();
        }
    }

    // Peak amplitude of little-endian 16-bit samples on a scale of 0 to 10
    public static int level(byte[] audio) {
        int peak = 0;
        // An odd trailing byte is skipped.
        for (int i = 0; i + 1 < audio.length; i += 2) {
            int sample = Math.abs((short) ((audio[i] & 0xff) | (audio[i + 1] << 8)));
            if (sample > peak) peak = sample;
        }
        // E.g. peak 16384 gives 163840 / 32767 = 5; -32768 gives 32768, capped at 10.
        return Math.min(10, peak * 10 / 32767);
    }
}
