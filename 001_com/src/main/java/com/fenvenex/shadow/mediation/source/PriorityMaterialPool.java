/*
 * Keeps materials in a TreeSet ordered from highest to lowest ecpm and hands out the best for
 * bidding. add evicts the lowest item only when the pool is over its cap and a better one arrives.
 * pollBest discards stale items at the front and prices the winner from the runner-up.
 * recoverExposure and onExposureEnd let a pre-exposed material rejoin the pool.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.MaterialPool;
import com.fenvenex.shadow.mediation.api.RewardRange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/*
 * 优先级排序的物料池对象，用于竞价逻辑
 */
public class PriorityMaterialPool<T extends RewardRange> implements MaterialPool<T> {

  /**
   * Descending by ecpm, a missing RequestContext counting as 0; e.g. 300 sorts before 200 because
   * compare gives 200 - 300 = -100.
   */
  protected final TreeSet<T> pool =  new TreeSet<T>(new Comparator<T>() {
    public int compareMaterials(T lhs, T rhs) {
      MaterialAd l = (MaterialAd) lhs;
      MaterialAd r = (MaterialAd) rhs;
      int lv = 0;
      int rv = 0;
      //做一下兼容，防止出现异常情况
      if (l.getRequestContext() != null) {
        lv = l.getRequestContext().ecpm;
      }
      if (r.getRequestContext() != null) {
        rv = r.getRequestContext().ecpm;
      }

      //如果一样，就保来保去，让两个都出现
      if (rv == lv) {
        return 1;
      }
      return rv - lv;
    }

    @Override
    public int compare(T o1, T o2) {
      return compareMaterials((T) o1, (T) o2);
    }
  });

  /**
   * Materials handed to recoverExposure that have not yet come back through onExposureEnd.
   */
  private final ArrayList<T> exposedList = new ArrayList<>();

  private static final int maxSize = 20;

  @Override
  public synchronized void add(T item) {
    if (item == null) {
      return;
    }
    //溢出情况
    if (pool.size() > maxSize) {
      MaterialAd last = (MaterialAd) pool.last();
      MaterialAd newItem = (MaterialAd) item;
      //容易出现异常的情况
      if (last == null || last.getRequestContext() == null
          || newItem.getRequestContext() == null) {
        //不做任何处理
      } else {
        //新节点不高于最低值
        if (newItem.getRequestContext().ecpm <=
            last.getRequestContext().ecpm) {
          //不需要添加
          return;
        }
        //把最底部的过期处理掉
        MaterialAd obsolete = (MaterialAd) pool.pollLast();
        if (obsolete != null) {
          obsolete.dealTimeOut(true);
        }
      }
    }
    pool.add(item);
  }

  @Override
  public synchronized T pollBest() {
    //做校验
    Iterator<T> iterator = pool.iterator();
    // Removes expired or exposed items from the front only, stopping at the first usable one; only
    // expired ones get dealTimeOut(false).
    while (iterator.hasNext()) {
      T next = iterator.next();
      MaterialAd ad = (MaterialAd) next;
      if (ad.isExpired() || ad.isExposed()) {
        iterator.remove();
        if (ad.isExpired()) {
          ad.dealTimeOut(false);
        }
      } else {
        break;
      }
    }

    T best = pool.pollFirst();
    if (best == null) {
      return null;
    }
    MaterialAd ad = (MaterialAd) best;
    ad.updateLastPickedTime();
    // The runner-up is polled just to read it and then re-added; e.g. a 500 winner is told 301
    // over a 300 runner-up and 500 over another 500.
    T next = pool.pollFirst();
    //取出次优素材，去校准竞价的变动
    if (next != null) {
      MaterialAd nextMa = (MaterialAd) next;
      if (nextMa.getRequestContext() != null
          && ad.getRequestContext() != null) {
        int ecpm = ad.getRequestContext().ecpm;
        ad.onBiddingWin(
            Math.min(nextMa.getRequestContext().ecpm + 1, ecpm));
      }
      pool.add(next);
    }
    return best;
  }

  /**
   * 删除已过期或已展示的素材
   */
  @Override
  public synchronized void removeExpired() {
    // Unlike pollBest, this scans the whole pool, not just the front.
    Iterator<T> iterator = pool.iterator();
    while (iterator.hasNext()) {
      T next = iterator.next();
      MaterialAd ad = (MaterialAd) next;
      if (ad.isExpired() || ad.isExposed()) {
        iterator.remove();
        if (ad.isExpired()) {
          ad.dealTimeOut(false);
        }
      }
    }
  }

  public synchronized String describePriorities() {
    String ret = "";
    for (T po : pool) {
      if (po instanceof MaterialAd) {
        ret += ((MaterialAd) po).getRequestContext().ecpm + ",";
      }
    }
    return ret;
  }

  //用于判断是否有可用素材
  @Override
  public synchronized boolean hasAvailable() {
    // Skips stale items without removing them; true means one is neither exposed nor expired.
    if (!pool.isEmpty()) {
      Iterator<T> iterator = pool.iterator();
      while (iterator.hasNext()) {
        T next = iterator.next();
        MaterialAd ad = (MaterialAd) next;
        if (ad.isExposed() || ad.isExpired()) {
          continue;
        } else {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public synchronized void recoverExposure(Object listener, int strategyVersion) {
    // Non-material objects are ignored; the material is tracked and asked to run its recovery
    // after this strategy version's delay.
    if (listener instanceof MaterialAd) {
      exposedList.add((T) listener);
      MaterialAd ad = (MaterialAd) listener;
      long delayTime = ShadowCore.get().getRecoverDelay(strategyVersion);
      ad.recoverPreExposure(ShadowCore.get().getMainHandler(), delayTime, this);
    }
  }

  @Override
  public void onExposureEnd(Object element) {
    MaterialAd ad = (MaterialAd) element;
    // Only a tracked material still neither exposed nor expired is re-added, through add, so the
    // overflow rules apply.
    if (!exposedList.isEmpty()) {
      if (exposedList.contains(element)) {
        exposedList.remove(element);
        //重新加入队列继续使用吧
        if (!ad.isExposed() && !ad.isExpired()) {
          add((T) element);
        }
      }
    }
  }
}
