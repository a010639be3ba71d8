/*
 * Holds a storage name prefix and two int flag values.
 */
package android.support.shadow;

public class StoragePrefixConfig {


    public static final String STORAGE_PREFIX = "mpyd_";


    public static final int FLAG_2=2;


    public static final int FLAG_1=1;
}
