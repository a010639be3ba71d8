package android.support.shadow.rewardvideo.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadTextBinder;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.rewardvideo.callback.DialogLifecycleListener;
import android.support.shadow.rewardvideo.loader.AnimationHelper;
import android.support.shadow.rewardvideo.result.CacheKey;
import android.support.shadow.utils.AdUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mop.catsports.R;

/**
 * 无星级评分
 * 只有下载类广告才展示下载角标
 */
public class RewardVideoEndDialog6 extends BaseRewardVideoEndDialog {

    LinearLayout container;

    private TouchTracker adModel;

    private AnimationHelper playerController;
    private View downloadVideoView;
    private TextView actionButton;
    private DownloadTextBinder downloadHelper;
    private Activity activity;
    private NewsEntity newsEntity;


    public RewardVideoEndDialog6(Context context, NewsEntity newsEntity, CacheKey cacheKey) {
        super(context, R.style.defaultDialogTheme);
        this.newsEntity = newsEntity;
        initViews(context, cacheKey);
        activity = (Activity) context;
    }

    private void initViews(Context context, CacheKey cacheKey) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutResId(), null);

        ImageView bottomIcon = view.findViewById(R.id.iv_icon);
        TextView pepeleNum = view.findViewById(R.id.tv_pepele_num);
        TextView content = view.findViewById(R.id.iv_content);
        container = view.findViewById(R.id.ll_bg);
        downloadVideoView = view.findViewById(R.id.ll_down_video);
        actionButton = view.findViewById(R.id.tv_action);
        ImageView imgBg = view.findViewById(R.id.iv_top_pic);
        TextView titleView = view.findViewById(R.id.tv_title);
        downloadHelper = new DownloadTextBinder();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null)
                    videoListener.onClick(RewardVideoEndDialog6.this.adModel, true);
            }
        };

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    RewardVideoEndDialog6.this.dismiss();
                    if (newsEntity != null) {
                        // 解绑
                        downloadHelper.unbindView(newsEntity);
                    }
                }
                if (videoListener != null)
                    videoListener.onClose();
            }
        };

        view.findViewById(R.id.ll_root).setOnClickListener(onClickListener);
        view.findViewById(com.melrivik.core.R.id.iv_close).setOnClickListener(closeListener);
        View closeFake = view.findViewById(R.id.iv_fake_close);
        closeFake.setOnClickListener(onClickListener);
        ImageView adLabelView = (ImageView) view.findViewById(R.id.ad_label_view);
        if (newsEntity != null) {
            if ("1".equals(newsEntity.getIsfclose())) {
                closeFake.setVisibility(View.VISIBLE);
            }
            content.setText(newsEntity.getDesc());
            AdSdkHelper.loadImage(context, bottomIcon, newsEntity.getIconurl());
            AdSdkHelper.loadRoundImage(context, imgBg, pickImageUrl(newsEntity));
            AdUtils.setAdLogo(adLabelView, newsEntity);
            titleView.setText(newsEntity.getTopic());
            downloadHelper.bindView(context, newsEntity, actionButton);
            if(!AdUtils.isDownloadAd(newsEntity)) {
                ImageView download_icon_view = view.findViewById(R.id.download_icon_view);
                download_icon_view.setVisibility(View.GONE);
            }
        }
        pepeleNum.setText(cacheKey.hash + "");
        if (view instanceof TouchInterceptable)
            adModel = new TouchTracker(view);
        adjustWidth();
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setLifecycleListener(new DialogLifecycleListener() {
            @Override
            public void onShow() {
                if (playerController == null) {
                    playerController = new AnimationHelper();
                    playerController.startScale(downloadVideoView);
                }
            }

            @Override
            public void onDismiss() {
                if (playerController != null) {
                    playerController.cancelScale();
                }
            }
        });
    }

    public void adjustWidth() {
    }

    protected int getLayoutResId() {
        return R.layout.dialog_down_show6;
    }
}
