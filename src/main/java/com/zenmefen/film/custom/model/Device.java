/*
 * Mutable record of one device's identifiers, screen size, SDK version, connection type and
 * promotion fields, linking a UserInfo and a Package. The serial-number and model-number groups
 * each keep a create date, a free-day count, a return text and a remaining-day count in parallel
 * fields.
 */
package com.zenmefen.film.custom.model;

/**
 * Aggregates device, user and package info. AppState.getInstance holds one shared instance of it.
 */
public class Device {
	public String imei;
	public String serialNo;
	public String modelNo;
	public String deviceName;
	public String seriNoCreateDate;
	public int seriNoFreeDay;
	public String seriNoRetText;
	public int seriNoRemainingDays;
	public String modelNoCreateDate;
	public int modelNoFreeDay;
	public String modelNoRetText;
	public int modelNoRemainingDays;
	/**
	 * UserInfo keeps all its fields static, so this reference carries no user data of its own and
	 * every Device sees the same values.
	 */
	public UserInfo objUser;
	public Package objPackage;
	public int IsValidGeo;
	public int UserIsRemember;
	public int sdkVersion;
	public int imeiFilmRemainingDays;
	public int deviceId;
	public int filmPromotionId;
	public String promotionFilmModelNoDesc;
	public String promotionFilmImeiDesc;
	public int screenHeight;
	public int screenWidth;
	public int modelNoActiveDeviceCount;
	public int modelNoTotalDeviceCount;
	public Boolean imeiInCampaign;
	public ConnectionTypes deviceType;
	
}
