/*
 * Binds a presenter to the activity lifecycle and answers the BaseView calls with a loading dialog
 * and toasts. createPresenter runs inside onCreate after the BaseActivity setup, and the presenter
 * is attached there and detached in onDestroy before the superclass tears down. The loading dialog
 * is created on first use and shared by isOnline (show) and isReady (dismiss).
 */
package com.peltebex.ble.ui.activities.base;

import android.os.Bundle;

import com.peltebex.ble.ui.contract.BaseContract;
import com.peltebex.ble.ui.dialog.LoadingDialog;
import com.peltebex.ble.ui.presenter.BasePresenter;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.util.ToastUtils;

/**
 *
 * @Describe 集成 Activity 对 MVP的支持
 */

public abstract class PresenterActivity<P extends BasePresenter>
        extends ToolbarActivity
        implements BaseContract.BaseView {

    /**
     * 显示等待状态的对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * 对应视图的P层引用
     */
    private P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs during the subclass's super.onCreate call, so getPresenter already works in
        // the rest of the subclass's onCreate. A null presenter is allowed and simply skips
        // attachView.
        presenter = createPresenter();
        if(!ObjectUtils.isNull(presenter)){
            presenter.attachView(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        if(!ObjectUtils.isNull(presenter)){
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean isOnline() {
        // A finishing activity shows no dialog; it dismisses any dialog still visible and returns
        // false.
        if( isFinishing() ){
            isReady();
            return false;
        }
        if(ObjectUtils.isNull(loadingDialog)){
            loadingDialog = new LoadingDialog( this);
        }
        loadingDialog.show();
        return true;
    }

    @Override
    public boolean isReady() {
        // Returns true only when it actually dismissed a visible dialog; otherwise it returns
        // false.
        if( ObjectUtils.isNull(loadingDialog) || !loadingDialog.isShowing()) return false;
        loadingDialog.dismiss();
        return true;
    }

    @Override
    public boolean isSupported(int resIdMsg) {
        // Toasts only between onResume and onStop (see BaseActivity.started), and the return value
        // tells whether one was shown.
        if( isStarted() ){
            ToastUtils.show(this, resIdMsg);
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllowed(String message) {
        // A null or empty message is never shown, even while started.
        if( isStarted() && !ObjectUtils.isEmpty(message)){
            ToastUtils.show(this, message);
            return true;
        }
        return false;
    }

    public P getPresenter(){
        return presenter;
    }
    

}
