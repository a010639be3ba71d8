/*
 * Holds payout accounts: data nests another instance whose payInfos list gives entries with
 * payName, payAccount, type, owner profile and timestamps.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerPayAccounts implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while this value is
	 * unchanged.
	 */
	public static final long serialVersionUID = -8819129741892094269L;
	public String id;
	public String accid;
	public String apptypeid;
	public String payName;
	public String payAccount;
	public String type;
	public String createAt;
	public String updateAt;
	public String avatar;
	public String city;
	public String province;
	public String nickName;
	public String code;
	public String msg;
	public List<ServerPayAccounts> payInfos;
	public ServerPayAccounts data;
}
