/*
 * Runs a small state machine: IDLE to RECORDING, RECORDING and PAUSED back and forth, and any of
 * them back to IDLE through stopRecord. setOutputDir and setMaxDuration must be called before
 * startRecord, which commits the recorder, file and state only once MediaRecorder has started.
 * stopRecord releases the recorder and returns to IDLE whether the user, release or the
 * maximum-duration event called it.
 */
package com.peldevik.formatconverter.util.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import com.zalrotia.adcommon.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone with MediaRecorder into an AAC file (.m4a) in the output folder. One
 * recording at a time; it may be paused and resumed (Android 7 and later) and ends by itself at
 * the maximum duration.
 */
public class AudioRecorder {

    private static final int IDLE = 0;
    private static final int RECORDING = 1;
    private static final int PAUSED = 2;

    private static AudioRecorder instance;

    private final Context context;
    private MediaRecorder recorder;
    private int state = IDLE;
    /** Seconds. */
    private int maxDuration;
    private String outputDir;
    private File recordFile;

    private AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder(context);
        }
        return instance;
    }

    /** The longest take in seconds; 0 or less means no limit. */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOutputDir(String dir) {
        outputDir = dir;
    }

    /** The file of the latest take; null before the first. */
    public File getRecordFile() {
        return recordFile;
    }

    public void startRecord() {
        if (state != IDLE) {
            return;
        }
        // outputDir must be set first: a null dir makes new File throw.
        File dir = new File(outputDir);
        dir.mkdirs();
        // The current time in the name keeps each take in its own file.
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new MediaRecorder(context) : new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder settings and output
        // file, then prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(128000);
        if (maxDuration > 0) {
            // Seconds to milliseconds: 60 becomes 60000; above 2147483 seconds the int product
            // overflows.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
        }
        mediaRecorder.setOutputFile(file.getPath());
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                }
            }
        });
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.log("record--->", e.getMessage());
            // On failure the take is dropped and state stays IDLE; recordFile still names the
            // previous take.
            mediaRecorder.release();
            file.delete();
            return;
        }
        recorder = mediaRecorder;
        recordFile = file;
        state = RECORDING;
    }

    public void pauseRecord() {
        // Below Android 7 this does nothing and recording goes on.
        if (state == RECORDING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
            state = PAUSED;
        }
    }

    public void resumeRecord() {
        // PAUSED is only reached on Android 7 and later, so resume never runs on older versions.
        if (state == PAUSED) {
            recorder.resume();
            state = RECORDING;
        }
    }

    public void stopRecord() {
        if (state == IDLE) {
            return;
        }
        try {
            recorder.stop();
        } catch (IllegalStateException e) {
            // already stopped by the recorder itself at the maximum duration
        } catch (RuntimeException e) {
            // stopped before any sound was taken: MediaRecorder leaves no usable file
            LogUtil.log("record--->", e.getMessage());
            recordFile.delete();
        }
        // Release and reset run after every stop outcome, so a new startRecord can follow.
        recorder.release();
        recorder = null;
        state = IDLE;
    }

    public void release() {
        stopRecord();
    }
}
