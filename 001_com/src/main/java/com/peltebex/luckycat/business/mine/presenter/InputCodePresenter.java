/*
 * Checks an invite code's length and submits it through InviteBindManager. The screen closes when
 * the manager reports success or an error, and stays open only when it reports a failure.
 */
package com.peltebex.luckycat.business.mine.presenter;

import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.manager.InviteBindManager;
import com.peltebex.luckycat.business.mine.ui.InputCodeActivity;

public class InputCodePresenter extends LoadHintFragmentBase<InputCodeActivity> {

    /**
     * Shared by the success and error callbacks; the null check covers a view that is gone before
     * the callback arrives.
     */
    private void ensureLoadHintManager() {
        if (CommonUtil.isNull(getView())) return;
        getView().finishIfNeeded(true);
    }

    /**
     * 绑定邀请码
     */
    public void bindInviteCode(String inviteCode) {
        // Codes must be exactly 9 characters, so an 8-character code is rejected here with a toast
        // before any request is made.
        if (CommonUtil.isEmpty(inviteCode) || inviteCode.length() != 9) {
            ToastUtils.show(getView(), "请输入正确的邀请码");
            return;
        }
        InviteBindManager.bindInviteCode(inviteCode, false, false, new InviteBindManager.BindCallback() {
            @Override
            public void onSuccess(String msg, String amount) {
                ToastUtils.show(getView(), "绑定成功");
                ensureLoadHintManager();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // An error from the manager is shown to the user as already bound and also closes
                // the screen.
                ToastUtils.show(getView(), "您已绑定成功");
                ensureLoadHintManager();

            }

            @Override
            public void onFailure() {
                ToastUtils.show(getView(), "绑定失败");
            }
        });
    }
}
