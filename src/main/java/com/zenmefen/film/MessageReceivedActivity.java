/*
 * Opens a product from a "payload" extra. A non-empty payload goes as the only argument to
 * ProductDetailsTask while the splash layout shows; an empty or missing payload string starts
 * Splash and finishes.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenmefen.film.custom.model.CastMember;
import com.zenmefen.film.custom.model.ProductDetail;
import com.zenmefen.film.custom.model.ProductFile;
import com.zenmefen.film.custom.model.Studio;

import java.util.ArrayList;

public class MessageReceivedActivity extends Activity {
	
	    
	    ProductDetail product = null;
	    ArrayList productFiles = new ArrayList();
	    ArrayList trailers = new ArrayList();
	    ArrayList castMembers = new ArrayList();
	    ArrayList studios = new ArrayList();
	    ProductFile productFile = null;
	    ProductFile trailer = null;
	    CastMember castMember = null;
	    Studio studio = null;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.avea_splash);

	        Bundle extras = getIntent().getExtras();
	        // With no extras at all, neither branch runs and the activity just shows the splash
	        // layout.
	        if(extras != null) {
	            String whichContent = extras.getString("payload");
	            if (whichContent != null && whichContent.length()>0) {
					new ProductDetailsTask(this).execute(new String[] {whichContent});
					
				} else {
					Intent runApp = new Intent(MessageReceivedActivity.this, Splash.class);
					startActivity(runApp);
					// Finishing removes this activity, so pressing back from Splash does not
					// return to it.
					MessageReceivedActivity.this.finish();				
				}
	        }
			
			super.onCreate(savedInstanceState);
		}
}
