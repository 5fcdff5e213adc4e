package com.google.firebase.platforminfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One per process: the libraries registered at run time, outside the component runtime.
 */
public class LibraryRegistry {
  private static final LibraryRegistry INSTANCE = new LibraryRegistry();
  /**
   * Insertion order is kept, so libraries appear in the order added. Library does not override
   * equals, so two with the same name and version are both kept.
   */
  private final Set<Library> libraries = new LinkedHashSet<>();

  public static LibraryRegistry getInstance() {
    return INSTANCE;
  }

  /** The live set: libraries added to it show in every later getPlatformInfo. */
  public Set<Library> getLibraries() {
    return libraries;
  }
}
