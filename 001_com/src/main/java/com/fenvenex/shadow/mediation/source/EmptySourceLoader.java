/*
 * Answers every load2 call with a load failure instead of loading anything.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;

import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;

/*
 * 空物料加载器，用来处理异常情况
 */
class EmptySourceLoader implements AdLoader {

  @Override
  public void load2(Context context, final RequestContext requestContext,
      final LoadListener callback) {
    // The failure (code 7, "empty source") is posted to the main handler, so the listener hears it
    // on the main thread after load2 has returned.
    ShadowCore.get().getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        LoadMaterialError error = new LoadMaterialError(7,
            "empty source");
        callback.onLoadFailed(error);
      }
    });
  }
}
