/*
 * Holds a tagged slot in ActivityHandlerRegistry. When the user comes back to it or presses back,
 * it dispatches an event to that tag and finishes. initData registers the tag read from EXTRA_TAG,
 * and finishes immediately when that tag is empty. Each onResume calls destroyOne for the tag, and
 * from the second onResume on the activity dispatches and closes.
 */
package com.peltebex.luckycat.business.applink.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.util.CommonUtil;

/**
 * 应用圈回到前台，结束activity
 */
public class ResumeFinishActivity extends BaseActivity {
    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";
    private Intent intent;
    private String tag;
    private boolean resumed = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        tag = intent.getStringExtra(EXTRA_TAG_KEY);

        if (CommonUtil.isTextEmpty(tag)) {
            dispatchAndFinish();
            return;
        }
        // Registers this activity under the tag; a later dispatchAndFinish sends the event to the
        // same tag.
        ActivityHandlerRegistry.getInstance().createOne(this, tag);
    }

    /**
     * 通知对应的处理并结束
     */
    private void dispatchAndFinish() {
        // This guard covers the empty-tag path from initData, where only finishing is needed.
        if (!CommonUtil.isTextEmpty(tag)) {
            ActivityHandlerRegistry.getInstance().dispatchEventTo(this, tag, null, null);
        }
        finishIfNeeded(true);
    }


    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressed() {
        dispatchAndFinish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dispatchAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!CommonUtil.isTextEmpty(tag)) {
            ActivityHandlerRegistry.getInstance().destroyOne(this, tag);
        }
        // The first onResume follows launch and only sets the flag. For example, launching,
        // leaving and returning gives a second onResume, which dispatches and finishes.
        if (resumed) {
            dispatchAndFinish();
        }
        resumed = true;
    }

    @Override
    protected void onTitleBackDefaultClick() {
        onBackPressed();
    }
}
