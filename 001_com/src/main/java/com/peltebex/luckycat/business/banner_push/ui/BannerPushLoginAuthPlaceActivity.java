/*
 * Runs a banner or push jump through a login check without showing UI of its own, then reports the
 * outcome and closes. The Intent brings a tag and a BannerPushJump, and missing data counts as
 * failure. If no login is needed, or BannerPushFlow.canShowBannerPush accepts the jump, it sends
 * the account and relation ids under the tag to ActivityHandlerRegistry. Otherwise it opens the
 * login page and waits for LOGIN_SUCCESS or a cancel event on the event bus it joins in onResume.
 */
package com.peltebex.luckycat.business.banner_push.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.util.CommonUtil;
import com.gx.easttv.core_framework.log.LogHelper;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.BannerPushFlow;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.util.IntentNavigator;

public class BannerPushLoginAuthPlaceActivity extends BaseActivity {

    /**
     * Intent extra keys. The starter must supply both a non-empty tag and a parcelled
     * BannerPushJump.
     */
    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";
    public static final String BANNER_PUSH_JUMP_INFO_KEY = "BANNER_PUSH_JUMP_INFO";
    /**
     * Tag that ActivityHandlerRegistry uses to route the result; success and failure both use it.
     */
    private String loginTag;
    private BannerPushJump bannerPushJump;


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * 登录成功，分发用户信息并关闭页面
     */
    private void applyTheme() {
        final UserManager manager = UserManager.getInstance();
        final String userId = manager.getAccId();
        final String relationId = manager.getRelationId();
        LogHelper.e("relationId>>" + relationId + "\n" + "userId>>" + userId);
        // Success path: the registry receives the tag with the user id and relation id, then the
        // page closes. This runs both when no login is required and after LOGIN_SUCCESS.
        ActivityHandlerRegistry.getInstance().dispatchEventTo(this, loginTag, userId, relationId);
        finishIfNeeded(true);
    }


    /**
     * Events arrive only after the bus registration in onResume. LOGIN_CANCEL_ONLINE and
     * LOGIN_CANCEL both take the failure path, and other events are ignored.
     */
    @Override
    public void onMainThreadEvent(AppEventHolder holder) {
        if (CommonUtil.isNull(holder)) return;
        EventEnum eventEnum = holder.type;
        if (CommonUtil.isNull(eventEnum)) return;
        switch (eventEnum) {
            case LOGIN_SUCCESS:
                LogHelper.e("onEventMainThread>>LOGIN_SUCCESS");
                applyTheme();
                break;
            case LOGIN_CANCEL_ONLINE:
                LogHelper.e("onEventMainThread>>LOGIN_CANCEL_ONLINE");
                getBannerContainer();
                break;
                /**
                 * 用户登录取消
                 */
            case LOGIN_CANCEL:
                LogHelper.e("onEventMainThread>>LOGIN_CANCEL");
                getBannerContainer();
                break;
            default:
        }
    }

    /**
     * 登录失败，通知结果并关闭页面
     */
    private void getBannerContainer() {
        LogHelper.e("onLoginError");
        // Failure path: resumeOne is called with the tag instead of sending ids. It serves cancel
        // events and invalid Intent data.
        ActivityHandlerRegistry.getInstance().resumeOne(this, loginTag);
        finishIfNeeded(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        /**
         * 获取传递过来的数据
         */
        final Intent intent = getIntent();
        loginTag = intent.getStringExtra(EXTRA_TAG_KEY);
        bannerPushJump = intent.getParcelableExtra(BANNER_PUSH_JUMP_INFO_KEY);
        // A missing tag or a missing jump alone is enough to count as invalid.
        if (CommonUtil.isNullOrEmpty(loginTag) || CommonUtil.isNull(bannerPushJump)) {
            /**
             * 数据无效，按登录失败处理
             */
            getBannerContainer();
        } else {
            /**
             * 检测登录
             */
            if (!bannerPushJump.isNeedLogin()) {
                /**
                 * 无需登录，直接分发
                 */
                applyTheme();
            } else {
                // Even when login is required, canShowBannerPush can let the jump through.
                // Otherwise the login page opens and this activity stays alive to receive its
                // result.
                if (BannerPushFlow.canShowBannerPush(context, bannerPushJump)) {
                    applyTheme();
                } else {
                    IntentNavigator.openLoginDefault(context);
                    LogHelper.e("extraTag>>" + loginTag);
                    return;
                }
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations, so closing the transparent placeholder shows no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Unregisters only here, so the activity keeps getting login events while it sits paused
        // behind the login page.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a second registration on repeated resumes.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }
}
