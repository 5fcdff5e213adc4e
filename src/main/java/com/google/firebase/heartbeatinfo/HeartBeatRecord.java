package com.google.firebase.heartbeatinfo;

import java.util.List;

/**
 * One user agent and the days (yyyy-MM-dd, UTC) on which it sent a heartbeat.
 */
public class HeartBeatRecord {
  private final String agent;
  private final List<String> dates;

  /**
   * Keeps the list passed in; HeartBeatStore passes each agent's dates sorted oldest first.
   */
  HeartBeatRecord(String agent, List<String> dates) {
    this.agent = agent;
    this.dates = dates;
  }

  public String getAgent() {
    return agent;
  }

  public List<String> getDates() {
    return dates;
  }
}
