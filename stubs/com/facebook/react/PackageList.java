// Stand-in for React Native's generated PackageList: the packages of autolinked native libraries.
// No JavaScript dependencies are installed in this build, so autolinking finds none.
package com.facebook.react;

import android.app.Application;
import java.util.ArrayList;

public class PackageList {
  public PackageList(Application application) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
