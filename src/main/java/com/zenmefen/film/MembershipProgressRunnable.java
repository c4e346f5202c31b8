/*
 * Posted by CheckMembershipTask from its background work to put the settings membership view into
 * its in-progress state on the UI thread.
 */
package com.zenmefen.film;

class MembershipProgressRunnable implements Runnable {
	final CheckMembershipTask task;
	
	MembershipProgressRunnable(CheckMembershipTask t){
		task = t;
	}
	
	public void run() {
    	task.settings.updateMembershipView(true);
	}
}
