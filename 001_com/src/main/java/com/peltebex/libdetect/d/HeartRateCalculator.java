/*
 * Heart rate: the spectral peak of the frame averages within the pulse band.
 */
package com.peltebex.libdetect.d;

/**
 * Heart rate from the colour averages of the camera frames: the pulse makes the finger's colour
 * rise and fall once a beat, so the strongest frequency between 0.75 Hz and 3.5 Hz (45 to 210 beats
 * a minute) is the beat frequency.
 */
public class HeartRateCalculator {

    private static final double LOW_HZ = 0.75d;
    private static final double HIGH_HZ = 3.5d;

    /**
     * @param samples      one colour average a frame
     * @param count        the number of frames
     * @param samplingFreq frames a second
     * @return beats a second (times 60 for beats a minute), 0 when it cannot be told
     */
    public static double calculateHeartRate(Double[] samples, int count, double samplingFreq) {
        // At 30 frames a second, a peak at 1.2 Hz gives 72 beats a minute. Below 7 frames a
        // second, the top of the band drops to half the frame rate, so 5 frames a second caps it
        // at 2.5 Hz.
        return SpectrumPeak.find(samples, count, samplingFreq, LOW_HZ, HIGH_HZ);
    }
}
