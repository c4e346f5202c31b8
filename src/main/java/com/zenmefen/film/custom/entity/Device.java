package com.zenmefen.film.custom.entity;

/**
 * Aggregates device, user and package info. Parameters.getDevice holds one shared instance of it.
 */
public class Device {
	public String Imei;
	public String SeriNo;
	public String ModelNo;
	public String ModelName;
	public String SeriNoCreateDate;
	public int SeriNoFreeDay;
	public String SeriNoRetText;
	public int SeriNoRemainingDays;
	public String ModelNoCreateDate;
	public int ModelNoFreeDay;
	public String ModelNoRetText;
	public int ModelNoRemainingDays;
	/**
	 * These may be null until something assigns them. Nothing here creates them.
	 */
	public User objUser;
	public Package objPackage;
	public int IsValidGeo;
	public int UserIsRemember;
	public int ApiLevel;
	public int ImeiFilmRemainingDays;
	public int DeviceId;
	public int FilmPromotionID;
	public String PromotionFilmModelNoDesc;
	public String PromotionFilmImeiDesc;
	public int ScreenHeight;
	public int ScreenWidth;
	public int ModelNoActiveDeviceCount;
	public int ModelNoTotalDeviceCount;
	public Boolean ImeiInCampaing;
	/**
	 * Null until set. An unassigned field reads as null, not as a default constant.
	 */
	public ConnectionTypes ConnectionType;
	
}
