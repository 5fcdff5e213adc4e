package com.google.firebase.heartbeatinfo;

import com.google.android.gms.tasks.Task;

/**
 * Records a heartbeat for the current day, when one is due.
 */
public interface HeartBeatFlusher {
  /**
   * Flushing twice on one UTC day leaves that day stored once.
   */
  Task<Void> flushHeartBeats();
}
