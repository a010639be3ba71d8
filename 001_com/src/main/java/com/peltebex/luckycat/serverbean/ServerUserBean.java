/*
 * Stores user account data from the server. The same class serves as the reply envelope with code,
 * msg and token, as the nested data payload, and as the element type of the datas and info lists.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * 存储用户信息
 */
public class ServerUserBean implements Serializable {

	public String token;
	public String accountType;
	public ServerUserBean data;
	public List<ServerUserBean> datas;
	public int code;
	public String type;
	public String msg;
	public String id;
	public String accid;
	public String openid;
	public String muid;//微信的特别信息
	public String apptypeid;//微信的特别信息
	public String mobile;//手机号
	public String islock; //是否封号
	public List<ServerUserBean> info;
	public String createtime;
	/**
	 * Because sex is an int, it is 0 when never set, while the string fields are null when never
	 * set.
	 */
	public int sex;
	public String accountname;
	public String nickname;//用户名
	public String usertype;
	public String figureurl;
	public String oldAccount;

	/**
	 * Prints the account fields, recursing into data and into every element of datas and info.
	 */
	@Override
	public String toString() {
		return "ServerUserBean{" +
				"token='" + token + '\'' +
				", accountType='" + accountType + '\'' +
				", data=" + data +
				", datas=" + datas +
				", code=" + code +
				", type='" + type + '\'' +
				", msg='" + msg + '\'' +
				", accid='" + accid + '\'' +
				", openid='" + openid + '\'' +
				", muid='" + muid + '\'' +
				", apptypeid='" + apptypeid + '\'' +
				", mobile='" + mobile + '\'' +
				", islock='" + islock + '\'' +
				", info=" + info +
				", createtime='" + createtime + '\'' +
				", sex=" + sex +
				", accountname='" + accountname + '\'' +
				", nickname='" + nickname + '\'' +
				", usertype='" + usertype + '\'' +
				", figureurl='" + figureurl + '\'' +
				", oldAccount='" + oldAccount + '\'' +
				'}';
	}
}
