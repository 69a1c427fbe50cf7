package org.cocos2dx.javascript;

class AdsInitRunnable implements Runnable {

	final UiThreadRunnable owner;

	AdsInitRunnable(UiThreadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		b.d.c.U.a(owner.activity, "YOUR_APP_KEY", b.d.c.U.AD_UNIT.OFFERWALL, b.d.c.U.AD_UNIT.INTERSTITIAL,
				b.d.c.U.AD_UNIT.REWARDED_VIDEO, b.d.c.U.AD_UNIT.BANNER);

		AdsManager.init();

		owner.activity.mAdsReady = true;
		// Set last: AdsReadyRunner treats a null context as not ready and skips its work.
		AdsManager.context = owner.activity;
	}
}
