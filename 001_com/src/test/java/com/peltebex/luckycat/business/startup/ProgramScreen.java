/*
 * Runs the program's activities under Robolectric on the host and reads back what they show. open
 * builds each activity through an ActivityController and records the controller, so top can later
 * walk them newest first. runUntil alternates idling the main looper with opening whatever intent
 * the app started, which follows a chain of launches without the caller knowing its steps. texts,
 * findText and showingDialog read the live view tree and the shadow dialog list. writePng paints a
 * picture with AWT from the laid-out views, because nothing renders them on the host.
 */
package com.peltebex.luckycat.business.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Drives the program on this host the way the phone does: it opens the activity an intent names,
 * lets the main thread run (and the network answer) in real time, starts every activity the
 * program asks for, and reads the screen back as text and as a picture. Host side only.
 */
public final class ProgramScreen {

    /** Something to wait for. */
    public interface Condition {
        /**
         * runUntil calls this once per pass, after the looper is idle and no started activity is
         * waiting, so it may run many times before it holds.
         */
        boolean met();
    }

    /**
     * Supplies the package name and package manager for resolving intents, and the shadow whose
     * started-activity queue runUntil drains.
     */
    private final Application application;
    /**
     * Every controller that open built, oldest first. Entries are never removed, so finished
     * activities stay in the list and top has to skip them.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public ProgramScreen(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }

    /**
     * The launcher intent the way the home screen builds it, resolved through the package manager
     * (the manifest's MAIN/LAUNCHER filter).
     */
    public Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(application.getPackageName());
        // Lists every activity of this package whose filter has MAIN and LAUNCHER. The first one
        // is taken, so if there are several, the package manager's order decides.
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        // Making the component explicit means open uses it directly instead of resolving the
        // intent a second time.
        intent.setClassName(application.getPackageName(), found.get(0).activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Creates, starts and resumes the activity the intent names (its component, or the manifest
     * activity whose filter takes it).
     */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        // An explicit component wins. Only an implicit intent goes through resolveActivity, which
        // gives null when no filter matches.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("nothing takes " + intent);
            }
            name = info.activityInfo.name;
        }
        try {
            // The cast is unchecked, so a named class that is not an Activity is not caught on
            // this line.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setup() runs create, start, post-create and resume and makes the activity visible,
            // so the returned activity is already laid out.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread and follows started activities until the condition holds or the time
     * is up; returns whether it held.
     */
    public boolean runUntil(Condition condition, long timeoutMillis) {
        // Wall-clock deadline. The loop sleeps for real between passes, so work on other threads,
        // such as network answers, can arrive.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Runs every main-looper task that is due now; these may start activities or change
            // what the condition checks.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so each start is opened only
            // once.
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                open(next);
                // Goes straight back without sleeping or testing the condition, so a chain of
                // starts, A starting B starting C, is all opened before the condition is looked
                // at.
                continue;
            }
            // The condition is tested before the deadline, so the last pass still counts. A
            // timeout of 0 still gives at least one pass and one test.
            if (condition.met()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // 50 ms between passes, so a condition can be noticed up to that much after it
                // became true.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and reports that the condition did
                // not hold, instead of waiting on.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The newest activity that is not finishing, or null. */
    public Activity top() {
        // Walks from the newest controller back, so an activity opened later hides the one that
        // started it until it finishes or is destroyed.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The newest dialog that is showing, or null. */
    public static Dialog showingDialog() {
        // The list can hold dialogs that are no longer showing, so each one is checked, newest
        // first.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree. Accepting null lets callers pass a
        // findViewById result that may be missing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank text is skipped and the rest is trimmed, so layout whitespace adds no entries.
            // Buttons are TextViews, so their labels are collected too.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, which gives the layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root that is of the type and shows the text, or null. */
    public static View findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text exactly, with no trimming, unlike texts. A null
        // text throws here.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The first match in depth-first order is returned, so a matching parent is found
                // before its children.
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes a picture of the window: each visible view's colour background, image views as
     * framed boxes, and the text of text views in their colour and size. The host has no Android
     * renderer of its own, so the picture is drawn here from the laid-out views.
     */
    public static void writePng(View root, File file) throws Exception {
        // Set before any AWT use, so drawing into an image works without a display.
        System.setProperty("java.awt.headless", "true");
        // A view that has not been laid out has width or height 0. The minimum of 1 keeps
        // BufferedImage from rejecting the size.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // White base, because only ColorDrawable backgrounds are painted below.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        Font font = loadFont();
        paint(root, g, font);
        g.dispose();
        // getAbsoluteFile ensures getParentFile is not null for a bare name such as start.png.
        file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static Font loadFont() {
        // Tries a font from the test classpath first. If it is missing or cannot be read, the AWT
        // sans-serif font is used; either way each text view sets its own size.
        try (InputStream in = ProgramScreen.class.getClassLoader().getResourceAsStream("fonts/DroidSansFallback.ttf")) {
            if (in != null) {
                return Font.createFont(Font.TRUETYPE_FONT, in);
            }
        } catch (Exception ignore) {
        }
        return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    }

    private static void paint(View view, Graphics2D g, Font font) {
        // Views that are not visible or have zero size are skipped, together with their subtrees.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        int[] at = new int[2];
        // Window coordinates put each view where it sits on the device, so nested views need no
        // offset.
        view.getLocationInWindow(at);
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            // The top byte is alpha. Fully transparent colours are skipped and the rest are drawn
            // with their alpha, so 0x80FF0000 paints half-transparent red.
            if ((color >>> 24) != 0) {
                g.setColor(new Color(color, true));
                g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            // The image itself is not drawn; a one-pixel frame in a fixed colour, just inside the
            // view's bounds, marks where it is.
            g.setColor(new Color(0xFF0ECDCB, true));
            g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                g.setColor(new Color(textView.getCurrentTextColor(), true));
                // getTextSize is in pixels and is used as the AWT size with a floor of 8, so text
                // never shrinks below that.
                g.setFont(font.deriveFont(Math.max(8f, textView.getTextSize())));
                // Centres one line of text vertically. For example, a height of 48, ascent 30 and
                // descent 8 give a baseline 35 below the top. There is no wrapping, and the text
                // starts at the left padding.
                int baseline = at[1] + (view.getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
                g.drawString(text.toString(), at[0] + view.getPaddingLeft(), baseline);
            }
        }
        // Children are painted after their parent, so they cover its background.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(group.getChildAt(i), g, font);
            }
        }
    }
}
