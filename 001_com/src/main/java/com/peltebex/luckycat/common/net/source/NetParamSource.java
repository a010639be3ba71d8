/*
 * Named int values -1 to 3, the same numbers prepareRequest uses as Encryptor key indexes.
 */
package com.peltebex.luckycat.common.net.source;

public interface NetParamSource {
    int SOURCE_NONE = -1;
    int SOURCE_ONE = 1;
    int SOURCE_TWO = 2;
    int SOURCE_THREE = 3;
}
