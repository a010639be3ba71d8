/*
 * Unlike most sibling beans, data here is a plain String rather than a nested object or list, and
 * toString prints it quoted.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerH5GameUseDuration implements Serializable {

    public String code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "ServerH5GameUseDuration{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
