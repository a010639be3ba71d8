/*
 * Integer codes for login platforms, compared against ThirdPlatform's platform field.
 */
package com.peltebex.luckycat.common.bean.thirdplatform;

public interface TPlatform {
    int QQ = 1;
    int WX=2;
    //游客
    int VISITOR=0;
    //未知
    int UNKNOW=-1;
    //手机号
    int MOBILE=10;
    //淘宝
    int TAOBAO=11;
}
