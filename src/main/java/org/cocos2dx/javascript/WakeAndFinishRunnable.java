package org.cocos2dx.javascript;

import org.cocos2dx.javascript.job.AndroidNotificator;

class WakeAndFinishRunnable implements Runnable {
	final AppActivity activity;
	final String uuid;

	WakeAndFinishRunnable(AppActivity l, String h) {
		activity = l;
		uuid = h;
	}

	@Override
	public void run() {
		// Acts only if the uuid still matches and the activity is not alive, so stale posts do
		// nothing.
		if (uuid.equals(activity.uuid) && !AppActivity.ALIVE) {
			AndroidNotificator.scheduleNext(activity, "wake", 0, 0, 5);

			activity.scheduled = true;
			activity.finish();
		}
	}
}
