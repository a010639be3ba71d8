/*
 * Adds to f a method for showing a load result, given a shown count and a ResponseCode.
 */
package com.melrivik.core.common.refresh_load.hint;

import com.melrivik.core.common.refresh_load.code.ResponseCode;
import com.melrivik.core.common.widget.smartrefresh.layout.a.f;

public interface FooterHint extends f {

    /**
     * 显示提示
     */
    void showResponseHint(int showCount, ResponseCode responseCode);

    @Override
    boolean a(boolean success);
}
