/*
 * Startup activity that restores the saved login, fills the shared AppState and starts loading
 * settings. onCreate reads the "tel" and "status" preferences written by CheckMemberTask, starts
 * the analytics session and builds the image display options. It records the SDK version,
 * connection type and screen size in AppState and collects device identifiers through Utils. It
 * then runs GetSettingsTask when canStart allows. A launch extra "payload" other than "0" sets
 * AppState.closeAfterProductLoad. Any exception during setup is passed to Utils.handleError.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.ConnectionTypes;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Splash extends BaseActivity {

	/**
	 * Refers to this same activity once onCreate has run.
	 */
	Activity activity = null;
	String appVersion;
	/**
	 * "0" is the no-payload value; a payload extra on the launch intent replaces it.
	 */
	String payload = "0";
	String updateMessage;
	String updateUrl;
	String deviceId;
	String buildId;
	String androidId;
	String deviceModel;
	String operatorName;
	
	// Register for C2DM service
	public void registerPush()
	{
		// Registration request for push messages: the PendingIntent identifies this app to the
		// service, and the sender extra names the account allowed to push to it.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		intent.putExtra("sender", "push-sender@mail.example");
		startService(intent);
	}
	
	// Check if user is authenticated
    public Boolean isAuthenticated() 
    {
    	// Authentication counts as present only when the "authentication" preference is non-empty;
    	// with the default "", a missing key reads as not authenticated.
    	Boolean isAuth = false;
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	String sharedAuth = sharedPrefs.getString("authentication", "");
    	isAuth = (sharedAuth != null) && (sharedAuth.length() > 0);    	
    	return isAuth;
    }
	
	public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Configure activity from
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.avea_splash);

        try 
        {
        	activity = this;
        	
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Boolean statusFlag = sharedPreferences.getBoolean("status", false);
            String tmpPhone = null;
            
            // The phone is restored only when "status" is true; otherwise AppState.phoneNumber is
            // explicitly reset to null.
            if (statusFlag)
            	tmpPhone = sharedPreferences.getString("tel", null);

            AppState.phoneNumber = tmpPhone;

            // Initialize Google Analytics
		    AppState.tracker = GoogleAnalyticsTracker.getInstance();
		    AppState.tracker.setDebug(false);
		    AppState.tracker.startNewSession("UA-XXXXXXXX-X", 10, this);

		    // Configure Universal Image Loader
		    AppState.displayOptionsPrimary = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		    AppState.displayOptionsSecondary = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		    // Set Android API no
		    AppState.getInstance().sdkVersion = Build.VERSION.SDK_INT;
		    NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		    // No active network gives NoConnection, Wi-Fi gives Wireless, and any other network
		    // type, such as mobile data, gives Rooming.
		    AppState.getInstance().deviceType = network == null ? ConnectionTypes.NoConnection
		    		: (network.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionTypes.Wireless : ConnectionTypes.Rooming);
		    
		    isAuthenticated();
        	    	
    		Bundle extras = getIntent().getExtras(); 
    		if (extras != null) {
    			// Without an extras bundle, payload stays "0" and closeAfterProductLoad is left as
    			// it was. A bundle without "payload" yields null, which is treated like "0".
    			payload = extras.getString("payload");
    			
    			if ((payload != null) && !payload.equals("0"))
    				AppState.closeAfterProductLoad = true;
    			else
    				AppState.closeAfterProductLoad = false;
    		}    		
    		
    		// Set window parameters
            Display display = getWindowManager().getDefaultDisplay();
    		// Pixel size of the default display in its current orientation.
    		AppState.getInstance().screenWidth = display.getWidth();
    		AppState.getInstance().screenHeight = display.getHeight();
    		
            Utils u = new Utils();
            deviceId = u.deviceId(this);
            deviceModel = u.deviceModel();
            buildId = u.buildId();
            androidId = u.androidId(this);
            operatorName = u.operatorName(this);
    		appVersion = u.versionCode(this);    		
    		
    		// Null identifiers become empty strings, so later string handling never sees null;
    		// operatorName is not normalised, and appVersion is "-" when lookup fails.
    		if (deviceId == null) deviceId = "";
    		if (buildId == null) buildId = "";
    		if (androidId == null) androidId = "";
    		if (deviceModel == null) deviceModel = "";
    		
    		// canStart is inherited from BaseActivity, and settings load only when it returns
    		// true.
    		if (canStart()) {
    	        GetSettingsTask getSettingsTask = new GetSettingsTask(this);
    	        getSettingsTask.execute();
    		}
    		return;
        } catch (Exception ex)
        {
        	Utils.handleError(this, ex);
        }
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
}
