/*
 * Holds a reply with code, message, a wechat string, a creation time and a nested data instance.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

//微信返回的
public class ServerWechat implements Serializable {

	public int code;
	public String msg;
	public String wechat;
	public String create_time;
	public ServerWechat data;

}
