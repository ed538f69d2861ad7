/*
 * Holds one private SharedPreferences file behind a singleton with typed getters and a
 * type-dispatching save. getInstace must be called with a Context before any getter or save,
 * because it lazily sets the static preferences handle they all use.
 */
package com.lanlaren.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
  private static final SpUtils instace = new SpUtils();
  private static SharedPreferences mSp = null;
  private static final String SP = "sharedpreference";

  private SpUtils() {}

  /**
   * Only the first call's context opens the file; later contexts are ignored.
   */
  public static SpUtils getInstace(Context context) {
    if (null == mSp) {
      mSp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
    }
    return instace;
  }

  public boolean getBoolean(String key, boolean defValue) {
    return mSp.getBoolean(key, defValue);
  }

  public Float getFloat(String key, float defValue) {
    return mSp.getFloat(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return mSp.getInt(key, defValue);
  }

  public String getString(String key, String defValue) {
    return mSp.getString(key, defValue);
  }

  /**
   * Picks the put method from the runtime type; any other type, or null, is dropped without
   * writing, and commit writes synchronously.
   */
  public void save(String key, Object value) {
    SharedPreferences.Editor edit;
    if (value instanceof String) {
      edit = mSp.edit().putString(key, (String) value);
    } else if (value instanceof Boolean) {
      edit = mSp.edit().putBoolean(key, (boolean) value);
    } else if (value instanceof Integer) {
      edit = mSp.edit().putInt(key, (int) value);
    } else if (value instanceof Float) {
      edit = mSp.edit().putFloat(key, (float) value);
    } else {
      return;
    }
    edit.commit();
  }
}
