/*
 * configure and open set the format and path. start creates the file and writes a header with zero
 * sizes, write appends bytes and counts them in dataSize, and stop or close rewrite the header
 * with the final sizes and close the file. Any IOException goes to fail, which closes the file and
 * reports onPartialResult; after that, writes are dropped until the next start. Every public
 * method synchronizes on the writer, so writes from one thread and a stop from another never
 * interleave.
 */
package com.peltebex.luckycat.business.health.recorder.writer;

import com.peltebex.luckycat.business.health.recorder.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a recording to a WAV file: a 44-byte RIFF header for the configured channels, sample
 * rate and sample size, then the PCM bytes. The header's sizes are filled in when the recording
 * stops or the file is closed.
 */
public class PcmFileWriter {

    private static final int HEADER_SIZE = 44;

    private final EngineCallback callback;
    /**
     * Starts from a default RecordConfig, so a writer that is never configured still produces a
     * header.
     */
    private AudioRecorder.RecordConfig config = new AudioRecorder.RecordConfig();
    private String path;
    private RandomAccessFile file;
    private long dataSize;

    public PcmFileWriter(EngineCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes the format for the next file; null keeps the current one.
     */
    public synchronized void configure(AudioRecorder.RecordConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Sets the file the next recording goes to; null writes no file. A file that is being written
     * is finished first.
     */
    public synchronized void open(String path) {
        if (file != null) {
            // Finishes without reporting, so the replaced file gets correct sizes but no
            // onFinalResult.
            finish(false);
        }
        // The new path only takes effect at the next start.
        this.path = path;
    }

    /**
     * Starts a new file at the path, replacing an older one, and writes its header.
     */
    public synchronized void start() {
        if (path == null) {
            return;
        }
        if (file != null) {
            finish(false);
        }
        try {
            File target = new File(path);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            file = new RandomAccessFile(target, "rw");
            // "rw" mode keeps an existing file's bytes, so truncating here makes the new recording
            // replace the old one completely.
            file.setLength(0);
            dataSize = 0;
            // The header goes in first with dataSize 0, which leaves the file pointer at byte 44,
            // where the audio starts.
            writeHeader();
        } catch (IOException e) {
            fail(e);
        }
    }

    public synchronized void write(byte[] data, int offset, int length) {
        // Before start or after a failure there is no open file, and the data is dropped without a
        // report.
        if (file == null || data == null) {
            return;
        }
        try {
            file.write(data, offset, length);
            // Counted only after a successful write, so bytes from a failed write never reach the
            // header.
            dataSize += length;
        } catch (IOException e) {
            fail(e);
        }
    }

    /**
     * Completes the file and reports its path.
     */
    public synchronized void stop() {
        if (file != null) {
            finish(true);
        }
    }

    /**
     * Completes the file without reporting it, as after an engine error.
     */
    public synchronized void close() {
        if (file != null) {
            finish(false);
        }
    }

    private void finish(boolean report) {
        try {
            // The header is rewritten before close, so the RIFF and data sizes match the bytes
            // actually written.
            writeHeader();
            file.close();
            file = null;
            if (report && callback != null) {
                callback.onFinalResult(path);
            }
        } catch (IOException e) {
            fail(e);
        }
    }

    private void fail(IOException e) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
        if (callback != null) {
            // An exception without a message falls back to a text naming the path.
            callback.onPartialResult(e.getMessage() == null ? "write failed: " + path : e.getMessage());
        }
    }

    private void writeHeader() throws IOException {
        int channels = config.getChannelCount();
        int rate = config.getSampleRate();
        int bits = config.getSampleBits();
        int blockAlign = channels * bits / 8;
        byte[] h = new byte[HEADER_SIZE];
        ascii(h, 0, "RIFF");
        // The RIFF size excludes the first 8 bytes ("RIFF" and this field): 32000 data bytes give
        // 32000 + 44 - 8 = 32036. The int cast keeps the low 32 bits.
        int32(h, 4, (int) (dataSize + HEADER_SIZE - 8));
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        // A 16-byte fmt chunk with format tag 1 is the plain PCM layout of a WAV header.
        int32(h, 16, 16);
        int16(h, 20, 1);
        int16(h, 22, channels);
        int32(h, 24, rate);
        // Byte rate is rate * blockAlign; e.g. 16000 Hz, mono, 16 bits gives blockAlign 2 and
        // 32000 bytes a second.
        int32(h, 28, rate * blockAlign);
        int16(h, 32, blockAlign);
        int16(h, 34, bits);
        ascii(h, 36, "data");
        int32(h, 40, (int) dataSize);
        // Remembers where writing stopped and returns there afterwards, so a header rewrite never
        // overwrites audio; the max moves a fresh file's pointer past the header.
        long end = file.getFilePointer();
        file.seek(0);
        file.write(h);
        file.seek(Math.max(end, HEADER_SIZE));
    }

    private static void ascii(byte[] b, int at, String s) {
        // Copies exactly four characters, one byte each; every tag passed in here is four
        // characters long.
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void int32(byte[] b, int at, int v) {
        int16(b, at, v & 0xffff);
        // The unsigned shift keeps the high half of a large value from being sign-filled before it
        // is masked.
        int16(b, at + 2, (v >>> 16) & 0xffff);
    }

    private static void int16(byte[] b, int at, int v) {
        b[at] = (byte) (v & 0xff);
        b[at + 1] = (byte) ((v >> 8) & 0xff);
    }
}
