/*
 * Shows a long toast announcing a new save file, using PlayManager's context.
 */
package org.cocos2dx.javascript;

import android.widget.Toast;

final class NewSaveToastRunnable implements Runnable {
    @Override
    public void run() {
        Toast.makeText(PlayManager.context, "New save file created.", Toast.LENGTH_LONG).show();
    }
}
