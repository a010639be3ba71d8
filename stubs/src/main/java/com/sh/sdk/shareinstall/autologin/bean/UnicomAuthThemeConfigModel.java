/* Stand-in for the look of the Unicom clause page in the ShareInstall auto-login SDK (carrier
 * one-tap sign-in, not served here). */
package com.sh.sdk.shareinstall.autologin.bean;

public class UnicomAuthThemeConfigModel {

    private int navColor;
    private int navTextColor;
    private int navTextSize;
    private String navGoBackImgPName;
    private String navGoBackImgTName;

    public UnicomAuthThemeConfigModel(int navColor, int navTextColor, int navTextSize,
                                      String navGoBackImgPName, String navGoBackImgTName) {
        this.navColor = navColor;
        this.navTextColor = navTextColor;
        this.navTextSize = navTextSize;
        this.navGoBackImgPName = navGoBackImgPName;
        this.navGoBackImgTName = navGoBackImgTName;
    }

    public int getNavColor() {
        return navColor;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public int getNavTextSize() {
        return navTextSize;
    }

    /** The name of the back image, e.g. "ic_back". */
    public String getNavGoBackImgPName() {
        return navGoBackImgPName;
    }

    /** The resource type of the back image: "drawable" or "mipmap". */
    public String getNavGoBackImgTName() {
        return navGoBackImgTName;
    }
}
