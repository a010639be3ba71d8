/*
 * Receives the end of a reward video show: the view mode on reward verification, or an error.
 */
package com.fenvenex.shadow.mediation.listener;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ViewMode;

/**
 * Hears how a reward video show ended: its view mode (single when the reward was earned), or an
 * error.
 */
public interface RewardVideoInteractionListener {
    void onRewardVerify(ViewMode viewMode);

    void onError(LoadMaterialError error);
}
