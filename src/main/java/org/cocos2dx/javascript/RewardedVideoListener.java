/*
 * Handles IronSource rewarded-video events. Opening a video records the start time in
 * AdsManager.timestamp, and closing it schedules AdsOkRunner to run 1.5 seconds later, which
 * reports completion to the script side on the GL thread. Show-failed, load-failed, rewarded and
 * availability events have empty bodies.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class RewardedVideoListener implements com.ironsource.mediationsdk.sdk.RewardedVideoListener {

	@Override
	public void onRewardedVideoAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError error) {}

	@Override
	public void onRewardedVideoAdEnded() {
		Log.w("reward", "onRewardedVideoAdEnded");

	}

	@Override
	public void onRewardedVideoAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError error) {}

	@Override
	public void onRewardedVideoAdClosed() {

		Log.w("reward", "onRewardedVideoAdClosed");

		// The delay runs on AdsManager's scheduler, so this callback returns at once; 1500 ms
		// later the runner moves to the GL thread.
		AdsManager.scheduledExecutorService.schedule(new AdsOkRunner(this), 1500L, TimeUnit.MILLISECONDS);

	}

	@Override
	public void onRewardedVideoAdRewarded(com.ironsource.mediationsdk.model.Placement placement) {
	}

	@Override
	public void onRewardedVideoAdOpened() {
		Log.w("reward", "onRewardedVideoAdOpened");
		// Wall-clock milliseconds, overwritten each time a video opens.
		AdsManager.timestamp = System.currentTimeMillis();
	}

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available) {
	}

	@Override
	public void onRewardedVideoAdStarted() {
		Log.w("reward", "onRewardedVideoAdStarted");
	}

}
