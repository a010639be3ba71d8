/*
 * Shows a minimal BaseDialog subclass in a Robolectric activity and checks its content, its setup
 * count and the timing of its dismissal. Notice returns its content from createView and counts
 * setupDialog calls. The main looper is idled to let the dismiss animation end.
 */
package com.melrivik.core.common.widget.sweet_dialog;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A dialog builds its content from createView when onCreateView gives none, sets itself up once,
 * and goes after its dismiss animation (at once without animations).
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

    /**
     * Self-typed as BaseDialog<Notice> so chained setters such as setAnimationEnabled return a
     * Notice.
     */
    static class Notice extends BaseDialog<Notice> {
        int setups;
        TextView text;

        Notice(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // Kept in a field so the test can read the text that went into the dialog.
            text = new TextView(getContext());
            text.setText("notice");
            return text;
        }

        @Override
        public void setupDialog() {
            setups++;
        }
    }

    @Test
    public void showsCreatedContentAndDismissesAfterAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Notice dialog = new Notice(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // One show must call setupDialog exactly once.
        assertEquals(1, dialog.setups);
        assertEquals("notice", dialog.text.getText().toString());
        dialog.dismiss();
        // Still showing right after dismiss, because the dialog waits for its exit animation;
        // idling the looper for a second lets it finish.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        // With animations off, dismiss closes the dialog at once, with no looper idling.
        Notice quick = new Notice(activity).setAnimationEnabled(false);
        quick.show();
        quick.dismiss();
        assertFalse(quick.isShowing());
    }
}
