/*
 * Drives the health tab. It builds four vital-sign tiles from values saved by BodyInfoManager and
 * refreshes those values from the server. It also gates the camera-based detect flow behind login
 * and camera permission, and fills a bottom native ad slot. The presenter registers on the event
 * bus in onCreate and unregisters in onDestroy, so login and logout sticky events trigger
 * fetchHealthData. Server data is merged field by field into the locally saved Body: vitals
 * through mergeVitals and profile fields through mergeBodyProfile. One shared LoadingDialog and
 * the bodyLoading flag keep overlapping fetchBodyData calls from stacking requests or dialogs.
 */
package com.peltebex.luckycat.business.health.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.easypermission.model.Permission;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewCreator;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.health.ui.HealthFragment;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerBodyData;
import com.peltebex.luckycat.serverbean.ServerHealth;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * description : 健康模拟
 */
public class HealthFragmentPresenter extends LoadHintFragmentBase<HealthFragment> {
    /**
     * True while a fetchBodyData request is in flight, so repeat calls return early. Both
     * callbacks reset it.
     */
    private boolean bodyLoading = false;

    /**
     * The only loading dialog this presenter shows. showLoading creates it on demand, and
     * dismissLoadingDialog drops the reference after dismissing it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Last ad theme type applied to the container. It starts null, so the first non-null type
     * always triggers a height reset.
     */
    private String adsTemplate;

    /**
     * Clears the reference only when the dialog was showing. A hidden dialog stays referenced and
     * is reused by showLoading. Any exception from dismiss is swallowed.
     */
    private void dismissLoadingDialog() {
        try {
            if (!CommonUtil.isNull(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The ad container is cleared only while a view is attached.
        if(!CommonUtil.isNull(getView())) {
            AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(getView().getAdContainer());
        }
        dismissLoadingDialog();
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps a repeated onCreate from registering twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Returns without showing anything for a null context or a finishing activity. Any dialog
     * already showing is dismissed before a new one is created. Exceptions are swallowed so a
     * display failure never interrupts fetchBodyData.
     */
    private void showLoading(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Activity activity = ContextUtils.findActivity(context);
        if (CommonUtil.isNull(activity) || ContextUtils.isFinishing(activity)) {
            return;
        }

        dismissLoadingDialog();
        try {
            if (CommonUtil.isNull(loadingDialog)) {
                loadingDialog = new LoadingDialog(context).create();
                loadingDialog.setLayout(R.layout.dialog_loading)
                        .setGravity(Gravity.CENTER)
                        .applyWindowParams();
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the tiles in a fixed order: heart rate, blood pressure, blood oxygen, breath rate.
     * Each short title is the value read from BodyInfoManager, and each description is its unit. A
     * new list is built on every call, so it reflects the latest saved Body. It requires a
     * non-null view.
     */
    public List<Type> ensureLoadHintManager() {
        List<Type> types = new ArrayList<>();
        Type heartRate = new Type();
        heartRate.setResId(R.drawable.ic_heart_beat);
        heartRate.setTitle("心率");
        heartRate.setShortTitle(BodyInfoManager.getInstance().getHeartRate(getView().getContext()));
        heartRate.setDesc("bmp");
        types.add(heartRate);

        Type bloodPressure = new Type();
        bloodPressure.setResId(R.drawable.ic_blood_pressure);
        bloodPressure.setTitle("血压");
        bloodPressure.setShortTitle(BodyInfoManager.getInstance().getBloodPressure(getView().getContext()));
        bloodPressure.setDesc("mmHg");
        types.add(bloodPressure);

        Type bloodOxygen = new Type();
        bloodOxygen.setResId(R.drawable.ic_blood_oxygen);
        bloodOxygen.setTitle("血氧饱和度");
        bloodOxygen.setShortTitle(BodyInfoManager.getInstance().getBloodOxygen(getView().getContext()));
        bloodOxygen.setDesc("%");
        types.add(bloodOxygen);

        Type breathRate = new Type();
        breathRate.setResId(R.drawable.ic_breath_rate);
        breathRate.setTitle("呼吸率");
        breathRate.setShortTitle(BodyInfoManager.getInstance().getBreathRate(getView().getContext()));
        breathRate.setDesc("次/分钟");
        types.add(breathRate);

        return types;
    }

    public void requestCameraPermission() {
        // With no current user, or when not logged in, it starts one-key login and returns.
        // Nothing here resumes the detect flow after login.
        if (CommonUtil.isNull(UserManager.getInstance().getCurrentUser()) ||
                !UserManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().tryOneKeyLogin((Activity) getView().getActivity(), (LoginManager.LoginCallback) null);
            return;
        }

        // Granted leads to fetchBodyData. Denied shows a toast and lets the view build its default
        // mask config.
        PermissionManager.getInstance().requestPermissionsWithRationale(
                getView().getContext(),
                "我们需要通过摄像头检测您的血管搏动,需要您提供相机权限",
                new PermissionManager.PermissionCallbackAdapter() {
                    @Override
                    public void onGranted() {
                        fetchBodyData();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(getView().getContext(), "请打开相机权限");
                        getView().createDefaultMaskConfig();
                    }
                },
                Permission.Group.CAMERA);
    }

    /**
     * Overwrites only the five vital fields and keeps the profile fields already saved. If nothing
     * is saved yet, a new Body is created.
     */
    private void mergeVitals(Body body) {
        if (CommonUtil.isNull(body)) {
            return;
        }
        Body localBody = BodyInfoManager.getInstance().getBody(getView().getContext());
        if (CommonUtil.isNull(localBody)) {
            localBody = new Body();
        }
        localBody.setHeartRate(body.getHeartRate());
        localBody.setShrinkPressure(body.getShrinkPressure());
        localBody.setDiastolicPressure(body.getDiastolicPressure());
        localBody.setBloodOxygen(body.getBloodOxygen());
        localBody.setBreathRate(body.getBreathRate());
        BodyInfoManager.getInstance().saveBody(getView().getContext(), localBody);
    }

    /**
     * Success and error both refresh the detect state and tiles. On error, the tiles show whatever
     * was saved before.
     */
    public void fetchHealthData() {
        HealthApi2.getInstance().fetchHealth(hashCode(), new ResponseCallback<ServerHealth, Body>() {
            @Override
            public void onSuccess(Body data, ServerHealth additions, Response response) {
                mergeVitals(data);
                getView().updateDetectState();
                getView().refreshTypes();
            }

            @Override
            public void onError(String code, String message, Response response, Exception error) {
                getView().updateDetectState();
                getView().refreshTypes();
            }
        });
    }

    /**
     * Example: on a double tap, the first call sets bodyLoading and the second returns at once.
     * Both outcomes open the detect screen; a failure only means the saved profile is not updated.
     */
    public void fetchBodyData() {
        if (bodyLoading || CommonUtil.isNull(getView())) {
            return;
        }

        showLoading(getView().getContext());
        bodyLoading = true;
        HealthApi2.getInstance().fetchBodyData(getView().hashCode(), new ResponseCallback<ServerBodyData, Body>() {
            @Override
            public void onSuccess(Body data, ServerBodyData additions, Response response) {
                dismissLoadingDialog();
                mergeBodyProfile(data);
                IntentNavigator.openHealthDetectDefault(getView().getContext());
                bodyLoading = false;
            }

            @Override
            public void onError(String code, String message, Response response, Exception error) {
                dismissLoadingDialog();
                IntentNavigator.openHealthDetectDefault(getView().getContext());
                bodyLoading = false;
            }
        });
    }

    /**
     * Profile-field counterpart of mergeVitals. It copies height, weight, sex, BMI and age into
     * the saved Body and leaves the vitals untouched.
     */
    private void mergeBodyProfile(Body updatedBody) {
        if (CommonUtil.isNull(updatedBody)) {
            return;
        }
        Body localBody = BodyInfoManager.getInstance().getBody(getView().getContext());
        if (CommonUtil.isNull(localBody)) {
            localBody = new Body();
        }
        localBody.setHeight(updatedBody.getHeight());
        localBody.setWeight(updatedBody.getWeight());
        localBody.setSex(updatedBody.getSex());
        localBody.setBmi(updatedBody.getBmi());
        localBody.setAge(updatedBody.getAge());
        BodyInfoManager.getInstance().saveBody(getView().getContext(), localBody);
    }


    /**
     * Loads the "health_bottom" native ad into the view's ad container. The adapter builds the ad
     * view and supplies the slot size.
     */
    public void loadBottomAds() {
        AdsNativeContainerManagerV2.sharedInstance().loadNativeAds(getActivity(), "health_bottom", getView().getAdContainer(), new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {

            @Override
            public ViewGroup createAdView(Game game, AdsExtra extra, String adTitle, String adDesc, String adIconUrl, ArrayList<String> adImageList, String btnText, String clickUrl) {
                LogHelper.e(extra);
                if (CommonUtil.isNull(extra)) {
                    return null;
                }

                AdsViewConfig config = AdsViewConfig.createDefault(extra);
                if (!CommonUtil.isNull(config)) {
                    adjustLayoutHeight(config.getShowThemeType());
                    config.setMarginLeft((int) CommonUtils.getDimension2(R.dimen.health_ads_margin_lr));
                    config.setMarginRight((int) CommonUtils.getDimension2(R.dimen.health_ads_margin_lr));
                }

                ViewGroup adView = AdsViewCreator.create(getActivity(), config, extra);
                if (CommonUtil.isNull(adView) || ContextUtils.isFinishing(getActivity())) {
                    return null;
                }

                // Fills the container's width, and the height follows the ad's content.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                return adView;
            }

            @Override
            public void onItemClicked(Game game) {
                LogHelper.e(game);
            }

            @Override
            public void onAdClicked() {
                LogHelper.e("onFetchError");
            }

            @Override
            public void onAdShown(Game ads) {
                LogHelper.e(ads);
            }

            @Override
            public AdsDisplayHelper.AdsSlot getSlot() {
                return createSlot();
            }

            @Override
            public void onAdLoaded(Game ads) {
                LogHelper.e(ads);
            }

            @Override
            public void onAdFailed() {
                LogHelper.e("onError");
            }

        });
    }

    /**
     * Resets the container height to wrap_content when the theme type differs from the last one,
     * or whenever it is "TEMPLATE". For example, two ads of the same non-template type reset only
     * on the first, while two "TEMPLATE" ads reset both times.
     */
    private void adjustLayoutHeight(String showThemeType) {
        if(CommonUtil.isNull(getView())) {
            return;
        }

        FrameLayout adContainer = getView().getAdContainer();
        if(CommonUtil.isNull(adContainer)) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (CommonUtil.isNull(layoutParams )) {
            return;
        }

        // 样式变化或模板广告时，容器高度重新自适应
        if(!StringUtils2.equals(adsTemplate,showThemeType) ||StringUtils2.equals(showThemeType,"TEMPLATE")){
            adsTemplate = showThemeType ;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adContainer.setLayoutParams(layoutParams);
        }
    }


    private  AdsDisplayHelper.AdsSlot createSlot() {
        return new AdsDisplayHelper.AdsSlotAdapter() {
            @Override
            public AdsSize getAdsInfo() {
                // Width is the screen width minus both side margins. For example, a 1080 px screen
                // with 16 px margins gives 1048. The int cast truncates any fraction before the
                // value is stored as a float.
                float width = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - 2 * CommonUtils.getDimension2(R.dimen.health_ads_margin_lr));
                float height = 0;
                return new AdsSize(width, height);
            }
        };
    }

    @Override
    public void onStickyEventMain(AppEventHolder event) {
        if (CommonUtil.isNull(event)) {
            return;
        }
        // Login success and both kinds of logout refetch the vitals. All other events are ignored.
        switch (event.type) {
            case LOGIN_SUCCESS:
            case LOGOUT_ACTIVE:
            case LOGOUT_AUTO:
                fetchHealthData();
                break;
            default:
                break;
        }
    }
}
