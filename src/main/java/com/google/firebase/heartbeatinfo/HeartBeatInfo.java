package com.google.firebase.heartbeatinfo;

import com.google.android.gms.tasks.Task;

/**
 * Source of the heartbeat header value, delivered asynchronously as a Task.
 */
public interface HeartBeatInfo {

  /**
   * Return a HeartBeat response containing a heartbeat and any previous existing heartbeat in a compressed format.
   */
  Task<String> getHeartBeatsHeaderValue();
}
