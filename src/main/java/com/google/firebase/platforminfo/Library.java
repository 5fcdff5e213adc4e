/*
 * Immutable name and version pair, built only through the static create factory because the
 * constructor is private; neither field changes after construction.
 */
package com.google.firebase.platforminfo;

/**
 * A library's name and version, as PlatformInfoImpl joins them.
 */
public class Library {
  private final String name;
  private final String version;

  private Library(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static Library create(String name, String version) {
    return new Library(name, version);
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }
}
