/*
 * Wraps a data instance with popup, section and coin strings; toString descends into data so the
 * nested values show inside the wrapper's output.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerRedBag implements Serializable {

    public String code;
    public String msg;
    public ServerRedBag data;
    public String popup;
    public String section;
    public String coin;

    @Override
    public String toString() {
        return "ServerRedBag{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", popup='" + popup + '\'' +
                ", section='" + section + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }
}
