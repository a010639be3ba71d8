/*
 * Bottom-sheet picker that lists strings in a LoopView and returns the chosen one. The list and an
 * optional initial value are given to the constructor. setupDialog fills the picker and picks the
 * starting row, and it needs createView to have found the picker first. Confirm dismisses and
 * passes the currently selected string to SelectorListener.onSelect; cancel dismisses and calls
 * onCancel.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base.BottomBaseDialog;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.loopview.LoopView;

import java.util.List;

public class CommonSelectorPop extends BottomBaseDialog<CommonSelectorPop> {


    private TextView confirmText;
    private TextView cancelText;
    private LoopView picker;

    private List<String> items;

    private SelectorListener listener;
    /**
     * Null when the two-argument constructor is used, which makes the picker start at the middle
     * item.
     */
    private String initialValue;


    public CommonSelectorPop(Context context, List<String> items, String initialValue) {
        super(context);
        this.items = items;
        this.initialValue = initialValue;
    }

    public CommonSelectorPop(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    /**
     * Called only from populatePicker, which has already checked that picker is not null.
     */
    private void selectInitialItem() {
        if (CommonUtil.isEmptyCollection(items)) return;

        if (TextUtils.isEmpty(initialValue)) {
            // 默认选中中间项
            picker.setInitPosition((items.size() - 1) / 2);
        } else {
            for (int i = 0; i < items.size(); i++) {
                // 如果找到匹配的选项，则选中该项
                if (StringUtils.contains(items.get(i), initialValue)) {
                    picker.setInitPosition(i);
                    break;
                }
            }
        }
    }

    private void populatePicker() {
        if (CommonUtil.isEmptyCollection(items)) return;
        if (CommonUtil.isNull(picker)) return;

        // An empty or null list returns before this, so the picker is left without items.
        picker.setItems(items);
        selectInitialItem();
    }

    private void bindClickListeners() {
        if (CommonUtil.isNull(cancelText)) return;
        if (CommonUtil.isNull(confirmText)) return;

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                notifyConfirm();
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

    /**
     * Resolves the selection at click time, mapping the picker's selected index back into items,
     * for example index 2 of [a, b, c] gives "c".
     */
    private void notifyConfirm() {
        if (CommonUtil.isNull(listener)) return;
        if (CommonUtil.isNull(picker)) return;
        if (CommonUtil.isEmptyCollection(items)) return;

        int selectedItem = picker.getSelectedItem();
        listener.onSelect(items.get(selectedItem));
    }

    private void notifyCancel() {
        if (CommonUtil.isNull(listener)) return;

        listener.onCancel();
    }

    @Override
    public View createView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_common_selector, null);

        confirmText = rootView.findViewById(R.id.tv_confirm);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        picker = rootView.findViewById(R.id.picker);

        return rootView;
    }

    /**
     * Only takes effect after createView has assigned confirmText; an earlier call is a no-op.
     */
    public void setConfirmTextColor(int color) {
        if (CommonUtil.isNull(confirmText)) return;

        confirmText.setTextColor(color);
    }

    public void setListener(SelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupDialog() {
        bindClickListeners();
        populatePicker();
    }


    public interface SelectorListener {
        void onSelect(String item);

        void onCancel();
    }
}
