/*
 * Feeds a verification code field text in two appends and checks what it keeps and which listener
 * calls it makes.
 */
package com.melrivik.core.common.widget.vercode;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code field takes four figures and says when the code is complete.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class VerCodeEditTextTest {

    @Test
    public void fourthFigureCompletesTheCodeAndMoreAreRefused() {
        VerCodeEditText field = new VerCodeEditText(RuntimeEnvironment.getApplication());
        final int[] changes = {0};
        final StringBuilder completed = new StringBuilder();
        field.setOnVerificationCodeChangedListener(new VerificationCodeInput.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                changes[0]++;
            }

            @Override
            public void onVerCodeComplete(CharSequence s) {
                completed.append(s);
            }
        });
        // Two figures are not a full code, so the complete callback stays silent.
        field.append("12");
        assertEquals("", completed.toString());
        // Only 5 and 6 are refused here; the field keeps 1234 and reports it complete once.
        field.append("3456");
        assertEquals("1234", field.getText().toString());
        assertEquals("1234", completed.toString());
        // There is one change call per append, even though the second append carried four figures.
        assertEquals(2, changes[0]);
    }
}
