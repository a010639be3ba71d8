package android.support.shadow.rewardvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.ClickListener;
import android.support.shadow.rewardvideo.callback.DialogLifecycleListener;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

public class BaseRewardVideoEndDialog extends Dialog {

    ClickListener videoListener;
    private DialogLifecycleListener lifecycleListener;

    public BaseRewardVideoEndDialog(Context context) {
        super(context);
    }

    public BaseRewardVideoEndDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setLifecycleListener(DialogLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setVideoListener(ClickListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void show() {
        super.show();
        if (lifecycleListener != null)
            lifecycleListener.onShow();
    }

    @Override
    public void dismiss() {
        if (lifecycleListener != null)
            lifecycleListener.onDismiss();
        super.dismiss();
    }

    /**
     * 提取图片url
     *
     * @param item 文章数据
     */
    protected static String pickImageUrl(NewsEntity item) {
        String src = firstImageSrc(item.getLbimg());
        if (TextUtils.isEmpty(src)) {
            src = firstImageSrc(item.getMiniimg());
        }
        return src;
    }

    protected static String firstImageSrc(List<Image> imgList) {
        if (imgList != null && !imgList.isEmpty()) {
            Image img = imgList.get(0);
            if (img != null) {
                return img.getSrc();
            }
        }
        return "";
    }
}
