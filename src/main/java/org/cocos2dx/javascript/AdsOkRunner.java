/*
 * Moves from the scheduler thread onto the GL thread, where AdsOkCallback calls into the script
 * bridge.
 */
package org.cocos2dx.javascript;

class AdsOkRunner implements Runnable
{
    final RewardedVideoListener listener;

    AdsOkRunner(RewardedVideoListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            // If AdsManager.context is still null, the resulting exception is caught and printed.
            AdsManager.context.runOnGLThread(new AdsOkCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
