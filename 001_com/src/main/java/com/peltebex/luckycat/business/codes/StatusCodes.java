/*
 * Integer status codes offset from BASE_CODE, where each name equals its value: CODE_20001 is
 * 10000 + 10001 = 20001.
 */
package com.peltebex.luckycat.business.codes;

public interface StatusCodes {
    int BASE_CODE = 10000;
    int CODE_20001 = BASE_CODE + 10001;
    int CODE_20002 = BASE_CODE + 10002;
    int CODE_20003 = BASE_CODE + 10003;
    int CODE_20004 = BASE_CODE + 10004;
    int CODE_20005 = BASE_CODE + 10005;
    int CODE_20006 = BASE_CODE + 10006;
    int CODE_20007 = BASE_CODE + 10007;
    int CODE_20008 = BASE_CODE + 10008;
    /**
     * Declared out of numeric order: CODE_40000 (40000) comes before CODE_30000 (30000).
     */
    int CODE_40000 = BASE_CODE + 30000;
    int CODE_30000 = BASE_CODE + 20000;
}
