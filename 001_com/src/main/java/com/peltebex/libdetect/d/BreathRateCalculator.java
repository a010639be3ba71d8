/*
 * Breathing rate: the spectral peak of the frame averages within a fixed low band.
 */
package com.peltebex.libdetect.d;

/**
 * Breathing rate from the colour averages of the camera frames: breathing swings the finger's
 * blood volume slowly, so the strongest frequency between 0.1 Hz and 0.7 Hz (6 to 42 breaths a
 * minute) is the breathing frequency.
 */
public class BreathRateCalculator {

    private static final double LOW_HZ = 0.1d;
    private static final double HIGH_HZ = 0.7d;

    /**
     * @param samples      one colour average a frame
     * @param count        the number of frames
     * @param samplingFreq frames a second
     * @return breaths a second (times 60 for breaths a minute), 0 when it cannot be told
     */
    public static double calculateBreathRate(Double[] samples, int count, double samplingFreq) {
        // At 30 frames a second, a peak at 0.25 Hz gives 15 breaths a minute. SpectrumPeak also
        // caps the band at half the frame rate.
        return SpectrumPeak.find(samples, count, samplingFreq, LOW_HZ, HIGH_HZ);
    }
}
