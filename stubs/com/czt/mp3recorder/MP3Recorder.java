/*
 * Stand-in for MP3Recorder (com.czt.mp3recorder): the microphone is not rebuilt. A recording is
 * silence: start() empties the file, stop() fills it with silent MPEG-1 Layer III frames (mono,
 * 44.1 kHz, 128 kbit/s) for as long as the recording ran, so the file plays for that long.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    /** 1152 samples at 44 100 Hz. */
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;
    /** 144 * 128 000 / 44 100 bytes, no padding. */
    private static final int FRAME_BYTES = 417;

    private final File file;
    private boolean recording;
    private long startedAt;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        new FileOutputStream(file).close();
        startedAt = System.currentTimeMillis();
        recording = true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        int frames = (int) Math.ceil((System.currentTimeMillis() - startedAt) / FRAME_MILLIS);
        byte[] frame = new byte[FRAME_BYTES];
        // Frame header: sync, MPEG-1, Layer III, no CRC; 128 kbit/s, 44.1 kHz; mono. The side
        // information and main data that follow are all zero, which decodes to silence.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                for (int i = 0; i < frames; i++) {
                    out.write(frame);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
