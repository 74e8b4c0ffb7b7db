// Stand-in for CodePush, which serves over-the-air JavaScript bundle updates. No update is ever
// downloaded here, so the bundle is always the one packaged in the APK's assets.
package com.microsoft.codepush.react;

public class CodePush {
  public static String getJSBundleFile() {
    return "assets://index.android.bundle";
  }
}
