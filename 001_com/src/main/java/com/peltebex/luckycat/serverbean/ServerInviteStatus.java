/*
 * Nests a data instance reporting isbind, isimei and the inviter and invitee accid values as
 * strings.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerInviteStatus implements Serializable {

    public String code;
    public String msg;
    public ServerInviteStatus data;
    public String isbind;
    public String isimei;
    public String inviteraccid;
    public String inviteeaccid;
}
