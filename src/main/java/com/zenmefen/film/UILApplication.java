/*
 * Application class that holds process-wide statics and sets up the image loader. onCreate stores
 * the application context in appContext, which isNetworkAvailable needs, and initialises the
 * ImageLoader singleton once for the process. reloadSettings is a flag that TabsFragmentSettings
 * consumes on resume.
 */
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
	
    /**
     * Returns true only when an active network exists and reports connected. Any exception,
     * including appContext still being null before onCreate, gives false.
     */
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

	/**
	 * A null activity shows nothing; the OK button is handled by ExitDialogListener.
	 */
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
    	com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext())
             .threadPriority(3)
		    .memoryCacheSize(10485760)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
			.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
			.build();

        // The configuration built above caps the memory cache at 10485760 bytes (10 MB), keeps a
        // single size per image in memory, names disc files by MD5 hash, and serves the newest
        // request first. init must run before any image is loaded.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }   
}
