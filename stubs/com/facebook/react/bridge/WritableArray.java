// Stand-in for React Native's WritableArray: an array handed to JavaScript; toString() gives its
// JSON form.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import org.json.JSONArray;

public class WritableArray {
  private final ArrayList<Object> mValues = new ArrayList<>();

  public void pushString(@Nullable String value) {
    mValues.add(value);
  }

  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(mValues);
  }

  @Override
  public String toString() {
    return new JSONArray(mValues).toString();
  }
}
