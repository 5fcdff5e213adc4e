package com.google.firebase.heartbeatinfo;

/**
 * Marker that a component registers into the set of heartbeat sources to ask for heartbeats; with
 * none registered, HeartBeatInfoImpl records nothing.
 */
public interface HeartBeatSource {}
