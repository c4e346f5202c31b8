/*
 * Takes the registration id from the push service's broadcast and passes it to a new
 * ReferenceRegistrationTask; a broadcast with no registration_id extra is ignored.
 */
package com.zenmefen.film;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the push service's answer to Splash.registerPush
public class C2DMRegistrationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		if (registrationId != null) {
			new ReferenceRegistrationTask(this).execute(registrationId);
		}
	}
}
