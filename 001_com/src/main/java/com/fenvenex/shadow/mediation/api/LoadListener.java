/*
 * Receives a loader's result: either a list of ads or a single error.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

public interface LoadListener<T> {
    void onLoadSuccess(List<T> ts);

    void onLoadFailed(LoadMaterialError error);
}
