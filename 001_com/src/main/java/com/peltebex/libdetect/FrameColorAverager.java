/*
 * Turns an NV21 preview frame into one red, green and blue average for the whole frame.
 * averageColors checks the buffer size first, then converts each pixel to RGB in integer
 * fixed-point arithmetic. clamp brings each channel back to 0 to 255 before it is added, so one
 * pixel adds at most 255 per channel.
 */
package com.peltebex.libdetect;

/**
 * Averages the colours of a camera preview frame in NV21 (YUV420SP): the full-size luma plane is
 * followed by interleaved V and U samples at half resolution. Each pixel is turned into RGB and the
 * red, green and blue values are averaged over the frame.
 */
public class FrameColorAverager {

    /**
     * @param yuv420sp the frame
     * @param height   frame height in pixels
     * @param width    frame width in pixels
     * @return {red, green, blue} averages from 0 to 255, or null when the frame is shorter than
     * its size says
     */
    public static double[] averageColors(byte[] yuv420sp, int height, int width) {
        if (yuv420sp == null || width <= 0 || height <= 0) {
            return null;
        }
        int frameSize = width * height;
        // The minimum length is the luma plane plus one chroma row per pair of luma rows, with the
        // row width rounded up to even. For example, a 4x3 frame needs 12 + 2*4 = 20 bytes.
        if (yuv420sp.length < frameSize + ((height + 1) / 2) * (width + (width & 1))) {
            return null;
        }
        long sumR = 0;
        long sumG = 0;
        long sumB = 0;
        for (int j = 0; j < height; j++) {
            // Rows j and j+1 share one chroma row, so rows 2 and 3 both start reading at frameSize
            // + width.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                // Luma below 16 is raised to 0, so very dark pixels cannot push a channel negative
                // through y.
                int y = (0xff & yuv420sp[j * width + i]) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V/U pair covers two neighbouring pixels. It is read on even columns and
                // reused on the odd column that follows.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                sumR += clamp(y1192 + 1634 * v);
                sumG += clamp(y1192 - 833 * v - 400 * u);
                sumB += clamp(y1192 + 2066 * u);
            }
        }
        // The pixel count is used as a double so the averages keep their fractional part.
        double pixels = frameSize;
        return new double[]{sumR / pixels, sumG / pixels, sumB / pixels};
    }

    /**
     * Clamps a fixed-point (10 fraction bits) channel value and returns it from 0 to 255.
     */
    private static int clamp(int value) {
        if (value < 0) {
            return 0;
        }
        // 262143 >> 10 is 255, so any larger value is pinned at 255.
        if (value > 262143) {
            return 255;
        }
        return value >> 10;
    }
}
