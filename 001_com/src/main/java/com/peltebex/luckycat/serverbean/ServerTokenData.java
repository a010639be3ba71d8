/*
 * Carries only a result code and a message from the server.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerTokenData implements Serializable {

	public static final long serialVersionUID = -8312376271815657320L;
	public int code;
	public String msg;
}
