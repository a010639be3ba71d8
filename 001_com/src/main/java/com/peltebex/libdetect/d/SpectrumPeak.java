/*
 * Estimates the dominant frequency of a sampled signal inside a band. find removes the mean, so a
 * constant offset adds no power. It then evaluates the Fourier sum directly at each 0.01 Hz step
 * and keeps the frequency with the largest squared magnitude. The work is about n times the number
 * of steps, for example 276 steps for 0.75 to 3.5 Hz.
 */
package com.peltebex.libdetect.d;

/**
 * Finds the strongest frequency of a sampled signal within a band: the mean is taken off, then the
 * magnitude of the discrete Fourier transform is evaluated in fine steps across the band and the
 * frequency of its highest peak is returned.
 */
class SpectrumPeak {

    /**
     * Step between the frequencies evaluated, in Hz.
     */
    private static final double STEP_HZ = 0.01d;

    /**
     * @param samples      the signal; null entries count as the mean
     * @param count        how many samples to use (at most samples.length)
     * @param samplingFreq samples per second
     * @param lowHz        lowest frequency of the band
     * @param highHz       highest frequency of the band
     * @return the peak frequency in Hz, or 0 when there are fewer than two samples, no sampling
     * frequency or no variation at all
     */
    static double find(Double[] samples, int count, double samplingFreq, double lowHz, double highHz) {
        if (samples == null || samplingFreq <= 0d || Double.isNaN(samplingFreq) || Double.isInfinite(samplingFreq)) {
            return 0d;
        }
        // A count larger than the array is capped at its length; a count below 2, including a
        // negative one, returns 0.
        int n = Math.min(count, samples.length);
        if (n < 2) {
            return 0d;
        }
        double mean = 0d;
        int present = 0;
        for (int i = 0; i < n; i++) {
            if (samples[i] != null) {
                mean += samples[i];
                present++;
            }
        }
        // If every entry is null there is no mean, so the result is 0.
        if (present == 0) {
            return 0d;
        }
        mean /= present;
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            // A null entry becomes 0, the same as a sample equal to the mean, so it adds nothing
            // to any frequency.
            x[i] = samples[i] == null ? 0d : samples[i] - mean;
        }
        // Frequencies above half the sampling rate cannot be told apart from lower ones, so the
        // band stops there. If this top lies below lowHz, the loop never runs and 0 is returned.
        double top = Math.min(highHz, samplingFreq / 2d);
        double bestFreq = 0d;
        double bestPower = 0d;
        // f is built up by repeated addition, so the evaluated frequencies are only approximately
        // lowHz + k*0.01.
        for (double f = lowHz; f <= top; f += STEP_HZ) {
            double w = 2d * Math.PI * f / samplingFreq;
            double cosW = Math.cos(w);
            double sinW = Math.sin(w);
            // c and s hold cos(i*w) and sin(i*w) and are advanced by the angle-addition rule each
            // sample, which avoids calling cos and sin for every sample.
            double c = 1d;
            double s = 0d;
            double re = 0d;
            double im = 0d;
            for (int i = 0; i < n; i++) {
                re += x[i] * c;
                im -= x[i] * s;
                double nextC = c * cosW - s * sinW;
                s = s * cosW + c * sinW;
                c = nextC;
            }
            // Squared magnitude is enough for comparison, so no square root is taken.
            double power = re * re + im * im;
            // The strict comparison lets the lowest frequency win a tie, and a zero-variance
            // signal never beats 0, so it returns 0.
            if (power > bestPower) {
                bestPower = power;
                bestFreq = f;
            }
        }
        return bestFreq;
    }
}
