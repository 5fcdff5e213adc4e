/*
 * Produces a space-separated list of name/version pairs. Libraries injected as components are
 * formatted once at construction and cached. Libraries in the LibraryRegistry are formatted again
 * on every getPlatformInfo call and appended.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class PlatformInfoImpl implements PlatformInfoProvider {
  private final String infoString;
  private final LibraryRegistry libraryRegistry;

  PlatformInfoImpl(Set<Library> libraries, LibraryRegistry libraryRegistry) {
    this.infoString = buildInfoString(libraries);
    this.libraryRegistry = libraryRegistry;
  }

  public static Component<PlatformInfoProvider> createComponent() {
    Component.Builder builder = Component.builder(PlatformInfoProvider.class);
    builder.add(Dependency.setOf(Library.class));

    builder.factory(
        c -> new PlatformInfoImpl(c.setOf(Library.class), LibraryRegistry.getInstance()));
    return builder.build();
  }

  /** Helper method for building info strings. */
  private static String buildInfoString(Set<Library> libraries) {
    // A separator goes only between entries, so {a/1, b/2} gives "a/1 b/2" and an empty set gives
    // an empty string; order follows the set's iterator.
    StringBuilder builder = new StringBuilder();
    for (Iterator<Library> i = libraries.iterator(); i.hasNext(); ) {
      Library info = i.next();
      builder.append(info.getName());
      builder.append('/');
      builder.append(info.getVersion());
      if (i.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getPlatformInfo() {
    Set<Library> extraLibraries = libraryRegistry.getLibraries();
    // With registry libraries present, the result is the cached string, a space, then the registry
    // part, for example "a/1 b/2 c/3".
    if (extraLibraries.isEmpty()) {
      return infoString;
    } else {
      return infoString + ' ' + buildInfoString(libraryRegistry.getLibraries());
    }
  }
}
