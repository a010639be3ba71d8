package android.shadow.branch;

/**
 * What this build of the ad branch carries.
 */
public class BranchFlags {
    /**
     * True when feed, banner and reward video ads go through the mediation SDK (MediationProxy),
     * which ShadowInitializer sets up; false sends those loads to their failure path.
     */
    public static boolean mediationEnabled = true;
}
