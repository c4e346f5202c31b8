/*
 * Keeps app-wide state in static fields only, so every screen and background task reads and writes
 * the same values without passing objects around. It holds login and membership flags, shared
 * lists that screens fill and read, service host and path strings, social-login and analytics
 * clients, image-loader options, and Activity references. Data.asyncGetProductDetails publishes
 * its loaded detail through objProductDetail and reads and clears isComeFromNotification. Static
 * fields initialize from top to bottom when the class first loads, which fixes the order the
 * Facebook clients need. getDevice is the one method; it creates the shared Device on first use.
 */
package com.zenmefen.film.custom.entity;

import android.app.Activity;

import com.demo.facebook.AsyncFacebookRunner;
import com.demo.facebook.Facebook;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.twitter.android.TwitterApp;

import java.util.ArrayList;

public class Parameters {
	
	public static String msisdn = null;
	public static Boolean isMember = false;

	public static Device objDevice;
	/**
	 * The Shared lists start empty rather than null, but they are public and non-final, so any
	 * code may replace a list as well as change its contents.
	 */
	public static ArrayList<BoughtProduct> SharedBoughtProductList = new ArrayList<BoughtProduct>();
	public static ArrayList<Advertisement> SharedAdvertisement = new ArrayList<Advertisement>();
	public static ArrayList<Categories> SharedCategories = new ArrayList<Categories>();
	public static ArrayList<ShowRoom> SharedShowRoom = new ArrayList<ShowRoom>();
	public static ArrayList<Product> SharedSelectedProducts = new ArrayList<Product>();
	public static ArrayList<ProductAutoComplete> SharedSelectedProductsAutoComplete = new ArrayList<ProductAutoComplete>();
	public static ArrayList<Comment> SharedSelectedProductsComments = new ArrayList<Comment>();
	public static ArrayList<ActiveDevice> SharedActiveDevice = new ArrayList<ActiveDevice>();
	public static ArrayList<Bookmark> SharedBookmark = new ArrayList<Bookmark>();
	public static ArrayList<Emotion> SharedEmotion = new ArrayList<Emotion>();
	public static ArrayList<Product> SharedSelectedCategoriesVidivodo = new ArrayList<Product>();
	public static ArrayList<Product> SharedSelectedSubCategoriesVidivodo = new ArrayList<Product>();
	public static ArrayList<Product> SharedSelectedProductVidivodo = new ArrayList<Product>();
	public static ArrayList<Categories> SharedSelectedCategoriesProduct = new ArrayList<Categories>();
	/**
	 * Unlike the Shared lists this one has no initializer, so it stays null until some code
	 * assigns it.
	 */
	public static ArrayList<Navigation> Global_lCategoriesNavigation;
	public static String CategoryID;
	/**
	 * Turkish month names in calendar order, indexed from zero, so month number 3 is found at
	 * index 2.
	 */
	public final static String[] SharedMonthNames = new String[]{"Ocak","Şubat","Mart","Nisan","Mayıs","Haziran","Temmuz","Ağustos","Eylül","Ekim","Kasım","Aralık"};
	/**
	 * Data.asyncGetProductDetails.onPostExecute writes this, leaving null after a failed load.
	 */
	public static ProductDetail objProductDetail;
	public static int isCampaingShown = 0;
	public static String BookmarkTime = "";
	/**
	 * Data.asyncGetProductDetails.onPostExecute checks this to decide whether to finish the
	 * launching screen, then sets it back to false.
	 */
	public static Boolean isComeFromNotification = false;
	public static int LastPointVideo;
	public static int LastPointVideoID;
	public static String LastVideoPath;
	public static int lastTabPosition = 1;
	public static String ExceptionText;
	
	public static Activity ActivityBeforeDetail;
	public static Activity ActivityBeforeProductList;
	public static Activity ActivityBeforeSetting;
	
	//###########################################
	// URLs
	//###########################################
	public static String root = "film.example";
	public static String rootForAdvertisement = "203.0.113.21";
	public static String URL = "androidaveafilm/SFC.aspx";
	public static String URLForAdvertisement = "AdvertisingService/Default.aspx";

	//###########################################
	// Facebook Parameters
	//###########################################
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Built once at class load from APP_ID's value at that moment, so APP_ID must stay declared
	 * above it, and later reassigning APP_ID leaves this client unchanged.
	 */
	public static Facebook mFacebook = new Facebook(APP_ID);
	/**
	 * Takes mFacebook from the line above, so it must stay declared after it.
	 */
	public static AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	public static FriendsData userData=  null;
	/**
	 * The array reference is final but its elements can still be changed.
	 */
	public static final String[] PERMISSIONS = new String[] {"email", "publish_stream", "read_stream", "offline_access","user_photos"};
	public static Boolean isTwitterAuthorized = false;
	public static Boolean isFacebookAuthorized = false;

	//###########################################
	public static Boolean isSubscribe;
	public static int firstUserId;

	//###########################################
	// Global Variables
	//###########################################
	public static int SelectedProductID;
	public static int LastListRowPosition = 0;
	public static TwitterApp mTwitter;

	//###########################################
	// Google-Analytic
	//###########################################
	public static GoogleAnalyticsTracker tracker;

	//###########################################
	//SHARED METHODS
	//###########################################

	public static Device getDevice() {
		// Creates the Device on first call and returns that same object afterward, unless other
		// code assigns the public objDevice field directly.
		if (objDevice == null) {
			objDevice = new Device();
		}
		return objDevice;

	}

	//###########################################
	// Image Loader
	//###########################################
	public static ImageLoader ImageLoader;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options2;

}
