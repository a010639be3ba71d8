/*
 * Gives requests a total order for the RequestQueue's priority queue: priority first, then a
 * sequence number drawn from a shared counter. RequestQueue.add calls stamp just before handing
 * the request to its executor, so the sequence follows queue order, not construction order.
 */
package android.support.shadow.network.dispatcher;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request the RequestQueue runs by priority, and in the order it was queued among requests of
 * equal priority.
 */
public abstract class PrioritizedRequest implements IRequest, Comparable<PrioritizedRequest> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String key;
    private final Priority priority;
    private long sequence;

    public PrioritizedRequest(String key, Priority priority) {
        this.key = key;
        // A null priority falls back to NORMAL, so compareTo never meets null.
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * Queues this request on the shared RequestQueue.
     */
    public void execute() {
        RequestQueue.getInstance().add(this);
    }

    void stamp() {
        // Stamping again when a request is re-queued gives it a new, later number, putting it
        // behind requests of equal priority.
        sequence = SEQUENCE.incrementAndGet();
    }

    @Override
    public int compareTo(PrioritizedRequest other) {
        // Lower ordinal wins: HIGH (1) against NORMAL (2) gives -1, so HIGH runs first; two NORMAL
        // requests stamped 7 and 9 run 7 before 9.
        int byPriority = priority.compareTo(other.priority);
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
