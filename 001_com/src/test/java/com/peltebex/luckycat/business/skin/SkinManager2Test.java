package com.peltebex.luckycat.business.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabSkin;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The holiday skin: the first start that hears of it downloads and extracts its zip; the next
 * start shows it, and the tabs take its icons and colours.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class SkinManager2Test {

    @Test
    public void theSkinIsDownloadedAndTheNextStartGivesTheTabsItsIconsAndColours() throws Exception {
        SkinManager2 skins = SkinManager2.getInstance();
        skins.addListener(new Shown());
        // Extracted and read back, the skin's id is recorded.
        TestAccounts.until(() -> !CatPreferences.getString(RuntimeEnvironment.getApplication(),
                "com_peltebex_luckycat_skin_cached_last_id", "").isEmpty());
        assertTrue(new File(skins.getSkinPath(SkinManager.CONFIG_FILE_NAME)).isFile());
        // The next start: the cached skin still matches the server's, so it shows.
        skins.reset();
        skins.addListener(new Shown());
        TestAccounts.until(skins::hasSkin);

        Skin skin = MainTabSkin.getSkin();
        assertTrue(new File(skins.getSkinPath(skin.getTabHomeSelectedIconRes())).length() > 0);
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        MainTabSkin.setTabTextColor(label, true);
        assertEquals(Color.parseColor(skin.getTabSelectedTxtColor()), label.getCurrentTextColor());
    }

    private static final class Shown extends SkinListener {
        @Override
        public void onShow() {
        }
    }
}
