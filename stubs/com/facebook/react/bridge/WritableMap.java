// Stand-in for React Native's WritableMap: a map handed to JavaScript, kept in insertion order;
// toString() gives its JSON form.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class WritableMap {
  private final Map<String, Object> mValues = new LinkedHashMap<>();

  public void putString(String key, @Nullable String value) {
    mValues.put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    mValues.put(key, value);
  }

  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(mValues);
  }

  @Override
  public String toString() {
    return new JSONObject(mValues).toString();
  }
}
