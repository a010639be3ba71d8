/*
 * Contract for queued background work: run does the work, while priority and tag steer scheduling.
 */
package android.support.shadow.interfaces;

/**
 * A unit of background work (a report, a request) handed to the RequestDispatcher.
 */
public interface ReportTask extends Runnable {
    Priority getPriority();

    /**
     * The name the task runs under, also the key its queued request carries.
     */
    String getTag();
}
