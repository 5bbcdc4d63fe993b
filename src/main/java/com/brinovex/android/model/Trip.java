package com.brinovex.android.model;

import java.io.Serializable;

/**
 * Most fields start as the empty string, so their getters return "" rather than null until set.
 * The exceptions are pictureUrl, which starts as null, and loginType, which starts at 0.
 */
public class Trip implements Serializable {
	private String pictureUrl;
	private String imei = "";
	private String gcmId = "";
	private String city = "";
	private String phone = "";
	private String name = "";
	private String email = "";
	private String password = "";
	/**
	 * downloadSource and refCode have no setters. Inside this class they change only when a serialized
	 * Trip carrying other values is restored.
	 */
	private String downloadSource = "";
	private String appVersion = "";
	private String refCode = "";
	private String socialId = "";
	private int loginType;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getGcmId() {
		return gcmId;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDownloadSource() {
		return downloadSource;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public String getRefCode() {
		return refCode;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getSocialId() {
		return socialId;
	}
}
