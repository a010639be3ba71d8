/*
 * Phases of a pull, in down (refresh) and up (load) pairs: pulling, canceled, ready to release,
 * released, working and finished, plus None.
 */
package com.melrivik.core.common.widget.smartrefresh.layout.constant;

/**
 * The states a refresh layout goes through while it is pulled, refreshes, loads and finishes.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
