/*
 * Shows a promotional image loaded from an Activities bean, with a close button. setActivity and
 * setListener store values that are read later: the image URL is read when setupDialog runs, and
 * the listener is read on click. Tapping the image dismisses the dialog and then calls
 * ActivityClickListener.onActivityClick. Tapping close only dismisses.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Activities;
import com.peltebex.luckycat.common.image.ImageLoader;

public class CloudActivitiesDialog extends SimpleBaseDialog<CloudActivitiesDialog> {

    private ImageView activityImage;
    private ImageView closeButton;

    private ActivityClickListener listener;
    /**
     * Must be set before setupDialog runs, because loadActivityImage reads it only then; a later
     * call does not reload the image.
     */
    private Activities activity;


    public CloudActivitiesDialog(Context context) {
        super(context);
    }

    private void loadActivityImage() {
        if (CommonUtil.isNull(activityImage)) return;
        if (CommonUtil.isNull(activity)) return;

        // While the URL loads, and if it fails, the image view shows the
        // R.drawable.shape_rectangle_e4e4e4_6 placeholder.
        ImageLoader.loadImage(getContext(), activityImage, activity.getImgUrl(), R.drawable.shape_rectangle_e4e4e4_6);
    }

    private void bindClickListeners() {
        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // dismiss runs before the listener is called, so any navigation the listener
                // starts happens after the dialog is closed.
                dismiss();
                notifyListener();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
            }
        });
    }

    private void notifyListener() {
        if (CommonUtil.isNull(listener)) return;

        listener.onActivityClick();
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_activites, null);

        closeButton = rootView.findViewById(R.id.iv_close);
        activityImage = rootView.findViewById(R.id.iv_activites);

        return rootView;
    }

    public void setActivity(Activities activity) {
        this.activity = activity;
    }

    public void setListener(ActivityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupDialog() {
        // Outside touches do not close this dialog; only the close button or the image does.
        setCanceledOnTouchOutside(false);
        setShowAnimation(null);
        setDismissAnimation(null);
        setDimEnabled(true);

        bindClickListeners();
        loadActivityImage();
    }

    public interface ActivityClickListener {
        void onActivityClick();
    }
}
