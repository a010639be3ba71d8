/*
 * Checks BmiUtils' BMI formula, label bands and step adjustment with fixed numbers.
 */
package com.peltebex.luckycat.business.body.measure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The BMI rule the body profile and the target-step advice rest on.
 */
public class BmiUtilsTest {

    @Test
    public void bmiIsRoundedHalfUpToOneDecimalAndBandedByTheThreeBoundaries() {
        // 50 kg at 165 cm gives 50 / 1.65² ≈ 18.37, which rounds to 18.4.
        assertEquals(18.4f, BmiUtils.computeBmi(50, 165), 0f);
        // A height of zero gives 0 and no error.
        assertEquals(0f, BmiUtils.computeBmi(60, 0), 0f);
        assertEquals("偏瘦", BmiUtils.getBmiLabel(18.4f));
        assertEquals("理想", BmiUtils.getBmiLabel(18.5f));
        assertEquals("偏胖", BmiUtils.getBmiLabel(24f));
        assertEquals("肥胖", BmiUtils.getBmiLabel(28f));
    }

    @Test
    public void stepAdjustmentFollowsTheBand() {
        assertEquals(-3000, BmiUtils.computeStepAdjust(17f, 8000));
        assertEquals(1000, BmiUtils.computeStepAdjust(26f, 8000));
        assertEquals(3000, BmiUtils.computeStepAdjust(30f, 8000));
    }
}
