/*
 * Runnable work with a key and a priority; the nested enum's ordinal order, IMMEDIATE being 0, is
 * the urgency order.
 */
package android.support.shadow.network.dispatcher;

/**
 * A queued piece of background work with a key and a priority.
 */
public interface IRequest extends Runnable {

    /**
     * Most urgent first.
     */
    enum Priority {
        IMMEDIATE, HIGH, NORMAL, LOW
    }

    String getKey();

    Priority getPriority();
}
