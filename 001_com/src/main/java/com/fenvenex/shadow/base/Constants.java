package com.fenvenex.shadow.base;

/**
 * Values the mediation SDK shares.
 */
public class Constants {
    /**
     * The playable type of an ad that is no playable (mini game) ad.
     */
    public static final int DEFAULT_PLAYABLE_TYPE = 0;

    /**
     * How long a material handed out for display stays away from its pool before it may return.
     */
    public static final long RECOVER_DELAY_MILLIS = 5000;
}
