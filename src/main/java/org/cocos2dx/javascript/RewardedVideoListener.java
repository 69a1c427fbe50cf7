package org.cocos2dx.javascript;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class RewardedVideoListener implements b.d.c.g.aa {

	@Override
	public void a(b.d.c.f.l error) {}

	@Override
	public void a() {
		Log.w("reward", "onRewardedVideoAdEnded");

	}

	@Override
	public void b(b.d.c.f.l error) {}

	@Override
	public void b() {

		Log.w("reward", "onRewardedVideoAdClosed");

		// Reports success to the script 1500 ms after the close event, from the shared scheduled
		// executor. Other events only log or do nothing.
		AdsManager.scheduledExecutorService.schedule(new AdsOkRunner(this), 1500L, TimeUnit.MILLISECONDS);

	}

	@Override
	public void a(b.d.c.d.b_2 placement) {
	}

	@Override
	public void c() {
		Log.w("reward", "onRewardedVideoAdOpened");
		AdsManager.timestamp = System.currentTimeMillis();
	}

	@Override
	public void a(boolean availible) {
	}

	@Override
	public void d() {
		Log.w("reward", "onRewardedVideoAdStarted");
	}

}
