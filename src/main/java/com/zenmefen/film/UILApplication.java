package com.zenmefen.film;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UILApplication extends Application {
	public static Context appContext;
	public static Boolean reloadSettings = false;
	
    public static Boolean isNetworkAvailable() {
		Boolean result = false;
	
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        if (activeNetwork != null) {
	        	if (activeNetwork.isConnected())
	        		result = true;
	        }
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	public static void showNoInternetDialog(final Activity activity) {
		if (activity != null) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setCancelable(true);
	        builder.setIcon(R.drawable.icon);
	        builder.setTitle(activity.getString(R.string.app_name));
	        builder.setMessage(activity.getString(R.string.InternetBaglantisi));
			builder.setInverseBackgroundForced(true);
	        builder.setPositiveButton(R.string.ok, new ExitDialogListener(activity));
	        builder.create().show();
		} 
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this.getApplicationContext();
		
		// Create global configuration and initialize ImageLoader with this configuration
    	com.a.a.b.h config = new com.a.a.b.j(getApplicationContext())
             .a(3)
		    .b(10485760)
			.a()
			.a(new com.a.a.a.a.b.c())
			.a(com.a.a.b.a.h.LIFO)
			.b();

        com.a.a.b.g.a().a(config);
    }   
}
