/* Stand-in for the constants of the China Telecom account SDK (carrier one-tap sign-in, not
 * served here). */
package cn.com.chinatelecom.account.api;

public class SdkConstants {

    /** The app id issued by the carrier; none has been issued to this build. */
    public static String APP_ID = "";
}
