/*
 * Exposes a Result whose getStatus() always returns the wrapped CountDownTask's status field, read
 * at call time, with no fallback.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

class CountDownFixedResult implements Result {
  final SnapshotCoordinator.CountDownTask task;

  CountDownFixedResult(SnapshotCoordinator.CountDownTask task) {
    this.task = task;
  }

  @Override
  public Status getStatus() {
    return task.status;
  }
}
