package com.google.firebase.platforminfo;

/**
 * The user agent string: each library as "name/version", separated by spaces.
 */
public interface PlatformInfoProvider {
  /**
   * For example, libraries horror 1.0 and engine 2 give "horror/1.0 engine/2".
   */
  String getPlatformInfo();
}
