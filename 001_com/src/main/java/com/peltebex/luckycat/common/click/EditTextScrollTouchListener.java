/*
 * Keeps a scrolling parent from taking touches while the given EditText still has text to scroll,
 * and releases the parent when the finger lifts. onTouch always returns false, so the EditText
 * still handles each touch itself.
 */
package com.peltebex.luckycat.common.click;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 解决edittext焦点和scrollView滑动冲突问题
 *
 */
public class EditTextScrollTouchListener  implements View.OnTouchListener {
    private EditText editText;

    public EditTextScrollTouchListener(EditText editText){
        this.editText = editText;
    }

    private boolean isScrollable(EditText editText){
        int scrollY = editText.getScrollY();
        // The range is the text layout height minus the visible text area; for example, a layout
        // of 500, a view of 300 and paddings of 20 and 20 give 500 - 260 = 240.
        int scrollRange = editText.getLayout().getHeight()-(editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        if(scrollRange == 0){
            return false;
        }
        return (scrollY > 0) || (scrollY < (scrollRange-1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == editText.getId()) {
            if (isScrollable(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

            }
        }
        return false;
    }

}
