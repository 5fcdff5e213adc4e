/*
 * Builds components that contribute a Library name and version to the Library set that
 * PlatformInfoImpl reads. libraryComponent fixes the version up front.
 * libraryComponentWithExtractor requires a Context and computes the version from it when the
 * container runs the factory.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryComponents {

  public interface VersionExtractor<T> {
    String extract(T context);
  }

  public static Component<?> libraryComponent(
      final String libraryName, final String version) {
    return Component.intoSet(Library.create(libraryName, version), Library.class);
  }

  public static Component<?> libraryComponentWithExtractor(
      final String libraryName,
      final VersionExtractor<Context> versionExtractor) {
    Component.Builder builder = Component.intoSetBuilder(Library.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(
        c -> Library.create(libraryName, versionExtractor.extract(c.get(Context.class))));
    return builder.build();
  }
}
