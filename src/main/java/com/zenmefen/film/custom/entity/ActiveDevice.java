package com.zenmefen.film.custom.entity;

import java.util.Date;

/**
 * Holds one device row for a subscriber. All fields are public and are filled directly by whoever
 * reads the response.
 */
public class ActiveDevice {

	 public int Id;
	 public int SubsUserId;
     public String DeviceId;
     public String DeviceCaption;
     public String DeviceType;
     public String DeviceModel;
     /**
      * Status is kept as the raw string it arrives as. No set of values is enforced here.
      */
     public String Statu;
     public Date CreateDate;
     public Date UpdateDate;

}
