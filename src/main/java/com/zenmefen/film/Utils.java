/*
 * Helpers that read device and build details and restore a remembered user. Each instance method
 * stores its result in lastValue before returning it, so an instance holds only the most recent
 * value; Splash calls them once each at startup. isUserLoggedIn first checks the in-memory
 * UserInfo. Otherwise it loads row 0 from UserDataStore, fills UserInfo and starts four background
 * tasks when that row is marked as remembered.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenmefen.film.custom.model.ActiveDevice;
import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.UserInfo;

import java.util.ArrayList;

public class Utils extends Activity {
	String lastValue = null;
	static ActiveDevice activeDevice;
		
	/**
	 * Gives a 15-character string: "35" followed by one digit per Build field, each being that
	 * field's length mod 10. A BOARD of length 12, for example, contributes the digit 2.
	 */
	public String buildId() {
		lastValue = "35" +	
        Build.BOARD.length() % 10 +
        Build.BRAND.length() % 10 +
        Build.CPU_ABI.length() % 10 +
        Build.DEVICE.length() % 10 +
        Build.DISPLAY.length() % 10 +
        Build.HOST.length() % 10 +
        Build.ID.length() % 10 +
        Build.MANUFACTURER.length() %10 +
        Build.MODEL.length() %10 +
        Build.PRODUCT.length() %10 +
        Build.TAGS.length() %10 +
        Build.TYPE.length() %10 +
        Build.USER.length() % 10; // 13 digits
		return lastValue;
	}
	
	public String androidId(Activity activity) {
		// The result may be null; Splash turns a null here into an empty string.
		lastValue = Settings.System.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID); 
		return lastValue;
	}

	public String versionCode(Context context) {
		String version;
		try {
		    // versionCode is converted to a decimal string; if the package lookup throws, "-" is
		    // returned.
		    version = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (Exception e) {
		    lastValue = "-";
		    version = lastValue;
		}
		return version;
	}

	public String deviceModel() {
		lastValue = android.os.Build.MODEL; 
		return lastValue;
	}
	
	public String deviceId(Activity activity) {
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null when no device id is available; Splash replaces a null with an empty string.
		lastValue = telephonyManager.getDeviceId(); 
		return lastValue;
	}
	
	public String operatorName(Activity activity) {
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		lastValue = telephonyManager.getNetworkOperatorName(); 
		return lastValue;
	}
	
	public static void handleError(final Activity activity, final Exception ex) {
	}
	
	public static void handleErrorWithMessage(final Activity activity, final Exception ex, final String errorMessage) {
	}
	
	
	public static Boolean isUserLoggedIn(Context context) {
		// A nonzero userId means the user is already loaded in this process, so the database is
		// not read.
		if (UserInfo.userId != 0) {
		    return true;			
		}
		else {
			UserDataStore userDatabase = new UserDataStore(context);
		    ArrayList<Object> dbData = userDatabase.getUserRow(0L);
			userDatabase.close();
			// Expected row layout: index 1 id, 2 email, 3 password, 4 name, 5 surname, 6 remember
			// flag. Only the exact string "true" restores the user, and an empty row list returns
			// false.
			if (dbData.size() > 0) {
    			try {
						UserInfo.isRemember = dbData.get(6).toString();
					    if (UserInfo.isRemember != null && UserInfo.isRemember.equals("true")) { 
					    	UserInfo.userId = Integer.parseInt(dbData.get(1).toString());
					    	UserInfo.email = dbData.get(2).toString();
					    	UserInfo.password = dbData.get(3).toString();
					    	UserInfo.name = dbData.get(4).toString();
					    	UserInfo.surname = dbData.get(5).toString();

					    	// All four tasks run asynchronously, so the method returns true before
					    	// any of them finishes; the last two also send AppState's deviceId.
					    	GetActiveDevicesTask getActiveDevicesTask = new GetActiveDevicesTask();
							getActiveDevicesTask.execute(String.valueOf(UserInfo.userId));
					    	
					    	GetPayPerViewFilmsTask task = new GetPayPerViewFilmsTask();
							task.execute(String.valueOf(UserInfo.userId));
							
					    	LogUserLoginTask logTask = new LogUserLoginTask();
					    	logTask.execute(String.valueOf(UserInfo.userId), String.valueOf(AppState.getInstance().deviceId));
					    	
					    	CheckUserTask checkTask = new CheckUserTask();
					    	checkTask.execute("APP_CLIENT_ID", UserInfo.email, UserInfo.password, String.valueOf(AppState.getInstance().deviceId));
					    	return true;
					    }
    			}
    			catch(Exception e) {
    				// Any index or parse error, such as a non-numeric id, is logged and the method
    				// returns false. UserInfo fields assigned before the failure keep their new
    				// values.
    				Log.d("mua","isUserLoggedIn error : " + e.toString());		    			
    			}		    	
			}
		}
		return false;	
	}
}
