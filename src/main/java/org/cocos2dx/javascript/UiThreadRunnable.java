/*
 * Starts ads initialization on the activity's UI thread by posting AdsInitRunnable there.
 */
package org.cocos2dx.javascript;

class UiThreadRunnable implements Runnable {
	final AppActivity activity;

	UiThreadRunnable(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new AdsInitRunnable(this));
	}
}
