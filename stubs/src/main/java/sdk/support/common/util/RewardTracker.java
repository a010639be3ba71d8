/* Stand-in for the mediation SDK's support library (sdk.support.common, not served): the reward
 * tracker that records whether the reward of the reward video last shown was verified. */
package sdk.support.common.util;

/**
 * Records the verification of a reward; a new reward video show starts unverified.
 */
public class RewardTracker {
    private static volatile boolean verified;

    public static void onRewardVerified() {
        verified = true;
    }

    public static void onRewardVideoShown() {
        verified = false;
    }

    public static boolean isRewardVerified() {
        return verified;
    }
}
