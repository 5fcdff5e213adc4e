package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps the heartbeats in SharedPreferences named from the app's persistence key: one string set
 * of dates for each user agent. Callers serialize access (HeartBeatInfoImpl holds its lock).
 */
class HeartBeatStore {
  private final SharedPreferences preferences;

  HeartBeatStore(Context context, String persistenceKey) {
    preferences =
        context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
  }

  /** Adds the UTC day of millis to the agent's dates; a day is stored once. */
  void addHeartbeat(long millis, String agent) {
    // A fresh formatter per call, since SimpleDateFormat holds mutable state. UTC and Locale.US
    // give every device the same day for the same instant.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    // Copied because the set getStringSet returns must not be changed in place; an agent with no
    // entry starts from an empty set.
    Set<String> dates = new HashSet<>(preferences.getStringSet(agent, new HashSet<>()));
    // add is false when the day is already present, so a repeat flush skips the write.
    if (dates.add(format.format(new Date(millis)))) {
      // commit writes before returning, so a read straight after sees the new day.
      preferences.edit().putStringSet(agent, dates).commit();
    }
  }

  List<HeartBeatRecord> getHeartbeatRecords() {
    List<HeartBeatRecord> records = new ArrayList<>();
    // Every key in this file is an agent and every value its date set, which is why the cast below
    // holds.
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      @SuppressWarnings("unchecked")
      List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
      // Zero-padded yyyy-MM-dd text sorts in date order.
      Collections.sort(dates);
      records.add(new HeartBeatRecord(entry.getKey(), dates));
    }
    return records;
  }

  /** Removes every stored heartbeat; the caller has just read them under the same lock. */
  void deleteOldRecords() {
    preferences.edit().clear().commit();
  }
}
