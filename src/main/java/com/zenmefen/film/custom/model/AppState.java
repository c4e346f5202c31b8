package com.zenmefen.film.custom.model;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Process-wide static state shared by all screens and tasks.
 */
public class AppState {

	// Film service address: http://serviceHost/servicePath
	public static String serviceHost = "film.example";
	public static String servicePath = "androidaveafilm/SFC.aspx";
	public static String advertisementHost = "203.0.113.21";
	public static String advertisementPath = "AdvertisingService/Default.aspx";

	public static String phoneNumber = null;
	public static Boolean isMember = false;

	/**
	 * These stay null until something assigns them; nothing here creates them.
	 */
	public static GoogleAnalyticsTracker tracker;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions displayOptionsPrimary;
	public static DisplayImageOptions displayOptionsSecondary;

	// The product that ProductDetailTask loaded, shown by ActivityProductDetail and its tabs
	public static ProductDetail currentProduct;
	// The stream that FormatClickListener picked, played by ActivityProductDetail.playVideo
	public static String streamUrl;
	// Opened from a push message: the screen that loads the product closes behind it
	public static Boolean closeAfterProductLoad = false;

	/**
	 * These lists are shared and created once. HostedTest clears them in place rather than
	 * replacing them.
	 */
	public static ArrayList<ActiveDevice> activeDevices = new ArrayList<ActiveDevice>();
	public static ArrayList<PayPerViewFilm> payPerViewFilms = new ArrayList<PayPerViewFilm>();

	public static Device device = new Device();

	/**
	 * Returns the shared Device, not an AppState. Assigning device changes what later calls
	 * return.
	 */
	public static Device getInstance() {
		return device;
	}
}
