/*
 * Exposes a Result whose status is read from the wrapped CountDownTask at each getStatus() call:
 * status when useStatus is set, fallbackStatus otherwise.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

class CountDownConditionalResult implements Result {
  final SnapshotCoordinator.CountDownTask task;

  CountDownConditionalResult(SnapshotCoordinator.CountDownTask task) {
    this.task = task;
  }

  @Override
  public Status getStatus() {
    return task.useStatus ? task.status : task.fallbackStatus;
  }
}
