/*
 * Holds load start and end times and a timedOut flag shared between loader callbacks.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTimer {
  public long startTime;

  //设置内部标识，是否确定是物料超时
  public final AtomicBoolean timedOut = new AtomicBoolean(false);

  public long endTime;
}
