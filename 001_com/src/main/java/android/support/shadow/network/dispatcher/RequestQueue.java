/*
 * Runs PrioritizedRequest objects on a lazily created singleton pool of three daemon threads.
 * Waiting requests sit in a PriorityBlockingQueue, which uses their compareTo, so the most urgent
 * and then the oldest request is taken next.
 */
package android.support.shadow.network.dispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one queue the ad requests and reports run on: a few background threads that take the most
 * urgent waiting request first.
 */
public class RequestQueue {
    private static final int THREADS = 3;
    private static volatile RequestQueue instance;

    private final ThreadPoolExecutor executor;

    private RequestQueue() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are both 3: while fewer than three threads are alive, execute
        // starts a thread for the new request at once without queueing it, so ordering applies
        // only once all three are busy.
        executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ad-request-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads, core ones included, stop after 30 seconds and are started again on demand.
        executor.allowCoreThreadTimeOut(true);
    }

    public static RequestQueue getInstance() {
        // Double-checked locking; it relies on instance being volatile.
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the request; it runs on a queue thread once the more urgent ones ahead of it have
     * started.
     */
    public void add(PrioritizedRequest request) {
        if (request == null) {
            return;
        }
        // Stamped before execute, so the sequence is set before the queue compares this request
        // with others.
        request.stamp();
        executor.execute(request);
    }
}
