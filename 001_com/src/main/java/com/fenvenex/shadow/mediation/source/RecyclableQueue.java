/*
 * A PriorityMaterialPool that also drops lifecycle-bound materials once their host activity is
 * destroyed or no longer alive. Each instance registers an ActivityTracker callback when
 * constructed, and add refuses such materials whose host is already gone.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.api.RewardRange;

import java.util.Iterator;

/*
 * Material pool that drops materials whose host activity is destroyed or no longer alive.
 */
public class RecyclableQueue<T extends RewardRange>  extends PriorityMaterialPool<T> {

  private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {

    @Override
    public void onActivityDestroyed(Activity activity) {
      super.onActivityDestroyed(activity);
      recycleForActivity(activity);
    }
  };

  public RecyclableQueue() {
    ActivityTracker.register(activityCallback);
  }

  /**
   * Unbound materials are kept; bound ones are removed, without dealTimeOut, when their host is
   * the destroyed activity or is not alive.
   */
  protected synchronized void recycleForActivity(Activity activity) {
    Iterator<T> iterator = pool.iterator();
    while (iterator.hasNext()) {
      T material = iterator.next();
      if (material == null) {
        continue;
      }
      MaterialAd ad = (MaterialAd) material;
      if (ad.shouldRecycleWithActivityLifecycle()) {
        Activity hostActivity = ad.getHostActivity();
        if (hostActivity == activity) {
          iterator.remove();
        } else if (ShadowCore.get().isActivityAlive(hostActivity)) {
          //宿主Activity仍有效，保留
        } else {
          iterator.remove();
        }
      }
    }
  }

  @Override
  public synchronized void add(T item) {
    // Items that are not a MaterialAd are ignored.
    if (item == null || !(item instanceof MaterialAd)) {
      return;
    }
    MaterialAd materialAd = (MaterialAd) item;
    // A bound material with a null or dead host is rejected; everything else goes through the
    // parent's overflow rules.
    if (materialAd.shouldRecycleWithActivityLifecycle()) {
      Activity activity = materialAd.getHostActivity();
      if (activity == null) {
        return;
      } else if (ShadowCore.get().isActivityAlive(activity)) {
        //宿主Activity仍有效，保留
      } else {
        return;
      }
    }
    super.add(item);
  }
}
