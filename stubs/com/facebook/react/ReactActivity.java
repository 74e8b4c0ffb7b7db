// Stand-in for React Native's ReactActivity: the activity that runs the app's main JavaScript
// component. Naming one starts the React context (and so the native modules); its lifecycle, activity
// results and new intents go to the ReactInstanceManager, which hands them on to the modules.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

  /** The name of the main component registered from JavaScript; none loads no app. */
  protected @Nullable String getMainComponentName() {
    return null;
  }

  protected ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only starts the context; no ReactRootView shows the component, and pauses never reach the
    // manager, unlike the library.
    if (getMainComponentName() != null) {
      getReactInstanceManager().createReactContextInBackground();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactInstanceManager().onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getReactInstanceManager().onHostDestroy(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    getReactInstanceManager().onNewIntent(intent);
  }
}
