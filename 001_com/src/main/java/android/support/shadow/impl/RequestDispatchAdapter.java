/*
 * Bridges ReportTask to the network RequestQueue. Each task is wrapped in an anonymous
 * PrioritizedRequest that keeps the task's tag and a mapped priority, and whose run method calls
 * the task. When run executes is up to RequestQueue.
 */
package android.support.shadow.impl;

import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.support.shadow.interfaces.RequestDispatcher;
import android.support.shadow.network.dispatcher.IRequest;
import android.support.shadow.network.dispatcher.PrioritizedRequest;
import android.support.shadow.network.dispatcher.RequestQueue;

public class RequestDispatchAdapter implements RequestDispatcher {

    @Override
    public void dispatch(final ReportTask task) {
        Priority p = task.getPriority();
        IRequest.Priority priority = toRequestPriority(p);

        // The anonymous subclass captures task, which is why the parameter is final.
        PrioritizedRequest pr = new PrioritizedRequest(task.getTag(), priority) {
            @Override
            public void run() {
                task.run();
            }
        };

        RequestQueue.getInstance().add(pr);
    }

    /**
     * Maps each interface priority to the queue priority with the same name. A null or any
     * unlisted constant becomes NORMAL.
     */
    IRequest.Priority toRequestPriority(Priority p) {
        if (p == null) return IRequest.Priority.NORMAL;
        switch (p) {
            case IMMEDIATE:
                return IRequest.Priority.IMMEDIATE;
            case HIGH:
                return IRequest.Priority.HIGH;
            case NORMAL:
                return IRequest.Priority.NORMAL;
            case LOW:
                return IRequest.Priority.LOW;
            default:
                return IRequest.Priority.NORMAL;
        }
    }

}
