/*
 * Callback that receives pids and relationIds lists on both success and failure, plus the
 * inherited onError.
 */
package com.peltebex.luckycat.business.manager.alibc.callback;

import java.util.List;

public interface AlibcListListener extends AlibcErrorListener {
    void onSuccessLists(List<String> pids, List<String> relationIds);

    void onFailureLists(List<String> pids, List<String> relationIds);
}
