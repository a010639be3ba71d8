/*
 * Backs a group management screen by turning choices made in confirm dialogs, edit dialogs, a
 * value selector, an image picker and a city picker into group API calls. After a save succeeds,
 * each changed value is written into the host's GroupInfo and the host is asked to refresh the
 * matching view. Successful delete, exit, member removal and edit are broadcast by setting the
 * type on the shared appConfig holder and posting it on the event bus. Incoming sticky events
 * bring back the picked image for upload and trigger a reload of group detail after member
 * changes.
 */
package com.peltebex.luckycat.business.group.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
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
import com.peltebex.luckycat.business.group.api.GroupMiscApi;
import com.peltebex.luckycat.business.group.helper.GroupShareUtils;
import com.peltebex.luckycat.business.group.ui.GroupEditDialog;
import com.peltebex.luckycat.business.group.ui.GroupManagerActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.LoadingDialogHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.dialog.CommonSelectorPop;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.widget.citypicker.bean.CityDto;
import com.peltebex.luckycat.common.widget.citypicker.bean.DistrictBean;
import com.peltebex.luckycat.common.widget.citypicker.bean.ProvinceBean;
import com.peltebex.luckycat.common.widget.citypicker.citypickerview.CityPickerView;
import com.peltebex.luckycat.common.widget.citypicker.citywheel.CityConfig;
import com.peltebex.luckycat.common.widget.citypicker.listener.CityPickListener;
import com.peltebex.luckycat.serverbean.ServerShareUrl;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagerFragment extends LoadHintFragmentBase<GroupManagerActivity> {

    /**
     * Created in initView and null until then; showCityPicker returns early while it is still
     * null.
     */
    private CityPickerView cityPicker;
    /**
     * Holds the share link from refreshShareUrl or from the createInviteCode callback, and is
     * passed back into GroupShareUtils on each invite.
     */
    private String shareUrl;

    /**
     * Counts from 2000 to 30000 in steps of 1000, with both ends included, giving 29 strings:
     * 2000, 3000, … 30000. The 6000 default in showAmountPicker is one of them.
     */
    private List<String> buildAmountOptions() {
        List<String> opts = new ArrayList<>();
        for (int i = 2000; i <= 30000; i += 1000) {
            opts.add(i + "");
        }
        return opts;
    }

    /**
     * Disbands the group using the host's hash code as the request's first argument. On failure
     * the server message is shown, or a fixed fallback text when that message is blank.
     */
    private void deleteGroup() {
        GroupApi.getInstance().disbandGroup(getHost().hashCode(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverBean, Response response) {
                ToastUtils.show(getHost(), "删除成功");
                notifyDeleteSuccess();
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(getHost(), ObjectUtils.isBlank(msg) ? "删除失败" : msg);
            }
        });
    }

    /**
     * appConfig is a shared holder, so its type must be set before each post. The event goes out
     * before finishIfNeeded, so listeners still hear it while the page closes.
     */
    private void notifyDeleteSuccess() {
        appConfig.type = EventEnum.DELETE_GROUP_SUCCESS;
        eventBus.post(appConfig);
        getHost().finishIfNeeded(true);
    }

    /**
     * Follows the same flow as deleteGroup but leaves the group, and success leads to
     * EXIT_GROUP_SUCCESS instead.
     */
    private void exitGroup() {
        GroupApi.getInstance().leaveGroup(getHost().hashCode(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverBean, Response response) {
                ToastUtils.show(getHost(), "退出成功");
                notifyExitSuccess();
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(getHost(), ObjectUtils.isBlank(msg) ? "退出失败" : msg);
            }
        });
    }

    /**
     * Mirrors notifyDeleteSuccess: the type is set on the shared holder, the holder is posted,
     * then the host is closed.
     */
    private void notifyExitSuccess() {
        appConfig.type = EventEnum.EXIT_GROUP_SUCCESS;
        eventBus.post(appConfig);
        getHost().finishIfNeeded(true);
    }

    /**
     * GroupDataManager is cleared before the post. This fragment's onStickyEventMain handles
     * REMOVE_GROUP_MEMBER_SUCCESS by calling ensureLoadHintManager, which loads group detail
     * through GroupDataManager again.
     */
    private void onRemoveMemberSuccess() {
        GroupDataManager.getInstance().clear();
        appConfig.type = EventEnum.REMOVE_GROUP_MEMBER_SUCCESS;
        eventBus.post(appConfig);
    }

    @Override
    public void onDestroy() {
        // The checks keep this call paired with the conditional register in onStart, so an extra
        // start or destroy neither registers twice nor unregisters when not registered.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        // Cancels pending OkHttp requests whose tag equals this fragment's hash code, boxed as an
        // Integer, before the fragment goes away.
        OkHttpUtils.getInstance().cancelTag(Integer.valueOf(hashCode()));
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    /**
     * Reloads group detail and pushes it into the host, skipping when the host has no group or the
     * group id is blank. The loading dialog is dismissed on both outcomes. Success expects at
     * least four values, where index 0 is the GroupInfo and index 1 the member rank list.
     */
    public void ensureLoadHintManager() {
        GroupInfo group = getHost().getGroupInfo();
        if (ObjectUtils.isEmpty(group) || ObjectUtils.isBlank(group.getGroupId()))
            return;
        LoadingDialog loading = LoadingDialogHelper.showLoading(getHost(), null);
        GroupDataManager.getInstance().loadGroupDetail(group.getGroupId(), new GroupDataManager.GroupDataCallback() {
            @Override
            public void onFailure(String msg) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), "获取数据失败~");
            }

            @Override
            public void onSuccess(Object... args) {
                LoadingDialogHelper.dismissLoading(loading);
                // A short result, for example three values, is routed to onFailure, so the user
                // sees the same toast as a failed load.
                if (ObjectUtils.isEmpty(args) || args.length < 4) {
                    onFailure("");
                    return;
                }
                GroupInfo localGroup = (GroupInfo) args[0];
                getHost().setGroupInfo(localGroup);
                // applyTheme runs only after the freshly loaded GroupInfo has been stored on the
                // host.
                getHost().applyTheme();
                ArrayList<RankInfo> list = (ArrayList<RankInfo>) args[1];
                getHost().setRankList(list);
            }
        });
    }

    /**
     * Asks for confirmation before deleteGroup, logging an analytics event for the show, the
     * confirm and the cancel. The show event is logged right after show() returns, not from a
     * callback.
     */
    public void showDeleteGroupConfirm() {
        new CommonConfirmDialog(getHost())
                .setTitleText("确定删除该群组吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setListener(new CommonConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.onEvent("mop_104935", "", "click");
                        deleteGroup();
                    }

                    @Override
                    public void onCancel() {
                        EventTracker.onEvent("mop_104936", "", "click");
                    }
                }).show();
        EventTracker.onEvent("mop_104934", "", "show");
    }

    /**
     * Uses the same pattern as showDeleteGroupConfirm, with its own event ids, and confirming
     * leads to exitGroup.
     */
    public void showExitGroupConfirm() {
        new CommonConfirmDialog(getHost())
                .setTitleText("确定退出该群组吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setListener(new CommonConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.onEvent("mop_104941", "", "click");
                        exitGroup();
                    }

                    @Override
                    public void onCancel() {
                        EventTracker.onEvent("mop_104942", "", "click");
                    }
                }).show();
        EventTracker.onEvent("mop_104940", "", "show");
    }

    /**
     * Configures the shared ImagePicker instance on every call, then opens the grid screen; the
     * selection comes back as an IMAGE_PICKER_RESULT sticky event handled in onStickyEventMain.
     * Two of the values given are 200dp converted to pixels.
     */
    public void openImagePicker() {
        ImagePicker.getInstance()
                .b(false)
                .d(true)
                .a(1)
                .c(true)
                .d(DensityUtils.dip2px(200.0F))
                .e(DensityUtils.dip2px(200.0F))
                .e(false)
                .a(false)
                .setStyle(CropImageView.Style.RECTANGLE);
        ImageGridActivity.start(getHostActivity());
    }

    /**
     * Uploads the picked image and saves the resulting URL as the group avatar, returning early
     * for a null item or a blank path. The remote name is CosConfig.AVATAR_PATH followed by a hash
     * of the account id joined with the current time in milliseconds, so repeat uploads by the
     * same user get different names.
     */
    private void uploadAvatar(ImageItem imageItem) {
        if (ObjectUtils.isEmpty(imageItem) || ObjectUtils.isBlank(imageItem.path))
            return;
        ArrayList<String> list = new ArrayList<>();
        list.add(imageItem.path);
        LoadingDialog loading = LoadingDialogHelper.showLoading(getHostActivity(), null);
        CosUploader.uploadImages(hashCode(),
                CosConfig.AVATAR_PATH + HashUtils.hash(UserManager.getInstance().getAccId() + System.currentTimeMillis()), list, 200, new UploadCallback<List<String>, Map<String, String>>() {
                    @Override
                    public void onProgress(int success, int fail, int total) {

                    }

                    @Override
                    public void onFail(String description) {
                        LoadingDialogHelper.dismissLoading(loading);
                        ToastUtils.show(getHostActivity(), "图片上传失败~");
                    }

                    @Override
                    public void onSuccess(List<String> urlList, Map<String, String> other) {
                        LoadingDialogHelper.dismissLoading(loading);
                        // Only the first URL is used. An empty list ends silently, with the
                        // loading dialog already dismissed.
                        if (ObjectUtils.isEmpty(urlList)) return;
                        // Blank arguments to saveGroupInfo mean the field is left unchanged, so
                        // this call updates only the avatar.
                        saveGroupInfo("", urlList.get(0), "", "", "", "");
                    }
                });
    }

    /**
     * Called only from a successful save in saveGroupInfo. It forwards the same six values, blanks
     * included, to GroupDataManager and broadcasts MODIFY_GROUP_SUCCESS.
     */
    private void onGroupModified(String name, String avatar, String desc, String targetStep, String location, String icon) {
        GroupDataManager.getInstance().updateGroupInfo(name, avatar, desc, targetStep, location, icon);
        appConfig.type = EventEnum.MODIFY_GROUP_SUCCESS;
        eventBus.post(appConfig);
    }

    /**
     * Requires both a host and its group info. Passes the stored shareUrl, which may still be
     * null, along with the group id, name and description; any URL reported back is kept for the
     * next call.
     */
    public void createInviteCode() {
        if (ObjectUtils.isEmpty(getHost()) || ObjectUtils.isEmpty(getHost().getGroupInfo())) {
            return;
        }
        GroupShareUtils.fetchShareUrlAndShare(hashCode(), getHost(), shareUrl, getHost().getGroupInfo().getGroupId(), getHost().getGroupInfo().getGroupName(),
                getHost().getGroupInfo().getGroupDesc(), new GroupShareUtils.ShareUrlCallback() {
                    @Override
                    public void onUrlReady(String url) {
                        shareUrl = url;
                    }
                });
    }

    /**
     * Fetches the share link ahead of an invite. The URL is stored only when it is non-blank and
     * the host is still valid. No onFailure override is given here, so a failed request leaves
     * shareUrl unchanged.
     */
    public void refreshShareUrl() {
        if (ObjectUtils.isEmpty(getHost()) || ObjectUtils.isEmpty(getHost().getGroupInfo())) {
            return;
        }
        GroupMiscApi.getInstance().requestShareLink(hashCode(), getHost().getGroupInfo().getGroupId(), new ResponseCallback<ServerShareUrl, String>() {
            @Override
            public void onSuccess(String url, ServerShareUrl serverShareUrl, Response response) {
                if (!ObjectUtils.isBlank(url) && !isHostInvalid()) {
                    shareUrl = url;
                }
            }
        });
    }

    @Override
    public void onStickyEventMain(AppEventHolder appEventHolder) {
        // Null holders and holders without a type are ignored.
        if (ObjectUtils.isEmpty(appEventHolder)) return;
        EventEnum eventEnum = appEventHolder.type;
        if (ObjectUtils.isEmpty(eventEnum)) return;
        switch (eventEnum) {
            // Both member events fall through to the same full reload of group detail.
            case ADD_GROUP_MEMBER_SUCCESS:
            case REMOVE_GROUP_MEMBER_SUCCESS:
                ensureLoadHintManager();
                break;
            case IMAGE_PICKER_RESULT:
                Intent data = (Intent) appEventHolder.data;
                // unboxed but not used further
                int resultCode = (int) appEventHolder.code;
                if (ObjectUtils.isEmpty(data)) return;
                // The picker's selection arrives as a serializable list under extra_result_items.
                // Only its first item is uploaded.
                ArrayList<ImageItem> li = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogHelper.e(li);
                if (ObjectUtils.isEmpty(li)) return;
                uploadAvatar(li.get(0));
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(GroupManagerActivity mainActivity, Bundle savedInstanceState) {
        super.initView(mainActivity, savedInstanceState);
        // The picker is created and initialised with the host here, which is what allows
        // showCityPicker to proceed.
        cityPicker = new CityPickerView();
        cityPicker.init(getHost());
    }

    /**
     * Blocks removal of the current user by comparing the member's user id with the logged-in
     * account id, and shows a toast instead of the dialog.
     */
    public void showRemoveMemberConfirm(final RankInfo rankInfo) {
        if (ObjectUtils.isEmpty(rankInfo)) return;
        if (StringUtils2.isEqual(rankInfo.getUserId(), UserManager.getInstance().getAccId())) {
            ToastUtils.show(getHost(), "不能移除自己");
            return;
        }
        new CommonConfirmDialog(getHost())
                .setTitleText("确定移除该成员吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setListener(new CommonConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        removeMember(rankInfo.getUserId());
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * A blank amount falls back to 6000 as the preselected entry. The chosen value is saved as the
     * target step alone.
     */
    public void showAmountPicker(String amount) {
        if (ObjectUtils.isBlank(amount))
            amount = "6000";
        CommonSelectorPop pop = new CommonSelectorPop(getHost(), buildAmountOptions(), amount);
        pop.setListener(new CommonSelectorPop.SelectorListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelect(String value) {
                saveGroupInfo("", "", "", value, "", "");
            }
        });
        pop.show();
    }

    /**
     * Removes a single member by id behind a loading dialog. On success, onRemoveMemberSuccess
     * clears group data and broadcasts the removal.
     */
    private void removeMember(final String id) {
        LoadingDialog loading = LoadingDialogHelper.showLoading(getHost(), null);
        GroupApi.getInstance().removeMembers(getHost().hashCode(), id, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverBean, Response response) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), "移除成功");
                onRemoveMemberSuccess();
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                LoadingDialogHelper.dismissLoading(loading);
                ToastUtils.show(getHost(), ObjectUtils.isBlank(msg) ? "移除失败" : msg);
            }
        });
    }

    /**
     * Sends all six fields, where a blank argument marks a field as unchanged. On success, each
     * non-blank value is written into the host's GroupInfo and its view is refreshed; for example,
     * saveGroupInfo("", "", "", "8000", "", "") sets only the target step and calls refreshTarget.
     * The last parameter is stored through setGroupVerify.
     */
    public void saveGroupInfo(final String name, final String groupPic, final String desc, final String targetStep, final String location, final String linkMan) {
        GroupApi.getInstance().updateGroup(getHost().hashCode(), name, groupPic, desc, targetStep, location, linkMan, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverBean, Response response) {
                ToastUtils.show(getHost(), "保存成功~");
                GroupInfo group = getHost().getGroupInfo();
                // Without a GroupInfo on the host, the success toast still shows, but no local
                // update or MODIFY_GROUP_SUCCESS broadcast happens.
                if (ObjectUtils.isEmpty(group)) return;
                if (!ObjectUtils.isBlank(name)) {
                    group.setGroupName(name);
                    getHost().refreshGroupName();
                }
                if (!ObjectUtils.isBlank(groupPic)) {
                    group.setGroupGroupAvr(groupPic);
                    getHost().refreshGroupAvatar();
                }
                if (!ObjectUtils.isBlank(desc)) {
                    group.setGroupDesc(desc);
                    getHost().refreshDesc();
                }
                if (!ObjectUtils.isBlank(targetStep)) {
                    group.setGroupTargetStep(targetStep);
                    getHost().refreshTarget();
                }
                if (!ObjectUtils.isBlank(location)) {
                    group.setGroupLocation(location);
                    getHost().refreshLocation();
                }
                if (!ObjectUtils.isBlank(linkMan)) {
                    group.setGroupVerify(linkMan);
                    getHost().refreshVerification();
                }
                onGroupModified(name, groupPic, desc, targetStep, location, linkMan);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(getHost(), "保存失败~");
            }
        });
    }

    /**
     * Opens the edit dialog for the group name. setContent receives a label, the current value and
     * the numbers 3 and 10, and the maximum length is 10. The confirmed text is saved as the name
     * alone.
     */
    public void showGroupNameEdit(String name) {
        new GroupEditDialog(getHost())
                .setContent("群名称", name, 3, 10)
                .setMaxLength(10)
                .setListener(new GroupEditDialog.ResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String value) {
                        saveGroupInfo(value, "", "", "", "", "");
                    }
                }).show();
    }

    /**
     * Uses the same dialog with the slogan label, the numbers 8 and 20 and a maximum length of 20.
     * The confirmed text is saved in the description field.
     */
    public void showGroupNumberEdit(String number) {
        new GroupEditDialog(getHost())
                .setContent("群口号", number, 8, 20)
                .setMaxLength(20)
                .setListener(new GroupEditDialog.ResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String value) {
                        saveGroupInfo("", "", value, "", "", "");
                    }
                }).show();
    }

    /**
     * Preselects the wheels from the current location, which CommonUtils splits into province,
     * city and district. The selection is saved as a JSON string holding the province, city and
     * district names plus an empty code; a level left null is stored as an empty string, so a
     * missing county gives district "".
     */
    public void showCityPicker(String location) {
        if (ObjectUtils.isEmpty(cityPicker)) return;
        String province = CommonUtils.getProvince(location);
        String city = CommonUtils.getCity(location);
        String district = CommonUtils.getDistrict(location);
        CityConfig cityConfig = new CityConfig.Builder()
                .e(7)
                .province(province)
                .city(city)
                .district(district)
                .c(false)
                .d(false)
                .e(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .a(true)
                .build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new CityPickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(ProvinceBean province, CityDto city, DistrictBean county) {
                try {
                    JSONObject object = new JSONObject();
                    if (!ObjectUtils.isEmpty(province)) {
                        object.put("province", province.getName());
                    } else {
                        object.put("province", "");
                    }
                    if (!ObjectUtils.isEmpty(city)) {
                        object.put("city", city.getName());
                    } else {
                        object.put("city", "");
                    }
                    if (!ObjectUtils.isEmpty(county)) {
                        object.put("district", county.getName());
                    } else {
                        object.put("district", "");
                    }
                    object.put("code", "");
                    saveGroupInfo("", "", "", "", object.toString(), "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        cityPicker.showCityPicker();
    }

}
