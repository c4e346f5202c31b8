/*
 * Settings tab with about, FAQ, member-details and logout buttons plus the registered phone
 * number. onCreateView wires all four buttons to SettingsClickListener, puts the view into its
 * checking state and starts CheckMembershipTask. updateMembershipView(false) then shows or hides
 * the member controls from AppState. onResume repeats the check once each time
 * UILApplication.reloadSettings is raised, clearing the flag first.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmefen.film.custom.model.AppState;

public final class TabsFragmentSettings extends Fragment {

    Activity activity;
	Boolean loggedIn = false;
	ImageView memberDetailsButton;
	ImageView logoutButton;
	private ProgressBar membershipProgress;
	TextView registeredPhoneText;
    
    private String formattedPhoneNumber() {
		String myPhone = AppState.phoneNumber;
     	// Ten-digit numbers get spaces after the third and sixth digits, so "5321234567" becomes
     	// "532 123 4567"; other lengths are returned unchanged. The phone must not be null, which
     	// updateMembershipView checks before calling.
     	if (myPhone.length()==10) myPhone = myPhone.substring(0,3) + " " + myPhone.substring(3,6) + " " + myPhone.substring(6,10); 
     	return myPhone;
    }
    
    void updateMembershipView(Boolean checkingMembership) {
		// The checking state hides both buttons, clears the number and shows the spinner.
		// Otherwise the spinner is hidden and both buttons follow AppState.isMember.
		if (checkingMembership) {
			logoutButton.setVisibility(View.GONE);
			memberDetailsButton.setVisibility(View.GONE);
			registeredPhoneText.setText("");
			membershipProgress.setVisibility(View.VISIBLE);
		} else {
			membershipProgress.setVisibility(View.GONE);
			memberDetailsButton.setVisibility(AppState.isMember ? View.VISIBLE : View.GONE);
			// Copying the details button's visibility makes logout appear and disappear together
			// with it.
			logoutButton.setVisibility(memberDetailsButton.getVisibility());
	        // The number appears only for a member with a stored phone, formatted into the
	        // registeredNumber string resource.
	        if ((AppState.phoneNumber != null) && AppState.isMember) {
	         	String myPhone = formattedPhoneNumber();
	         	registeredPhoneText.setText(String.format(getString(R.string.registeredNumber), myPhone));
	        } else {
	        	registeredPhoneText.setText("");
	        }
	   }
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(com.zenmefen.film.R.layout.avea_tab_settings, null);
    	activity = getActivity();
        ImageView aboutUsButton = (ImageView) view.findViewById(R.id.settings_aboutUs);
        ImageView faqButton = (ImageView) view.findViewById(R.id.settings_faq);
        this.registeredPhoneText = (TextView) view.findViewById(R.id.textViewRegisteredPhoneNumber);
        this.memberDetailsButton = (ImageView) view.findViewById(R.id.settings_member_details);
        this.logoutButton = (ImageView) view.findViewById(R.id.settings_logout);
        this.membershipProgress = (ProgressBar) view.findViewById(R.id.progressBarMembershipDetails);
        aboutUsButton.setOnClickListener(new SettingsClickListener(this));
        faqButton.setOnClickListener(new SettingsClickListener(this));
        memberDetailsButton.setOnClickListener(new SettingsClickListener(this));
        logoutButton.setOnClickListener(new SettingsClickListener(this));
        updateMembershipView(true);
        new CheckMembershipTask(this).execute();
        return view;
    }
	
    public TabsFragmentSettings newInstance()
    {
        TabsFragmentSettings fragment = new TabsFragmentSettings();
        return fragment;
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// The flag is cleared before the task starts, so each raise of the flag causes exactly one
    	// extra check.
    	if (UILApplication.reloadSettings) {
    		UILApplication.reloadSettings = false;
        	new CheckMembershipTask(this).execute();
    	}
    }
}
