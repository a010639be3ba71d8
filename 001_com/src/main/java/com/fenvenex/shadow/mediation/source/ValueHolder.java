/*
 * Pairs a value of any type with a public int level.
 */
package com.fenvenex.shadow.mediation.source;

public class ValueHolder<T> {
  public int level;

  public T value;
}
