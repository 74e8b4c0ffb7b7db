/*
 * Keeps a singleton over two SharedPreferences files: a main file and a second one that
 * deleteReferData can clear on its own. Writes go through lazily created editors and are applied
 * asynchronously. The main file's handle is only set as a side effect of first touching mEditor,
 * so getStringPreference opens the file itself when needed.
 */
package com.solrelor.user.utils

import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.cyralia.ultrasdk.Models.Providers
import com.solrelor.user.MainApplication

object PreferencesHelper {

  private var mSharedPreferences: SharedPreferences? = null
  private var mSharedPreferencesRefer: SharedPreferences? = null

  /**
   * First access opens the file in private mode (0) and caches it in mSharedPreferences. The same
   * editor instance is then reused for every write.
   */
  val mEditor: SharedPreferences.Editor? by lazy {
    mSharedPreferences = MainApplication.instance.getSharedPreferences("PreferenceTradofina", 0)
    mSharedPreferences?.edit()
  }

  val mEditorRefer: SharedPreferences.Editor? by lazy {
    mSharedPreferencesRefer = MainApplication.instance.getSharedPreferences("PreferenceRefer", 0)
    mSharedPreferencesRefer?.edit()
  }

  fun deleteAll() {
    mEditor?.clear()!!.apply()
    mEditorRefer?.clear()!!.apply()
  }

  fun deleteReferData() {
    mEditorRefer?.clear()!!.apply()
  }

  fun setStringPreference(key: String, value: String) {
    mEditor?.apply {
      putString(key, value)
      apply()
    }
  }

  fun setIntPreference(key: String, value: Int) {
    mEditor?.apply {
      putInt(key, value)
      apply()
    }
  }

  fun setBooleanPreference(key: String, value: Boolean) {
    mEditor?.apply {
      putBoolean(key, value)
      apply()
    }
  }

  /**
   * Returns value, which is empty by default, when the key is missing. If mEditor was never
   * touched, it opens and caches the file first.
   */
  fun getStringPreference(key: String, value: String = ""): String? {
    return mSharedPreferences?.getString(key, value) ?: MainApplication.instance.getSharedPreferences("PreferenceTradofina", 0).apply {
      mSharedPreferences = this
    }.getString(key, value)
  }

  /**
   * Values that are not String, Int or Boolean are silently ignored.
   */
  fun setPreferences(key: String, value: Any) {
    when (value) {
      is String -> {
        setStringPreference(key, value)
      }
      is Int -> {
        setIntPreference(key, value)
      }
      is Boolean -> {
        setBooleanPreference(key, value)
      }
    }
  }

  /**
   * Stores the list as a JSON array string under PROVIDER_LIST.
   */
  fun setAccountProviderList(provider: ArrayList<Providers>) {
    val gson = GsonBuilder().create()
    val jsonArray = gson.toJsonTree(provider).asJsonArray
    try {
      setStringPreference("PROVIDER_LIST", jsonArray.toString())
    } catch (e: Exception) {
      LogUtils.logE("Exception", e)
    }
  }

}
