/*
 * Bundles thread-safe load bookkeeping: a one-permit semaphore, success and failure counters from
 * zero, and a requested flag starting false.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadState {
  public Semaphore permit = new Semaphore(1);
  public AtomicInteger successCount = new AtomicInteger(0);
  public AtomicBoolean requested = new AtomicBoolean(false);
  public AtomicInteger failureCount = new AtomicInteger(0);
}
