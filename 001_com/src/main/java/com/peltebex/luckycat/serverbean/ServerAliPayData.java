/*
 * Holds an auth_info string inside a nested data instance, wrapped by code and msg; toString
 * prints every field, descending into data.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerAliPayData implements Serializable {
        /**
         * ServerAliPayData bean class
         */
        private static final long serialVersionUID = -8312376271815657320L;

        public String code;
        public String msg;
        public ServerAliPayData data;
        public String auth_info;

        @Override
        public String toString() {
                return "ServerAliPayData{" +
                        "code='" + code + '\'' +
                        ", msg='" + msg + '\'' +
                        ", data=" + data +
                        ", auth_info='" + auth_info + '\'' +
                        '}';
        }
}
