package com.fenvenex.shadow.base;

import com.fenvenex.shadow.mediation.config.SourceConfig;

import java.util.List;

/**
 * The app's ad settings: which sources serve an ad position.
 */
public interface AdSettings {
    /**
     * The sources to request for one position and ad type (MediationImpl's AD_TYPE_ values); none
     * when the position is not set up.
     */
    List<SourceConfig> getSourceConfigs(String posId, int adType);
}
