/*
 * Declaration order sets the ordinal: IMMEDIATE is 0, LOW is 3.
 */
package android.support.shadow.interfaces;

/**
 * How urgently a report task runs, most urgent first.
 */
public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
