package com.melrivik.core.common.dsbridge;

/**
 * The answer to an asynchronous call that a page made to a JavaScript object of a {@link DWebView}.
 *
 * @param <T> the type of the answer
 */
public interface CompletionHandler<T> {

    /**
     * Answers the call and ends it.
     */
    void complete(T value);

    /**
     * Ends the call without an answer.
     */
    void complete();

    /**
     * Answers the call and keeps it open for more answers.
     */
    void setProgressData(T value);

    /**
     * Runs the script in the page that made the call.
     */
    void callJs(String script);
}
