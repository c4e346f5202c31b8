/*
 * Shows a product page: a tab pager of detail fragments under a video area. Playback runs either
 * in an in-app MediaPlayer drawing to a SurfaceView or, on API level 10 and below, in
 * ActivityGingerbreadPlayer. onCreate wires the views and listener helpers, shows the two format
 * buttons only for feature ids present in the product's files, and starts a 500 ms timer. Playback
 * runs through startPlayback, then either PhoneNumberFetchTask for non-members or playVideo, which
 * builds the URL and calls prepareAsync; onPrepared then starts the video. onPause saves the
 * position and releases the player, and onCompletion rebuilds the stream, marking a resume point
 * when it stopped more than 2000 ms before the end.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.ProductDetail;
import com.zenmefen.film.custom.model.ProductFile;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Timer;

public class ActivityProductDetail extends BaseFragmentActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {
	/**
	 * Video size stays 0 until onVideoSizeChanged reports a nonzero size; the screen size is read
	 * again on every configuration change.
	 */
	int videoWidth, videoHeight, screenHeight, screenWidth;
	/**
	 * Read once in onCreate from the system accelerometer-rotation setting; while true, the manual
	 * orientation button stays hidden.
	 */
	Boolean isAutoRotateEnabled = false;
	Boolean isMember = false;
	SeekBar seekBar;
	Button playButton, pauseButton;
	/**
	 * Static, so these fields are shared by every instance of the class and outlive a single
	 * activity; resetState clears the resume fields.
	 */
	static Activity activity;
	static Boolean resumeRequested = false;
	static Boolean seekRequested = false;
	static int resumePosition = 0;
	ProductDetail product = null;
	/**
	 * True on API level 10 or lower; it selects the external player and keeps the stream URL as it
	 * is.
	 */
	Boolean useExternalPlayer = false;
	Boolean isLandscape = false;
	/**
	 * Shown by startPlayback on the non-member path.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Filled in onCreate before the pager adapter is constructed.
	 */
	public static String[] tabNames;
	private boolean isPrepared = false;
	long lastPosition = 0;
	int currentFormat = 0;
	int hideState = 0;
	Boolean completed = false;
	Boolean formatSwitched = false;
	int lastWidth = 0, hideTicks = 0;
	long duration = 0;
	int currentPosition = 0;
	ProgressBar progressBar;
	TextView currentTimeText, durationText, titleText;
	ImageView originalButton, subtitleButton, orientationButton, shareButton;
	RelativeLayout headerLayout;
	MediaPlayer mediaPlayer;
	RelativeLayout videoWrapLayout;
	LinearLayout dilLayout;
	LinearLayout controlLayout;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private String videoPath;
	SharedPreferences preferences;
	/**
	 * Created in onCreate and cancelled in onDestroy, so its ticks stop with the activity.
	 */
	Timer progressTimer = null;
	String phoneNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The later sensor request replaces the portrait one, so the screen follows device
		// rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Every setup step below shares this try, so an exception, such as one from a missing
		// current product, is only logged and the steps after it do not run.
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			// requestWindowFeature must come before setContentView; Android throws if it is called
			// after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.avea_product_detail);

			tabNames = getResources().getStringArray(R.array.tabNamesOfProductDetails);
			ProductDetailPagerAdapter adapter = new ProductDetailPagerAdapter(this, getSupportFragmentManager());

			ViewPager pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(adapter);
			// Keeps up to five pages on each side of the current one alive, so tab fragments keep
			// their state while swiping.
			pager.setOffscreenPageLimit(5);
			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);
			indicator.setCurrentItem(0);

			product = AppState.currentProduct;

			// Example: API 10 gives true and the external player; API 11 and above give false and
			// the in-app player.
			useExternalPlayer = AppState.getInstance().sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1;
			isAutoRotateEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

			trackPage(product.titleTurkish);
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();

			shareButton = (ImageView) findViewById(R.id.btnSocialShare);
			orientationButton = (ImageView) findViewById(R.id.actproductdetails_changeorientation);
			videoWrapLayout = (RelativeLayout) findViewById(R.id.actproductdetails_lnVideoWrap);

			surfaceView = (SurfaceView) findViewById(R.id.surface);
			seekBar = (SeekBar) findViewById(R.id.seekBar);
			playButton = (Button) findViewById(R.id.btnPlay);
			pauseButton = (Button) findViewById(R.id.btnPause);
			progressBar = (ProgressBar) findViewById(R.id.videoProgress);
			currentTimeText = (TextView) findViewById(R.id.txtCurrentTime);
			durationText = (TextView) findViewById(R.id.txtDuration);
			titleText = (TextView) findViewById(R.id.productTitle);

			dilLayout = (LinearLayout) findViewById(R.id.lnrDil);
			originalButton = (ImageView) findViewById(R.id.btnOrjinal);
			subtitleButton = (ImageView) findViewById(R.id.btnAltyazili);
			controlLayout = (LinearLayout) findViewById(R.id.lnControl);

			activity = this;
			headerLayout = (RelativeLayout) findViewById(R.id.header);
			titleText.setText(product.titleTurkish);
			titleText.setSelected(true);
			shareButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);

			playButton.setOnClickListener(new PlayClickListener(this));

			pauseButton.setOnClickListener(new PauseClickListener(this));

			// The tag strings "1" and "2" carry the same numbers as the fileFeatureId values
			// tested in the loop below.
			originalButton.setTag("1");
			originalButton.setOnClickListener(new FormatClickListener(this));

			subtitleButton.setTag("2");
			subtitleButton.setOnClickListener(new FormatClickListener(this));

			surfaceView.setOnClickListener(new ControlsToggleListener(this));

			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are required for MediaPlayer output before API 11; later
			// versions set this type themselves and ignore the call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Both buttons start hidden, and each one shows only if some file has its feature id;
			// an empty file list leaves both hidden, and duplicate ids change nothing.
			originalButton.setVisibility(View.GONE);
			subtitleButton.setVisibility(View.GONE);
			ArrayList<ProductFile> productFileList = product.productFiles;
			for (ProductFile productFile : productFileList) {
				if (productFile.fileFeatureId == 1) {
					originalButton.setVisibility(View.VISIBLE);
				}
				if (productFile.fileFeatureId == 2) {
					subtitleButton.setVisibility(View.VISIBLE);
				}
			}

			progressTimer = new Timer();
			// Runs at once and then every 500 ms on the Timer's own background thread, so any view
			// changes from the timer have to go through updateUi.
			progressTimer.schedule(new RefreshTimerTask(this), 0, 500);
			if (isAutoRotateEnabled) {
				orientationButton.setVisibility(View.GONE);
			}
			orientationButton.setOnClickListener(new OrientationClickListener(this));

			// No video size is known yet, so only the wrapper's weight is set here.
			updateLayout();

		} catch (Exception e) {
			Log.d("mua", "hata : " + e.toString());
		}

	}

	private String buildVideoUrl(String streamUrl) {
		String url = streamUrl;
		AppState.streamUrl = url;
		if (!useExternalPlayer) {
			url = url.replace("rtsp", "http");
			url += "/playlist.m3u8";
		}
		return url;
	}

	/**
	 * Posts uiUpdater to the main thread, so callers on other threads can use it.
	 */
	final void updateUi() {
		runOnUiThread(uiUpdater);
	}

	/**
	 * Either path enables both format buttons at once, before any playback has started.
	 */
	final void startPlayback() {
		if (isMember == false) {
			progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
			new PhoneNumberFetchTask(this).execute();
		} else {
			playVideo();
		}
		subtitleButton.setEnabled(true);
		originalButton.setEnabled(true);
	}

	/**
	 * Each in-app call creates a new MediaPlayer and prepares it asynchronously, so this returns
	 * before the stream is ready and onPrepared starts it. The external path uses request code 1,
	 * whose result onActivityResult handles. Exceptions, such as from setDataSource, are only
	 * logged.
	 */
	final void playVideo() {
		try {
			videoPath = buildVideoUrl(AppState.streamUrl);

			if (useExternalPlayer) {
				Intent intent = new Intent(this, ActivityGingerbreadPlayer.class);
				intent.putExtra("videoPath", videoPath);

				startActivityForResult(intent, 1);
			} else {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
				mediaPlayer.prepareAsync();

			}
		} catch (Exception e) {
			Log.d("mua", "playVideo error: " + e.getMessage(), e);
		}

	}

	/**
	 * Scales the surface to full screen width while keeping the video's aspect ratio: a 1280x720
	 * video on a 480-pixel-wide screen gives ratio 0.5625 and height 270. The wrapper then gets
	 * weight 0 in landscape and 1 in portrait.
	 */
	private void updateLayout() {
			if (videoWidth > 0 && videoHeight > 0) {
				ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
				float ratio = ((float) videoHeight / (float) videoWidth);
				params.width = screenWidth;
				params.height = (int) (ratio * screenWidth);
				surfaceView.setLayoutParams(params);
			}
			LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, isLandscape ? 0 : 1);
			videoWrapLayout.setLayoutParams(videoParams);
		
	}

	/**
	 * Nulls the field after release, so a second call does nothing and later null checks see no
	 * player.
	 */
	final void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Also clears the static resume fields, so a later instance does not inherit a pending resume.
	 */
	final void resetState() {
		videoWidth = 0;
		videoHeight = 0;
		resumePosition = 0;
		resumeRequested = false;
		seekRequested = false;
		isPrepared = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				playVideo();
				break;
			}
			break;
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// player was closed: go back to portrait
				boolean isPlayerClosed = "true".equals(data.getStringExtra("playerClosed"));

				if (isPlayerClosed) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			}			
			subtitleButton.setEnabled(true);
			originalButton.setEnabled(true);
			break;

		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.d("mua", "percent:" + percent);
		if (percent < 100) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
			currentPosition = mediaPlayer.getCurrentPosition();
			if (currentPosition == 0) {
                return;
            }

			releasePlayer();
			resetState();
			completed = false;
			if (currentPosition > 0 && (currentPosition + 2000) < duration) {
				Log.d("mua", "onCompletion currentTime : " + currentPosition);
				// The resume fields are set only after resetState, which would otherwise clear
				// them.
				resumePosition = currentPosition;
				resumeRequested = true;
				seekRequested = true;
				playVideo();
			} else {
				startPlayback();
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			headerLayout.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			headerLayout.setVisibility(View.VISIBLE);
		}

		updateLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the player and cancelling the timer stop player callbacks and timer ticks from
		// reaching a destroyed activity.
		releasePlayer();
		resetState();
		stopTracking();
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null) {
			try {
				currentPosition = resumePosition = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
			}

			mediaPlayer.pause();
			releasePlayer();

			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			dilLayout.setVisibility(View.VISIBLE);
			if (!isAutoRotateEnabled) {
                orientationButton.setVisibility(View.VISIBLE);
            }

		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		try {
			progressBar.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			dilLayout.setVisibility(View.GONE);
			orientationButton.setVisibility(View.GONE);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.start();
			mediaPlayer.seekTo(0);
		} catch (Exception e) {
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width != 0 && height != 0) {
			videoWidth = width;
			videoHeight = height;
			updateLayout();
			if (mediaPlayer.isPlaying()) {
                progressBar.setVisibility(View.GONE);
            }
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Built during construction, before onCreate runs, with this activity passed to the task.
	 */
	private Runnable uiUpdater = new PlaybackProgressTask(this);

}
