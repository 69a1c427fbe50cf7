package org.cocos2dx.javascript;

import ads.mediation.api.AdMediation;

class AdsInitRunnable implements Runnable {

	final UiThreadRunnable owner;

	AdsInitRunnable(UiThreadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdMediation.a(owner.activity, "YOUR_APP_KEY", AdMediation.AD_UNIT.OFFERWALL, AdMediation.AD_UNIT.INTERSTITIAL,
				AdMediation.AD_UNIT.REWARDED_VIDEO, AdMediation.AD_UNIT.BANNER);

		AdsManager.init();

		owner.activity.mAdsReady = true;
		// Set last: AdsReadyRunner treats a null context as not ready and skips its work.
		AdsManager.context = owner.activity;
	}
}
