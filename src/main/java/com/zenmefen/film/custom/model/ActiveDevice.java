/*
 * Plain record of one device row tied to subsUserId, with its create and update times held as
 * java.util.Date values.
 */
package com.zenmefen.film.custom.model;

import java.util.Date;

public class ActiveDevice {

	 public int id;
	 public int subsUserId;
     public String deviceId;
     public String caption;
     public String type;
     public String model;
     public String status;
     public Date createDate;
     public Date updateDate;

}
