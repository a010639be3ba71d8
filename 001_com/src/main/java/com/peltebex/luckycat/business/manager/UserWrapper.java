/*
 * Holds the signed-in User and a current-platform number, and saves itself to preferences as JSON.
 * UserManager owns one instance, replaces its user with putLoginInfo and saves it with
 * cacheUserWrapper. The nickname, sex and third-party mutators edit the held User in place and
 * then save the whole wrapper. Online state is not a field: isOnLine and setOnLine go straight to
 * CatPreferences, so it is not part of the saved JSON.
 */
package com.peltebex.luckycat.business.manager;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.UrlUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.common.bean.CityManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.util.ArrayList;

/*
 * UserWrapper
 * 用户包装类，缓存用户信息及当前平台标记
 */
public class UserWrapper {
	/*用户实体类*/
	private User user;
	/*当前平台*/
	private int curPlatform;

	/**
	 * True when the content is empty after trimming, so whitespace-only avatar URLs count as
	 * missing.
	 */
	private boolean trimToEmpty(String content) {
		return StringUtils2.isEmpty(StringUtils2.trim(content));
	}

	/**
	 * A null user is ignored, so this method cannot clear the login. Otherwise it replaces the
	 * held user and saves.
	 */
	public void updateUserInfo(User user) {
		if(ObjectUtils.isEmpty(user)) {
			return;
		}

		this.putLoginInfo(user);
		this.cacheUserWrapper();
	}

	/*登录*/
	public synchronized void putLoginInfo(User user) {
		this.user = user;
	}

	public synchronized boolean cacheUserWrapper() {
		Gson gson = new Gson();
		// Serializes this object, meaning its user and curPlatform fields, and returns whether the
		// save reported success.
		String content = gson.toJson(this);
		return CatPreferences.saveJsonUserWrapper(CommonUtils.getAppContext(), content);
	}

	public synchronized User getCurrentUser() {
		return user;
	}

	public boolean isCityManager() {
		if(ObjectUtils.isEmpty(user)) {
			return false;
		}
		// Both a user and its city-manager object are needed. If either is missing, the result is
		// false.
		CityManager cityManager =  user.getCityManager();
		if(ObjectUtils.isEmpty(cityManager)) {
			return false;
		}
		return cityManager.isCityManager();
	}
	/*判断用户是否在线*/
	public boolean isOnLine() {
		// Reads the flag from preferences, not from the held user.
		return CatPreferences.isOnline();
	}

	public String getRelationId() {
		if(ObjectUtils.isEmpty(this.user)) {
			return null;
		}
		return this.user.getRelationId();
	}

	/**
	 * Returns "" without a user. UserManager treats an empty id as no current user.
	 */
	public synchronized String getAccId() {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return "";
		}
		return user.getId();
	}
	
	public synchronized void setNickName(String nickName) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return;
		}
		user.setNickName(nickName);
		// Each setter saves right after its change, so the stored JSON follows every edit.
		this.cacheUserWrapper();
	}

	public synchronized void setSex(int sex) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return;
		}
		user.setSex(sex);
		this.cacheUserWrapper();
	}
	
	public void clearLoginToken() {
		if(ObjectUtils.isEmpty(user)) {
			return;
		}
		// Blanks the token in memory only. Nothing is stored until the next cacheUserWrapper call.
		this.user.setLoginToken("");
	}

	/**
	 * Kept in memory until the next save writes it along with the user.
	 */
	public void setCurPlatform(int curPlatform) {
		this.curPlatform = curPlatform;
	}

	public int getCurPlatform() {
		return this.curPlatform;
	}

	public void setOnLine(boolean isOnline) {
		// Writes the preference flag that isOnLine reads, not a field of this wrapper.
		CatPreferences.setOnline(isOnline);
	}

	public String getSpecialId() {
		if(ObjectUtils.isEmpty(user)) {
			return null;
		}
		return this.user.getSpecialId();
	}
	
	/*获取指定平台的第三方平台信息*/
	public ThirdPlatform getThirdPlatform(int platformType) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return null;
		}
		ArrayList<ThirdPlatform> lists = user.getThirdPlatformList();
		if(ObjectUtils.isEmpty(lists)){
			return null;
		}
		// Returns the first non-null entry whose platform equals the type. Later entries of the
		// same type are not reached.
		for(ThirdPlatform trdPlat : lists){
			if(ObjectUtils.isEmpty(trdPlat)) {
				continue;
			}
			if(platformType == trdPlat.getPlatform()) {
				return trdPlat;
			}
		}
		return null;
	}
	
	/*添加第三方平台*/
	public synchronized void addThirdPlatform(ThirdPlatform thirdPlatform) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return;
		}
		ArrayList<ThirdPlatform> thirdPlatformList = user.getThirdPlatformList();
		if(ObjectUtils.isEmpty(thirdPlatformList)) {
			return;
		}
		if(ObjectUtils.isEmpty(thirdPlatform)) {
			return;
		}

		// Removing first makes the add replace the first entry of the same platform type: adding a
		// type 2 entry drops the old type 2 entry. The removal saves once and this method saves
		// again. An absent or empty list is not created, so nothing is added then.
		removeThirdPlatform(thirdPlatform);
		thirdPlatformList.add(thirdPlatform);
		this.cacheUserWrapper();
	}
	
	/*删除第三方平台*/
	public synchronized void removeThirdPlatform(int platformType) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return;
		}
		ArrayList<ThirdPlatform> thirdPlatformList = user.getThirdPlatformList();
		if(ObjectUtils.isEmpty(thirdPlatformList)) {
			return;
		}

		ThirdPlatform thirdPlatform = this.getThirdPlatform(platformType);
		if(ObjectUtils.isEmpty(thirdPlatformList)) {
			return;
		}
		thirdPlatformList.remove(thirdPlatform);
		this.cacheUserWrapper();
	}
	
	public synchronized void removeThirdPlatform(ThirdPlatform thirdPlatform) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)) {
			return;
		}
		ArrayList<ThirdPlatform> thirdPlatformList = user.getThirdPlatformList();
		if(ObjectUtils.isEmpty(thirdPlatformList)) {
			return;
		}
		if(ObjectUtils.isEmpty(thirdPlatform)) {
			return;
		}

		// Looks up the stored entry by platform field, because the passed object may be a
		// different instance from the one in the list.
		ThirdPlatform thirdPlatform1 = this.getThirdPlatform(thirdPlatform);
		if(ObjectUtils.isEmpty(thirdPlatformList)) {
			return;
		}
		thirdPlatformList.remove(thirdPlatform1);
		this.cacheUserWrapper();
	}

	/**
	 * Matches by platform field only. The argument's other fields are not compared.
	 */
	public ThirdPlatform getThirdPlatform(ThirdPlatform thirdPlatform) {
		User user = getCurrentUser();
		if(ObjectUtils.isEmpty(user)|| ObjectUtils.isEmpty(thirdPlatform)) {
			return null;
		}
		ArrayList<ThirdPlatform> lists = user.getThirdPlatformList();
		if(!ObjectUtils.isEmpty(lists)){
			for(ThirdPlatform trdPlat : lists){
				if(ObjectUtils.isEmpty(trdPlat)) {
					continue;
				}
				if(thirdPlatform.getPlatform() == trdPlat.getPlatform()) {
					return trdPlat;
				}
			}
		}
		return null;
	}

	/*拿出用户的第三方平台头像*/
	public String getOtherAvatarUrl() {
		if(ObjectUtils.isEmpty(user)) {
			return "";
		}
		ArrayList<ThirdPlatform> thirdPlatformList = user.getThirdPlatformList();
		if(ObjectUtils.isEmpty(thirdPlatformList)) {
			return "";
		}
		// Avatar order: the type 2 entry if its avatar is non-blank, otherwise the first entry in
		// list order with a non-blank avatar, otherwise "".
		ThirdPlatform wx = ThirdPlatform.getThirdPlatformByType(thirdPlatformList, 2);
		if(!ObjectUtils.isEmpty(wx)) {
			if(!trimToEmpty(wx.getAvatarUrl())) {
				return wx.getAvatarUrl();
			}
		}
		/********取第一个有头像的平台***********/
		for(ThirdPlatform thirdPlatform : thirdPlatformList) {
			if(ObjectUtils.isEmpty(thirdPlatform)) {
				continue;
			}
			if(!trimToEmpty(thirdPlatform.getAvatarUrl())) {
				return thirdPlatform.getAvatarUrl();
			}
		}
		return "";
	}

	public String getAvatarUrl() {
		if(ObjectUtils.isEmpty(user)) {
			// No user gives the fixed default avatar.
			return "https://static.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
		}
		String url =  user.getAvatarUrl();
		// URLs containing either host constant are returned first. Anything else must pass
		// UrlUtils.isUrl, or the fixed default is returned.
		if(StringUtils2.contains(url, LuckyCatConstants.HOST_PRIMARY)||StringUtils2.contains(url,LuckyCatConstants.HOST_SECONDARY)){
			return url;
		}
		if(UrlUtils.isUrl(url)) {
			return url;
		}
		return "https://static.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
	}

}
