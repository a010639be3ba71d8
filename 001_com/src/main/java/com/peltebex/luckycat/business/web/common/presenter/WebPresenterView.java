/*
 * Operations a web presenter forwards to its host screen: title and status bar control, header and
 * progress state, sharing, refresh and back actions, and access to the content container and
 * activity. WebPresenter both implements this interface and passes each call on to a listener of
 * the same type.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.jsapi.PageStatics;

public interface WebPresenterView {

    void onRefresh();

    void showMaskConfig(MainBottomMaskConfig maskConfig);

    void showPageStatics(PageStatics pageStatics);

    void setBarColor(Integer color);

    void setBarColorAnimated(Integer color, boolean animatedCtl, boolean enableFontLight);

    void setTitle(String title);

    void shareContent(String pageUrl, String content, String topic, String title);

    void setTitleBarVisible(boolean isVisible);

    void setHeaderState(boolean isSoild, boolean isStretchToFill, String bgColorStr);

    void onBack();

    void setSubtitle(String title);

    void setProgressVisible(boolean isVisible);

    ViewGroup getContainer2();

    void setLoading(boolean isLoading);

    FragmentActivity getActivity();

}
