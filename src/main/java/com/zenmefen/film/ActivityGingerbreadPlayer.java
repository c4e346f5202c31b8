/*
 * Plays the video whose location arrives in the "videoPath" intent extra full screen in a
 * VideoView with media controls, and on Back returns RESULT_OK with a "playerClosed" extra to the
 * calling activity. The prepared listener receives this activity, which gives it access to the
 * progressBar and videoView fields.
 */
package com.zenmefen.film;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class ActivityGingerbreadPlayer extends BaseActivity {
	
	ProgressBar progressBar = null;
	VideoView videoView = null;
	String videoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// The window feature must be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.avea_gingerbread_player);
			videoPath = getIntent().getStringExtra("videoPath");
			videoView = (VideoView) this.findViewById(R.id.videoview);
			progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
			// The listener is registered before setVideoURI, so preparation started by the URI
			// reaches it.
			videoView.setOnPreparedListener(new PlayerPreparedListener(this));
			videoView.setKeepScreenOn(true);
			Uri uri=Uri.parse(videoPath);
			videoView.setVideoURI(uri);
			videoView.setMediaController(new MediaController(this));
		} catch(Exception e){}
	}

	// On back, tell the caller that the player was closed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before finish() so the caller receives it; the super call below still
		// runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("playerClosed", "true");
			setResult(RESULT_OK , intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
