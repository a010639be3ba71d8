/*
 * Calls ShareHelper.share with an image ShareInfo flagged for the app's own dialog, then taps an
 * entry in the sheet's RecyclerView. It waits until the callback records an outcome in results.
 * The list is measured and laid out by hand so its children exist to be clicked. results is
 * cleared at the start of each share, so every check sees only that share's outcome.
 */
package com.peltebex.luckycat.business.share;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.bean.ShareInfo;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing an image through the app's own share sheet: saving downloads the picture into the
 * gallery folder, a picture that cannot be fetched fails, and WeChat (not installed here) fails.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class ShareHelperTest {

    /**
     * Outcomes in arrival order: the saved file path on success, or "failed".
     */
    private final List<String> results = new ArrayList<>();

    private final ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback() {
        @Override
        public void onSuccess(String savePath) {
            results.add(savePath);
        }

        @Override
        public void onFailure() {
            results.add("failed");
        }
    };

    private static View entry(Dialog sheet, int index) {
        RecyclerView row = (RecyclerView) sheet.findViewById(R.id.rlv_share);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 400);
        // The sheet must offer exactly three entries; index chooses which child is clicked.
        assertEquals(3, row.getAdapter().getItemCount());
        return row.getChildAt(index);
    }

    private void shareImage(Activity activity, String url, int entry) throws Exception {
        ShareInfo info = new ShareInfo();
        // Type "1" with an image URL and the native-dialog flag routes the share through the app's
        // own sheet.
        info.setType("1");
        info.setUserNativeDialog(true);
        info.setImgUrl(url);
        results.clear();
        ShareHelper.share(activity, info, callback);
        entry(ShadowDialog.getLatestDialog(), entry).performClick();
        // Blocks until the callback has added at least one outcome.
        TestAccounts.until(() -> !results.isEmpty());
    }

    @Test
    public void theSheetSavesAPictureAndFailsWithoutWechat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shareImage(activity, ApiUrls.IMAGE_BASE_URL + "/share/card.png", 0);
        File saved = new File(results.get(0));
        assertTrue(saved.getPath(), saved.isFile() && saved.length() > 0);
        assertEquals("已保存到DCIM/demoapp目录下!", ShadowToast.getTextOfLatestToast());

        // Nothing is expected to answer on port 1 of localhost, so the download fails and the save
        // reports failure.
        shareImage(activity, "http://127.0.0.1:1/none.png", 0);
        assertEquals("[failed]", results.toString());
        assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());

        // Entry 1 fails even with a picture that can be fetched, so a second save is not what
        // produces this result.
        shareImage(activity, ApiUrls.IMAGE_BASE_URL + "/share/card.png", 1);
        assertEquals("[failed]", results.toString());
    }
}
