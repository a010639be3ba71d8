/*
 * Holds a set of appearance settings received as strings: a validity window, status bar options,
 * home header images and colours, tab bar icons and colours, and styling for buttons, the user
 * centre, the dashboard and red packet rain. The class has only public fields and no logic, so
 * callers must parse any colour, size or time they read.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerSkin implements Serializable {
    /**
     * Start, end and cache times are kept as raw strings. Nothing here converts or compares them,
     * so a value that was never set stays null.
     */
    public String endTime;
    public String startTime;
    public String cacheTime;

    public String statusBarColor;
    public String isStatusBarFontColorLight;
    public String homeTopBgRes;
    public String homeTopBgJsonRes;
    public String homePeopleAnimRes;
    public String homeTopBgColorHeight;
    public String homeTopBgColorStart;
    public String homeTopBgColorEnd;
    public String homeHowMakeMoneyTxtColor;
    public String tabSelectedTxtColor;
    public String tabUnSelectTxtColor;
    public String tabHomeSelectedIconRes;
    public String tabHomeUnSelectIconRes;
    public String tabGameSelectedIconRes;
    public String tabGameUnSelectIconRes;
    public String tabHealthSelectedIconRes;
    public String tabHealthUnSelectIconRes;
    public String tabTaskSelectedIconRes;
    public String tabTaskUnSelectIconRes;
    public String tabMineSelectedIconRes;
    public String tabMineUnSelectIconRes;
    public String tabTopLineColor;
    public String tabTopLineExt;
    /**
     * Values that look numeric, such as this size and the header colour height, are strings too,
     * so whoever reads them must parse them.
     */
    public String tabIconSize;
    public String homeReceiveCoinBtnBgRes;
    public String homeReceiveCoinBtnTxtColor;
    public String homeReceiveCoinBtnUnEnableTxtColor;
    public String homeReceiveCoinBtnUnEnableBgRes;
    public String homeWithdrawBigBgRes;
    public String homeWithdrawBtnBgRes;
    public String homeWithdrawBtnTxtColor;
    public String homeWithdrawCoinTxtColor;
    public String mineMoneyBgRes;
    public String userCenterCoinTextColor;
    public String userCenterCoinBottomTextColor;
    public String userCenterCoinMoneyDividingLineColor;
    public String userCenterHeadPhotoFrameRes;
    public String userCenterWithdrawTagTextColor;
    public String userCenterWithdrawTagBgColor;
    public String dashBoardStepTxtColor;
    public String dashBoardRewardTxtColor;
    public String dashBoardStepUnitTxtColor;
    public String redPacketRainDragRes;
    public String redPacketRainNormalRes;
    public String redPacketRainFlyingRes;
    public String redPacketRainCountdownTextColor;


}
