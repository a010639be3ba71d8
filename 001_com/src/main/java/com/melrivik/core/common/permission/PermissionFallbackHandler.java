package com.melrivik.core.common.permission;

import android.content.Context;

import com.gx.easttv.core_framework.easypermission.RationaleListener;
import com.gx.easttv.core_framework.easypermission.RationaleRequest;

import java.util.List;

/**
 * 针对权限拒绝的交互处理：不弹出说明对话框，直接继续请求
 */
public final class PermissionFallbackHandler implements RationaleListener<List<String>> {

    /**
     * Resumes the pending request at once instead of showing a rationale, so the user sees no
     * explanation dialog.
     */
    @Override
    public void showRationale(Context context, List<String> permissions, RationaleRequest request) {
        // Here, when press 'Deny', we don't tip the Dialog anymore.
        request.resume();
    }

}
