/*
 * Single-method executor contract: execute and submit are defaults that forward to dispatch, so an
 * implementation handles all three through dispatch alone.
 */
package android.support.shadow.interfaces;

/**
 * Runs report tasks in the background, in order of priority. Callers hand tasks in under several
 * names.
 */
public interface RequestDispatcher {
    void dispatch(ReportTask task);

    default void execute(ReportTask task) {
        dispatch(task);
    }

    default void submit(ReportTask task) {
        dispatch(task);
    }
}
