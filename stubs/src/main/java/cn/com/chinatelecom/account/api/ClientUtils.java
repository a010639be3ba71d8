/* Stand-in for a helper of the China Telecom account SDK (carrier one-tap sign-in, not served
 * here), called by its trace record. */
package cn.com.chinatelecom.account.api;

public class ClientUtils {

    /** The kind of SDK build: 1 for the hybrid (H5) build, any other value for the API build. */
    public static int getSdkType() {
        return 0;
    }
}
