/*
 * Drives a walk rank tab inside a Robolectric activity against the backend that AppCalls signs
 * into. It refreshes the list and polls the main looper until the signed-in user's row appears,
 * then taps that row's like view twice. rowOf scans the tab's rank items, tapLike lays the
 * RecyclerView out so the row has a bound view holder, and await pumps the looper until the
 * server's answer flips the item's liked state. The checks after each tap read the same RankInfo
 * object captured before tapping, so they pass only if the tab updates that object in place.
 */
package com.peltebex.luckycat.business.walk.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A rank tab of the walk page: it lists the users by today's steps with the user's own row on top;
 * tapping a row's like likes that user (the count goes up, and the user's own row follows when it
 * is the same user); tapping again takes the like back.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkRankViewTest {

    @Test
    public void theTabListsTheUserAndALikeIsGivenAndTakenBack() throws Exception {
        AppCalls.signIn();
        // The account id of the signed-in user is what rowOf compares with each row's user id.
        String me = UserManager.getInstance().getAccId();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Type today = new Type();
        today.setType("1");
        today.setTitle("今日");
        WalkRankView tab = new WalkRankView(activity, today);
        activity.setContentView(tab);
        // Idling first lets the view's posted setup run before the refresh is requested.
        shadowOf(Looper.getMainLooper()).idle();

        tab.refreshRankData();
        int row = -1;
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, because the rank data comes
        // back from the server and is delivered through the looper.
        for (int i = 0; i < 500 && row < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            row = rowOf(tab, me);
        }
        // Requiring row > 0 proves the user is among the ranked rows, not only in the own-row slot
        // at index 0.
        assertTrue("the user is not in the list", row > 0);
        RankInfo mine = tab.getRankItems().get(row);
        assertFalse(mine.isLiked());
        // Like counts are kept as strings, so the comparisons are with "0" and "1".
        assertEquals("0", mine.getLikeNum());

        tapLike(tab, row);
        await(() -> mine.isLiked());
        assertEquals("1", mine.getLikeNum());
        // Index 0 holds the own row; it must mirror the like because the liked row belongs to the
        // same user.
        RankInfo ownRow = tab.getRankItems().get(0);
        assertTrue(ownRow.isSelf());
        assertTrue(ownRow.isLiked());
        assertEquals("1", ownRow.getLikeNum());

        tapLike(tab, row);
        await(() -> !mine.isLiked());
        assertEquals("0", mine.getLikeNum());
    }

    private static int rowOf(WalkRankView tab, String accid) {
        // Starts at 1 so the own row at index 0 is skipped, and counts only display type 1 rows.
        // It returns -1 when nothing matches, which keeps the caller polling.
        for (int i = 1; i < tab.getRankItems().size(); i++) {
            RankInfo item = tab.getRankItems().get(i);
            if (item.getDisPlayType() == 1 && accid.equals(item.getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private static void tapLike(WalkRankView tab, int row) {
        RecyclerView list = tab.findViewById(R.id.rv_rank);
        // Measuring and laying out by hand on a 1080 by 5000 area makes the RecyclerView bind
        // rows, whether or not a layout pass has already run.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.scrollToPosition(row);
        // A second layout after the scroll binds the row at the target position, so a view holder
        // exists for it.
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row + " is not shown", holder);
        TextView like = holder.itemView.findViewById(R.id.tv_like);
        like.performClick();
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Uses the same ten-second pump as the list poll; the final assert turns a timeout into a
     * failure with a message instead of letting a stale state pass.
     */
    private static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the server's answer did not come", condition.holds());
    }
}
