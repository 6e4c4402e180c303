/*
 * Records audio to a single MP3 file through MP3Recorder, behind a lazily created singleton. The
 * first getInstance call creates the records folder on external storage and fixes the file path,
 * so getmFileName returns null before that. After that, onRecord(true) starts a recorder and
 * onRecord(false) stops and drops it.
 */
package com.dp0086.dqzb.issue.util;

import android.os.Environment;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

public class RecordingUtils {
    private static String mFileName;

    private MP3Recorder mRecorder = null;
    private static volatile RecordingUtils recordingUtils;

    private RecordingUtils() {
    }

    public static String getmFileName() {
        return mFileName;
    }

    public static RecordingUtils getInstance() {
        if (recordingUtils == null) {
            synchronized (RecordingUtils.class) {
                if (recordingUtils == null) {
                    File sdFile = Environment.getExternalStorageDirectory();
                    mFileName = sdFile.getPath() + "/records";
                    File file = new File(mFileName);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    mFileName += "/engineerRecord.mp3";
                    recordingUtils = new RecordingUtils();
                }
            }
        }
        return recordingUtils;
    }

    public void onRecord(boolean isStart) {
        if (isStart) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        File file = new File(mFileName);
        try {
            // createNewFile does nothing when the file already exists, so every recording targets
            // this same path.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mRecorder = new MP3Recorder(file);
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Dropping the recorder on failure keeps isRecording false and turns a later stop into
            // a no-op.
            mRecorder = null;
        }
    }

    private void stopRecording() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
    }

    /**
     * False before start, after stop, and when the recorder failed to start.
     */
    public boolean isRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }
}
