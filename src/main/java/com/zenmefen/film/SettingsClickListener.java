/*
 * Handles clicks on settings views according to their tag. The "logout" tag clears the membership
 * state in AppState, removes the saved tel and status preferences, hides the member controls and
 * empties the phone text. Any other tag opens ActivityWebView and passes the tag as contentType.
 */
package com.zenmefen.film;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zenmefen.film.custom.model.AppState;

public class SettingsClickListener implements View.OnClickListener {
	TabsFragmentSettings settings;
	
	public SettingsClickListener(TabsFragmentSettings _settings){
		settings = _settings;
	}
	
	@Override
	public void onClick(View v) {
    	// A view without a tag makes toString throw NullPointerException.
    	String cType = v.getTag().toString();
    	if(cType.equals("logout")) {
    		AppState.isMember = false;
    		AppState.phoneNumber = null;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("tel");
            editor.remove("status");
            // commit writes the preference removals synchronously, before the views change.
            editor.commit();    		
    		settings.memberDetailsButton.setVisibility(View.GONE);
    		// Copies the details button's visibility, which was just set to GONE, so both buttons
    		// are hidden.
    		settings.logoutButton.setVisibility(settings.memberDetailsButton.getVisibility());
    		settings.registeredPhoneText.setText("");
    	} else {
    		Intent intent = new Intent(v.getContext(), ActivityWebView.class);
    		intent.putExtra("contentType", cType);
            settings.startActivity(intent);  
	    }
    }
}
