/*
 * Provides the shared dispatcher: implementers supply getDispatcher, and getExecutor,
 * getTaskExecutor and get all delegate to it, so the four never differ.
 */
package android.support.shadow.interfaces;

/**
 * Hands out the shared RequestDispatcher. Callers reach it under several names.
 */
public interface AdTagService {
    RequestDispatcher getDispatcher();

    default RequestDispatcher getExecutor() {
        return getDispatcher();
    }

    default RequestDispatcher getTaskExecutor() {
        return getDispatcher();
    }

    default RequestDispatcher get() {
        return getDispatcher();
    }
}
