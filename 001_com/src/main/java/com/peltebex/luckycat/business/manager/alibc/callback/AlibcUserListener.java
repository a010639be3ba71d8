/*
 * Callback that delivers an AliUser on success, or an error through onError.
 */
package com.peltebex.luckycat.business.manager.alibc.callback;

import com.peltebex.luckycat.business.manager.alibc.bean.AliUser;

public interface AlibcUserListener extends AlibcErrorListener {
    void onUser(AliUser user);
}
