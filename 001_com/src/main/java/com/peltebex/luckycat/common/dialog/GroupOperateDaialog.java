/*
 * Bottom-sheet action menu offering remind, delete and cancel. Its click handlers are bound in
 * createView rather than in setupDialog, which is empty. Every button dismisses first. Remind and
 * delete pass REMIND_ACTION or DELETE_ACTION to OperateListener.onAction, while cancel calls
 * onCancel instead.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BottomBaseDialog;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

public class GroupOperateDaialog extends BottomBaseDialog<GroupOperateDaialog> {


    /**
     * Action codes handed to onAction: 1001 for the remind option and 1002 for the delete option.
     */
    public static final int REMIND_ACTION = 1001;
    public static final int DELETE_ACTION = 1002;

    private TextView remindText;
    private TextView deleteText;
    private TextView cancelText;

    private OperateListener listener;


    public GroupOperateDaialog(Context context) {
        super(context);
    }

    /**
     * Read at click time, so setListener may be called after the view is created; with no
     * listener, the click only dismisses.
     */
    private void notifyAction(int action) {
        if (CommonUtil.isNull(listener)) return;

        listener.onAction(action);
    }

    private void bindClickListeners() {
        // All three TextViews must exist, or none of the buttons is wired.
        if (CommonUtil.isNull(remindText)) return;
        if (CommonUtil.isNull(deleteText)) return;
        if (CommonUtil.isNull(cancelText)) return;

        remindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                notifyAction(REMIND_ACTION);
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                notifyAction(DELETE_ACTION);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                notifyCancel();
            }
        });
    }

    private void notifyCancel() {
        if (CommonUtil.isNull(listener)) return;

        listener.onCancel();
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_group_operate, null);

        remindText = rootView.findViewById(R.id.tv_remind);
        deleteText = rootView.findViewById(R.id.tv_delete);
        cancelText = rootView.findViewById(R.id.tv_cancel);

        // Binding here happens as soon as the views are found, so the buttons work even though
        // setupDialog adds nothing.
        bindClickListeners();

        return rootView;
    }

    /**
     * Returns this so the listener can be chained with the constructor call.
     */
    public GroupOperateDaialog setListener(OperateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setupDialog() {

    }

    public interface OperateListener {
        void onAction(int action);
        void onCancel();
    }
}
