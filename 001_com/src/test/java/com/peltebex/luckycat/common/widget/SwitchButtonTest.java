/*
 * Checks that a click on SwitchButton both toggles it and reports the change, while
 * setManualChecked and a repeated setChecked reach the listener no more, leaving exactly one
 * report.
 */
package com.peltebex.luckycat.common.widget;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings switches: a tap toggles and is reported; setting the switch back to a known result
 * (setManualChecked) is not, so it cannot loop into the listener again.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class SwitchButtonTest {

    @Test
    public void tapIsReportedButManualSetIsNot() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        final List<Boolean> reported = new ArrayList<>();
        button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton b, boolean isChecked) {
                reported.add(isChecked);
            }
        });

        // Starting unchecked, the click turns the switch on and reports true.
        button.performClick();
        assertTrue(button.isChecked());
        // setManualChecked turns the switch off without any report.
        button.setManualChecked(false);
        assertFalse(button.isChecked());
        // The switch is already off, so setChecked(false) changes nothing, and the single report
        // below shows that it reports nothing either.
        button.setChecked(false);

        assertEquals(1, reported.size());
        assertTrue(reported.get(0));
    }
}
