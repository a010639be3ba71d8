/*
 * Checks the group search page end to end with a signed-in member who owns a freshly created
 * group. The test waits for the page to show that group's name, types the name into the search box
 * and fires the keyboard's search action. It then finds the results list, waits for exactly one
 * hit, lays the list out and clicks the row. It expects a group detail page to start, carrying the
 * created group's id.
 */
package com.peltebex.luckycat.business.group.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Searching groups: the page shows the user's own group, a keyword typed and searched filters the
 * list to the group of that name, and a result opens its detail page.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class GroupSearchActivityTest {

    /**
     * Walks the view tree depth first and collects every RecyclerView with id rv_group into out,
     * in the order visited, so the caller's get(0) is the first match in the tree.
     */
    private static void lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.getId() == R.id.rv_group) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aKeywordFindsTheGroupAndOpensIt() throws Exception {
        TestAccounts.signInAsMember();
        // The member gets a group of their own, so the page has a "mine" row to show and a name to
        // search for.
        String groupId = GroupScreensTest.createGroup("1");
        final GroupSearchActivity page = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        final TextView mine = (TextView) page.findViewById(R.id.tv_group_name);
        // The own-group row fills in after loading, so the name is read only once it is non-empty.
        TestAccounts.until(() -> mine.getText().length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_mine_group).getVisibility());
        String name = mine.getText().toString();

        TextView input = (TextView) page.findViewById(R.id.et_input);
        input.setText(name);
        // Sends the keyboard's search action, as pressing the search key would, which starts the
        // search for the typed name.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final List<RecyclerView> lists = new ArrayList<>();
        // The whole window's decor view is searched, not just the content view, so the list is
        // found wherever the page placed it.
        lists(page.getWindow().getDecorView(), lists);
        final RecyclerView results = lists.get(0);
        TestAccounts.until(() -> results.getAdapter().getItemCount() == 1);
        // A RecyclerView creates row views only during layout, so without this measure and layout
        // getChildAt(0) would have no row to click.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        // The click starts an activity through the application, whose shadow records it as the
        // next started intent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(groupId, ((GroupInfo) detail.getParcelableExtra(GroupInfoActivity.EXTRA_GROUP_INFO)).getGroupId());
    }
}
