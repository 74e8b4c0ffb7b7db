// Stand-in for SoLoader, which maps the app's native libraries for React Native. This build ships
// no native library (the React Native host is plain Java), so there is nothing to map.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
  }
}
