/*
 * When the media player reports it is prepared, hides the player's progress bar and starts its
 * VideoView. Any exception from these calls is caught and ignored, so playback simply does not
 * begin.
 */
package com.zenmefen.film;

import android.media.MediaPlayer;
import android.view.View;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final ActivityGingerbreadPlayer player;
    PlayerPreparedListener(ActivityGingerbreadPlayer p) {
        this.player = p;
    }
    
    @Override
	public void onPrepared(MediaPlayer mp) {
        try{
    		this.player.progressBar.setVisibility(View.GONE);
    		
			this.player.videoView.start();
		
        } catch (Exception e){
            
        }
		
	}    
}
