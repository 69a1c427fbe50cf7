/*
 * Schedules a wake notification through AndroidNotificator, records that it is scheduled and
 * finishes the activity. It does this only when the stored uuid still matches the activity's uuid
 * and AppActivity.ALIVE is false.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.job.AndroidNotificator;

class WakeAndFinishRunnable implements Runnable {
	final AppActivity activity;
	final String uuid;

	WakeAndFinishRunnable(AppActivity activity, String uuid) {
		this.activity = activity;
		this.uuid = uuid;
	}

	@Override
	public void run() {
		if (uuid.equals(activity.uuid) && !AppActivity.ALIVE) {
			AndroidNotificator.scheduleNext(activity, "wake", 0, 0, 5);

			activity.scheduled = true;
			activity.finish();
		}
	}
}
