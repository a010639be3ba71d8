/*
 * Starts the app twice through MainScreen. The first start must fetch and extract the skin, which
 * shows as the cached-id preference turning non-empty and the config file existing under the skin
 * path. After SkinManager2.reset, the second start must load that skin into the home tab icon and
 * apply its text colours. A click on the mine tab must then move the selected colour to the mine
 * label and give home the unselected colour. All waits go through TestAccounts.until.
 */
package com.peltebex.luckycat.business.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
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
        MainScreen.start(new ProgramScreen(RuntimeEnvironment.getApplication()));
        // Extracted and read back, the skin's id is recorded.
        TestAccounts.until(() -> !CatPreferences.getString(RuntimeEnvironment.getApplication(),
                "com_peltebex_luckycat_skin_cached_last_id", "").isEmpty());
        assertTrue(new File(skins.getSkinPath(SkinManager.CONFIG_FILE_NAME)).isFile());
        // The next start: the cached skin still matches the server's, so it shows.
        skins.reset();
        // reset runs between the two starts, so the second start must load the skin by itself.
        MainActivity main = MainScreen.start(new ProgramScreen(RuntimeEnvironment.getApplication()));
        SimpleDraweeView homeIcon = (SimpleDraweeView) main.findViewById(R.id.iv_tab_home);
        // The icon's picture is the skin's file, fetched and decoded through Fresco.
        TestAccounts.until(() -> skins.hasSkin() && homeIcon.getHierarchy().hasImage());

        Skin skin = MainTabSkin.getSkin();
        // The selected home icon named by the skin must exist under the skin path and be
        // non-empty.
        assertTrue(new File(skins.getSkinPath(skin.getTabHomeSelectedIconRes())).length() > 0);
        TextView home = (TextView) main.findViewById(R.id.tv_tab_home);
        // The skin holds its colours as strings; Color.parseColor turns them into the int the
        // label reports.
        assertEquals(Color.parseColor(skin.getTabSelectedTxtColor()), home.getCurrentTextColor());
        // A further tab switch: the labels change colours and the process runs on.
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        TextView mine = (TextView) main.findViewById(R.id.tv_tab_mine);
        TestAccounts.until(() -> mine.getCurrentTextColor() == Color.parseColor(skin.getTabSelectedTxtColor()));
        // Once mine is selected, home falls back to the skin's unselected colour.
        assertEquals(Color.parseColor(skin.getTabUnSelectTxtColor()), home.getCurrentTextColor());
    }
}
