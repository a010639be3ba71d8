/*
 * A stateless singleton whose encode lays out each sample low byte first, two bytes per sample, in
 * a new array.
 */
package com.peltebex.luckycat.business.health.recorder.util;

/**
 * Turns 16-bit samples into PCM bytes, little-endian, two bytes a sample.
 */
public class PcmEncoder {

    private static final PcmEncoder INSTANCE = new PcmEncoder();

    private PcmEncoder() {
    }

    public static PcmEncoder getInstance() {
        return INSTANCE;
    }

    /**
     * @return the samples' bytes; an empty array for null
     */
    public byte[] encode(short[] samples) {
        if (samples == null) {
            return new byte[0];
        }
        byte[] out = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            // Example: the sample -2 (0xFFFE) gives 0xFE then 0xFF; the & 0xff masks off the sign
            // bits that the arithmetic shift carries in.
            out[2 * i] = (byte) (samples[i] & 0xff);
            out[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        return out;
    }
}
