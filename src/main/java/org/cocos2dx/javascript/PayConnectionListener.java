/*
 * Billing connection listener that updates PayManager's shared connected and connecting flags when
 * setup finishes or the service disconnects. In both cases it also cancels the given timeout task
 * without interrupting it.
 */
package org.cocos2dx.javascript;

import java.util.concurrent.ScheduledFuture;

final class PayConnectionListener implements com.android.billingclient.api.BillingClientStateListener {
    final ScheduledFuture timeoutFuture;

    PayConnectionListener(ScheduledFuture timeoutFuture) {
        this.timeoutFuture = timeoutFuture;
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
        // Response code 0 is the billing OK code; on any other code connected keeps its previous
        // value.
        if (billingResult.getResponseCode() == 0) {
            PayManager.connected = true;
        }
        PayManager.connecting = false;
        this.timeoutFuture.cancel(false);
    }

    @Override
    public void onBillingServiceDisconnected() {
        PayManager.connected = false;
        PayManager.connecting = false;
        this.timeoutFuture.cancel(false);
    }
}
