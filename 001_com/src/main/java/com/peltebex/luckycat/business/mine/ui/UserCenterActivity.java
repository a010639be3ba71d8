/*
 * Shows the signed-in user's profile: nickname, avatar, and the binding state of mobile and
 * WeChat. ButterKnife fills the view fields, the base class drives the lifecycle hooks, and
 * UserCenterPresenter is attached through @RequiresPresenter. initView leaves at once for non-VIP
 * users. initListener attaches the three row listeners, which call back into this activity and its
 * presenter. refreshAll reads the current user from UserManager and updates both binding labels.
 * onResume asks the presenter to reload the user on each resume.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.CircleImageView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.UserCenterPresenter;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.common.image.ImageLoader;

import java.util.ArrayList;

/**
 * 描述: 个人中心个人信息页
 */
@RequiresPresenter(UserCenterPresenter.class)
public class UserCenterActivity extends BaseWrapperActvity<UserCenterPresenter> {

    /**
     * This and the other view fields are set by UserCenterActivity_ViewBinding and set back to
     * null on unbind, so the methods below check them for null.
     */
    protected RelativeLayout rlHead;

    protected RelativeLayout          rlName;

    /**
     * The row listener UserCenterActivity$2 reads this field directly, so it stays non-private.
     */
    protected RelativeLayout          rlBindMobile;

    /**
     * UserCenterActivity$3 reads this row as the view for its reports.
     */
    protected RelativeLayout          rlBindWx;

    protected TextView                tvMobileBind;

    protected TextView                tvNickName;

    protected TextView                tvWxBind;

    protected CircleImageView         civHead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A show event is reported each time initData runs, whatever the VIP check in initView
        // decides.
        EventTracker.reportActivity("mop_10038", "", "show");
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitleContent(getResources().getString(R.string.user_center));
        setBackIcon(R.drawable.ic_black_back);


        // For a non-VIP user, the activity is asked to finish and the profile is never filled in.
        if(!UserManager.getInstance().isVip()){
            finishIfNeeded(true);
            return;
        }
        refreshUserInfo();
    }


    @Override
    protected void initListener() {
        // If any of the three rows is missing, no row gets a listener at all.
        if(CommonUtil.isNull(rlHead)|| CommonUtil.isNull(rlBindMobile) || CommonUtil.isNull(rlBindWx)){
            return;
        }
        // Each listener keeps this activity as this$0 so its static handler can reach the rows and
        // the presenter.
        rlHead.setOnClickListener(new UserCenterActivity$1(this));
        rlBindMobile.setOnClickListener(new UserCenterActivity$2(this));
        rlBindWx.setOnClickListener(new UserCenterActivity$3(this));
    }


    /**
     * When tvNickName is missing, the method stops before the avatar as well. When only civHead is
     * missing, the name is still set.
     */
    private void refreshUserInfo() {
        if(CommonUtil.isNull(tvNickName)){
            return;
        }
        String name = UserManager.getInstance().getDisplayName();
        String photo = UserManager.getInstance().getAvatarUrl();
        // An empty display name falls back to the mobile number, so the label never shows the
        // empty name.
        tvNickName.setText(CommonUtil.isEmptyString(name)?UserManager.getInstance().getMobile():name);
        if(CommonUtil.isNull(civHead)){
            return;
        }
        if(CommonUtil.isEmptyString(photo)){
            // With no avatar URL, a fixed default image is loaded with
            // R.drawable.ic_head_default_passenger as placeholder, and loadAvatar is skipped.
            ImageLoader.loadWithPlaceholder(this,civHead,"https://cdn.example/catMotion/16897242e31d96dbb2ddda673fac9420.png", R.drawable.ic_head_default_passenger);
            return;
        }
        ImageLoader.loadAvatar(this,civHead,photo);
    }

    private void updateMobileBindState(boolean bound){
        if(CommonUtil.isNull(tvMobileBind)){
            return;
        }
        // The result is the same as bound ? bind_success : bind_failed.
        setTextRes(tvMobileBind,!bound?R.string.bind_failed:R.string.bind_success);
    }

    private void updateWxBindState(boolean bound){
        if(CommonUtil.isNull(tvWxBind)){
            return;
        }
        tvWxBind.setText(getString(bound?R.string.bind_success:R.string.bind_failed));
    }

    /**
     * Both binding labels start out as failed. Example: a list holding only a type-10 entry shows
     * WeChat failed and mobile success. A null user or an empty list shows failed for both.
     */
    public void refreshAll(){

        refreshUserInfo();
        User user = UserManager.getInstance().getCurrentUser();
        boolean bindMobile = false;
        if(CommonUtil.isNull(user) || CommonUtil.isEmpty(user.getThirdPlatformList())){
            // bindMobile is still false here, so the mobile label also shows failed.
            updateWxBindState(false);
        }else{
            ArrayList<ThirdPlatform> thirdList = user.getThirdPlatformList();
            // 类型 2 为微信，10 为手机号
            ThirdPlatform wd = ThirdPlatform.getThirdPlatformByType(thirdList,2);
            updateWxBindState(!CommonUtil.isNull(wd));
            ThirdPlatform phone = ThirdPlatform.getThirdPlatformByType(thirdList,10);
            bindMobile = !CommonUtil.isNull(phone);
        }
        updateMobileBindState(bindMobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter does the reload on every resume. initView alone fills only the name and
        // avatar, once.
        getPresenter().refreshUserInfo();
    }
}
