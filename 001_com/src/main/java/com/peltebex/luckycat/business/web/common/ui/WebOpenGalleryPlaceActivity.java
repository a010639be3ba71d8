/*
 * Opens an image picker in a transparent activity and returns the chosen image path to whatever
 * registered under the EXTRA_TAG value in ActivityHandlerRegistry. initData reads the tag and the
 * picker config, then builds and starts the picker. The result comes back as an AppEventHolder
 * event on the main thread; the event bus is registered in onResume and stays registered until
 * onDestroy. A success dispatches the first image's path and a cancel or any missing piece calls
 * resumeOne for the tag, and both paths finish the activity.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.content.Intent;
import android.os.Bundle;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.imagepicker.b;
import com.melrivik.core.common.widget.imagepicker.bean.ImageItem;
import com.melrivik.core.common.widget.imagepicker.ui.ImageGridActivity;
import com.melrivik.core.common.widget.imagepicker.view.CropImageView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.temp.ImagePickerConfig;

import java.util.ArrayList;
import java.util.Collection;

public class WebOpenGalleryPlaceActivity extends BaseActivity {
    public static final String IMAGE_PICKER_CONFIG = "IMAGE_PICKER_CONFIG";
    public static final String EXTRA_TAG = "EXTRA_TAG";
    private String extraTag;
    private ImagePickerConfig pickerConfig;

    private void onCallError() {
        LogHelper.e("onCallError");
        // Any failure, including a cancelled picker, goes through resumeOne for the tag instead of
        // dispatching a path.
        ActivityHandlerRegistry.getInstance().resumeOne(this, extraTag);
        finishIfNeeded(true);
    }

    private void onEvent(String imagePath) {
        // Sends the path with an empty string as the last argument, then closes this activity.
        ActivityHandlerRegistry.getInstance().dispatchEventTo(this, extraTag, imagePath, "");
        finishIfNeeded(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onMainThreadEvent(AppEventHolder appEventHolder) {
        if (CommonUtil.isNull(appEventHolder)) {
            return;
        }
        EventEnum type = appEventHolder.type;

        if (CommonUtil.isNull(type)) {
            return;
        }

        // Event types other than the two picker results are ignored and leave the activity open.
        switch (type) {
            case IMAGE_PICKER_RESULT: {
                // Assumes the picker result event carries an Intent, and a different data type
                // would fail the cast.
                Intent data = (Intent) appEventHolder.data;
                if (CommonUtil.isNull(data)) {
                    onCallError();
                    return;
                }
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogHelper.e(images);
                // Null or empty item lists, a null first item and an empty path each end in
                // onCallError.
                if (CommonUtil.isEmpty((Collection) images)) {
                    onCallError();
                    return;
                }

                // Only the first selected image is returned and any further items are dropped.
                ImageItem imageItem = images.get(0);
                if (CommonUtil.isNull(imageItem)) {
                    onCallError();
                    return;
                }

                String path = imageItem.path;
                if (CommonUtil.isEmpty(path)) {
                    onCallError();
                } else {
                    onEvent(path);
                }
                break;
            }
            case IMAGE_PICKER_RESULT_CANCEL: {
                onCallError();
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        extraTag = intent.getStringExtra(EXTRA_TAG);
        pickerConfig = intent.getParcelableExtra(IMAGE_PICKER_CONFIG);
        // The default config is chosen before the tag check, so pickerConfig is never null in
        // getBannerContainer.
        if (CommonUtil.isNull(pickerConfig)) {
            pickerConfig = new ImagePickerConfig();
        }
        // Without a tag there is no one to answer, so the picker is never opened and onCallError
        // runs with a null tag.
        if (CommonUtil.isNull(extraTag)) {
            onCallError();
            return;
        }

        LogHelper.e("extraTag>>" + extraTag);

        getBannerContainer();
    }

    @Override
    protected void initListener() {

    }

    public void getBannerContainer() {

        // Passes pickerConfig's camera flag, crop flag and crop size (cast from the getters to
        // int) into the chain on b, then starts ImageGridActivity from this activity.
        b.a()
                .b(false)
                .d(pickerConfig.isShowCamera())
                .a(1)
                .c(pickerConfig.isCrop())
                .d((int) pickerConfig.getCropWidth())
                .e((int) pickerConfig.getCropHeight())
                .e(true)
                .a(false)
                .a(CropImageView.Style.RECTANGLE);
        ImageGridActivity.a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, so the call is harmless when onResume never ran.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check keeps a single registration across repeated resumes, such as on return from
        // the picker screen.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

}
