package org.cocos2dx.javascript;

import ads.mediation.api.AdMediation;

final class AdsReadyRunner implements Runnable {
	final String placement;

	AdsReadyRunner(String placement) {
		this.placement = placement;
	}

	@Override
	public void run() {
		// Does nothing until AdsInitRunnable sets the context, so the script gets no reply.
		if (AdsManager.context != null) {
			boolean ready = AdMediation.isRewardedVideoAvailable();

			AdsManager.context.runOnGLThread(new AdsReadyCallback(this, ready));
		}
	}
}
