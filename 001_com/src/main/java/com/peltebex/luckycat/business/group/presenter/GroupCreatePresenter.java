/*
 * Runs the create-group form. openImagePicker asks for storage permission and opens a single-image
 * picker with a 200dp square crop. The picked image returns as a sticky IMAGE_PICKER_RESULT event;
 * uploadAvatar uploads it, stores the remote path in avatarPath and shows it on the host activity.
 * submitCreate reads the name, daily target and verification from the activity, checks them along
 * with avatarPath, and calls createGroup. When the response carries a group id, onCreateSuccess
 * posts CREATE_GROUP_SUCCESS, opens the success screen and finishes the form. Event-bus
 * registration spans onStart to onDestroy.
 */
package com.peltebex.luckycat.business.group.presenter;

import android.content.Intent;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.Md5Utils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.widget.imagepicker.ImagePicker;
import com.melrivik.core.common.widget.imagepicker.bean.ImageItem;
import com.melrivik.core.common.widget.imagepicker.ui.ImageGridActivity;
import com.melrivik.core.common.widget.imagepicker.view.CropImageView;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.cos.CosConfig;
import com.peltebex.luckycat.business.cos.callback.UploadCallback;
import com.peltebex.luckycat.business.cos.upload.CosUploader;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.group.ui.GroupCreateActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.CommonSelectorPop;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 创群
 */
public class GroupCreatePresenter extends LoadHintFragmentBase<GroupCreateActivity> {

    /**
     * Remote path of the uploaded avatar, not the local file. It stays empty until an upload
     * succeeds, and submitCreate will not proceed while it is blank.
     */
    private String avatarPath = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // Cancels outstanding requests tagged with this presenter's hash code, the same tag value
        // uploadAvatar passes to CosUploader.
        OkHttpUtils.getInstance().cancelTag(hashCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded so that repeated onStart calls do not register the same subscriber twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void openImagePicker() {
        PermissionManager.requestStoragePermission(getContext(),
                "打开本地相册需要您授权存储权限", new PermissionManager.PermissionCallbackAdapter() {
                    @Override
                    public void onGranted() {

                        // Sets single selection with cropping on and a rectangular 200dp by 200dp
                        // crop box, with rotation off. The chosen image comes back through
                        // onStickyEventMain, not through a callback here.
                        ImagePicker.getInstance().setMultiMode(false).setCrop(true).setSelectLimit(1).setShowCamera(true)
                                .setCropWidth(DensityUtils.dpToPx(200f))
                                .setCropHeight(DensityUtils.dpToPx(200f)).setSaveRectangle(false).setRotateEnabled(false)
                                .setStyle(CropImageView.Style.RECTANGLE);
                        ImageGridActivity.start(getContext());
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    public void submitCreate() {


        // applyTheme supplies the group name field here.
        String name = getHostActivity().applyTheme();
        String target = getHostActivity().getTarget();
        String verification = getHostActivity().getVerification();

        // Checks run in this order and stop at the first failure with a toast: name present, name
        // at least 3 characters, avatar uploaded, target chosen, verification chosen. For example,
        // "ab" passes the blank check and stops at the length check.
        if (ObjectUtils.isBlank(name)) {
            ToastUtils.show(getActivity(), "请填写群名称");
            return;
        }

        if (name.length() < 3) {
            ToastUtils.show(getActivity(), "群名称不能小于3个字符");
            return;
        }

        if (ObjectUtils.isBlank(avatarPath)) {
            ToastUtils.show(getActivity(), "请选择头像");
            return;
        }

        if (ObjectUtils.isBlank(target)) {
            ToastUtils.show(getActivity(), "请选择每日目标");
            return;
        }

        if (ObjectUtils.isBlank(verification)) {
            ToastUtils.show(getActivity(), "请选择验证方式");
            return;
        }

        LoadingDialog dialog = LoadingDialogHelper.showLoading(getContext(), null);
        GroupApi.getInstance().createGroup(getActivity().hashCode(), name, avatarPath, target, verification,
                new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg data, ServerStateAndMsg serverStateAndMsg, Response source) {
                        LoadingDialogHelper.dismissLoading(dialog);
                        String groupId = "";
                        // The group id is read from the raw server bean, not from the parsed data.
                        // If it is missing or blank, only the dialog closes, with no toast and no
                        // navigation.
                        if (!ObjectUtils.isEmpty(serverStateAndMsg) && !ObjectUtils.isEmpty(serverStateAndMsg.data)) {
                            groupId = serverStateAndMsg.data.groupId;
                        }
                        if (!ObjectUtils.isBlank(groupId)) {
                            ToastUtils.show(getActivity(), "创建成功");
                            onCreateSuccess(groupId);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, Response source, Exception ex) {
                        LoadingDialogHelper.dismissLoading(dialog);
                        ToastUtils.show(getActivity(), ObjectUtils.isBlank(errMsg) ? "创建失败~" : errMsg);
                    }
                });

    }


    @Override
    public void onStickyEventMain(AppEventHolder appEventHolder) {
        // Only IMAGE_PICKER_RESULT is acted on; a null holder, a null type or any other type
        // returns or falls through with no effect.
        if (ObjectUtils.isEmpty(appEventHolder)) {
            return;
        }
        EventEnum eventEnum = appEventHolder.type;
        if (ObjectUtils.isEmpty(eventEnum)) {
            return;
        }
        switch (eventEnum) {
            case IMAGE_PICKER_RESULT:
                Intent data = (Intent) appEventHolder.data;
                int requestCode = (int) appEventHolder.code;
                if (ObjectUtils.isEmpty(data)) {
                    return;
                }
                // The picker returns its selection under the "extra_result_items" extra. The
                // picker is limited to one selection, so only the first item is uploaded.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogHelper.e(images);
                if (ObjectUtils.isEmpty(images)) {
                    return;
                }
                ImageItem imageItem = images.get(0);
                uploadAvatar(imageItem);

                break;
            default:
                break;
        }
    }

    //上传头像
    private void uploadAvatar(ImageItem avatar) {
        if (ObjectUtils.isEmpty(avatar) || ObjectUtils.isBlank(avatar.path)) {
            return;
        }
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(avatar.path);
        LoadingDialog dialog = LoadingDialogHelper.showLoading(getContext(), null);
        // The upload key is CosConfig.AVATAR_PATH plus an MD5 of the account id joined with the
        // current time in milliseconds, so repeated uploads by the same user get distinct names.
        CosUploader.uploadImages(hashCode(),
                CosConfig.AVATAR_PATH + Md5Utils.md5(UserManager.getInstance().getAccId() + System.currentTimeMillis()),
                imagePaths, 200, new UploadCallback<List<String>, Map<String, String>>() {
                    @Override
                    public void onProgress(int what, int total, int currProgress) {

                    }

                    @Override
                    public void onFail(String errorMessage) {
                        LoadingDialogHelper.dismissLoading(dialog);
                        ToastUtils.show(getContext(), "图片上传失败~");
                    }

                    @Override
                    public void onSuccess(List<String> resultPaths, Map<String, String> errorMap) {
                        LoadingDialogHelper.dismissLoading(dialog);
                        if (ObjectUtils.isEmpty(resultPaths)) {
                            return;
                        }
                        avatarPath = resultPaths.get(0);
                        LogHelper.e("resultPath>>11>>" + avatarPath);
                        getHostActivity().setHeadImage(avatarPath);
                    }
                });
    }

    //跳转到创建成功的界面
    private void onCreateSuccess(String groupId) {
        // The event is posted before navigating, so listeners hear of the new group even though
        // this screen finishes right after.
        appConfig.type = EventEnum.CREATE_GROUP_SUCCESS;
        eventBus.post(appConfig);

        IntentNavigator.openGroupCreateSuccess(getActivity(), groupId);
        getHostActivity().finishIfNeeded(true);
    }


    /*
     * 每日目标
     */
    public void showTargetPicker(String currTarget) {
        // A blank current value preselects 5000 in the picker.
        if (ObjectUtils.isBlank(currTarget)) {
            currTarget = "5000";
        }

        CommonSelectorPop commonSelectorPop = new CommonSelectorPop(getActivity(), buildTargetOptions(), currTarget);
        commonSelectorPop.setListener(new CommonSelectorPop.SelectorListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelect(String selected) {
                // The choice is only written back to the activity; submitCreate later reads it
                // through getTarget.
                getHostActivity().setTarget(selected);
            }
        });
        commonSelectorPop.show();
    }

    /**
     * Builds 29 string options in steps of 1000: 2000, 3000 and so on up to 30000 inclusive, since
     * (30000 - 2000) / 1000 + 1 = 29.
     */
    private List<String> buildTargetOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 2000; i <= 30000; i += 1000) {
            options.add(i + "");
        }
        return options;
    }
}
