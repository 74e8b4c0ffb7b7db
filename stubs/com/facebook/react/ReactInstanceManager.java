// Stand-in for React Native's ReactInstanceManager. It builds the React context and, as the bridge
// does, every native module from the host's packages; it follows the ReactActivity's lifecycle
// (current activity, activity results, new intents); and it plays the JavaScript side's calls:
// callNativeMethod finds a module's @ReactMethod by name (private ones too, by reflection),
// converts JSON arguments to its parameters and hands a recording PromiseImpl in last.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private volatile @Nullable ReactApplicationContext mCurrentReactContext;
  private @Nullable Activity mCurrentActivity;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mApplication = application;
    mPackages = new ArrayList<>(packages);
  }

  /**
   * Builds the React context and its native modules, once; here at once on the calling thread.
   * Two modules with one name fail, as in React Native.
   */
  public synchronized void createReactContextInBackground() {
    if (mCurrentReactContext != null) {
      return;
    }
    ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
    for (ReactPackage reactPackage : mPackages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        NativeModule existing = mNativeModules.put(module.getName(), module);
        if (existing != null) {
          throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
              + " tried to override " + existing.getClass().getSimpleName() + " for module name "
              + module.getName());
        }
      }
    }
    if (mCurrentActivity != null) {
      reactContext.onHostResume(mCurrentActivity);
    }
    mCurrentReactContext = reactContext;
  }

  public @Nullable ReactApplicationContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public synchronized @Nullable NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }

  public synchronized Collection<NativeModule> getNativeModules() {
    return Collections.unmodifiableCollection(new ArrayList<>(mNativeModules.values()));
  }

  public synchronized void onHostResume(Activity activity) {
    mCurrentActivity = activity;
    if (mCurrentReactContext != null) {
      mCurrentReactContext.onHostResume(activity);
    }
  }

  public synchronized void onHostDestroy(Activity activity) {
    if (mCurrentActivity == activity) {
      mCurrentActivity = null;
    }
    // The context hears of every destroyed activity here; the library passes it on only when that
    // activity is the current one.
    if (mCurrentReactContext != null) {
      mCurrentReactContext.onHostDestroy(activity);
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    ReactApplicationContext reactContext = mCurrentReactContext;
    if (reactContext != null) {
      reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Intent intent) {
    // Only the context hears of the intent; the library also emits the intent's data URI to
    // JavaScript.
    ReactApplicationContext reactContext = mCurrentReactContext;
    if (reactContext != null) {
      reactContext.onNewIntent(intent);
    }
  }

  /**
   * Calls the module's @ReactMethod as JavaScript does, on the calling thread. argumentsJson is a
   * JSON array with one value per parameter before the Promise (a String parameter given an object,
   * array or number gets its JSON text). Returns the promise handed to the method (left pending if
   * the method takes none); an exception thrown by the method is thrown on.
   */
  public PromiseImpl callNativeMethod(String moduleName, String methodName, String argumentsJson)
      throws JSONException {
    NativeModule module = getNativeModule(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("No native module " + moduleName);
    }
    Method method = findReactMethod(module.getClass(), methodName);
    if (method == null) {
      throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }
    Class<?>[] types = method.getParameterTypes();
    boolean takesPromise = types.length > 0 && types[types.length - 1] == Promise.class;
    int jsCount = takesPromise ? types.length - 1 : types.length;
    JSONArray arguments = new JSONArray(argumentsJson);
    if (arguments.length() != jsCount) {
      throw new IllegalArgumentException(moduleName + "." + methodName + " got "
          + arguments.length() + " arguments, expected " + jsCount);
    }
    PromiseImpl promise = new PromiseImpl();
    Object[] values = new Object[types.length];
    for (int i = 0; i < jsCount; i++) {
      values[i] = fromJson(types[i], arguments.get(i));
    }
    if (takesPromise) {
      values[jsCount] = promise;
    }
    method.setAccessible(true);
    try {
      method.invoke(module, values);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new RuntimeException(cause);
    }
    return promise;
  }

  private static @Nullable Method findReactMethod(Class<?> moduleClass, String methodName) {
    for (Class<?> c = moduleClass; c != null; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        // The first match wins, searching the class before its superclasses; React Native rejects
        // two @ReactMethods that share a name in one module.
        if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
          return method;
        }
      }
    }
    return null;
  }

  private static @Nullable Object fromJson(Class<?> type, Object value) {
    if (value == JSONObject.NULL) {
      return null;
    }
    if (type == String.class) {
      // The bridge fails for a value that is not a string; here any value becomes its text.
      return value instanceof String ? value : value.toString();
    }
    if (type == int.class || type == Integer.class) {
      return ((Number) value).intValue();
    }
    if (type == double.class || type == Double.class) {
      return ((Number) value).doubleValue();
    }
    if (type == boolean.class || type == Boolean.class) {
      return (Boolean) value;
    }
    // ReadableMap, ReadableArray, Callback, float and the other types the bridge accepts fail
    // here.
    throw new IllegalArgumentException("Unsupported @ReactMethod parameter type " + type.getName());
  }
}
