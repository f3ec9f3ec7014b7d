/*
 * Stores and reads app settings in one private SharedPreferences file named by PREF_NAME, fetched
 * through the application context on every call. Every write goes through EditorCompat, which uses
 * apply() when the Editor has it and commit() otherwise. putValue and getValue choose the typed
 * setter or getter from the value's runtime type. A key must therefore be read back with a value
 * of the type it was written with. The typed getters wrap getValue and turn any exception into
 * their default, so a wrong-typed read never reaches the caller.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lm.rolls.gp.MyApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences封装到application当中，调用更方便
 *
 */
public class CameraPrefs {

  // 文件名
  public static final String PREF_NAME = "lm_camera";

  /**
   * SharedPreferences的editor兼容
   */
  public static class EditorCompat {

    /**
     * Looked up once when the class loads. It is null when Editor has no apply() method, and then
     * every write uses commit().
     */
    private static final Method applyMethod = lookupApply();

    private EditorCompat() {
    }

    /**
     * Writes the pending changes. apply() is preferred because it returns before the disk write
     * ends; commit() blocks. If invoking apply() throws, commit() runs instead, so the changes are
     * still written.
     */
    public static void applyOrCommit(Editor editor) {
      try {
        if (applyMethod != null) {
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException ignored) {
      } catch (IllegalAccessException ignored) {
      } catch (InvocationTargetException ignored) {
      }
      // Reached when apply() is missing or invoking it failed; commit() writes on the calling
      // thread before returning.
      editor.commit();
    }

    private static Method lookupApply() {
      try {
        // getMethod finds public methods, including those declared by an interface; apply() takes
        // no arguments, so no parameter types are passed.
        return Editor.class.getMethod("apply");
      } catch (NoSuchMethodException e) {
        // Ignored
      }
      return null;
    }
  }

  /**
   * 清除所有保存的数据
   */
  public static void clearAll() {
    Context context = MyApp.getContext();
    // clear() removes every key in this file, including the ones FavoriteStore keeps here through
    // putValue.
    Editor edit = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    edit.clear();
    EditorCompat.applyOrCommit(edit);
  }

  /**
   * 判断是否包含某个key
   */
  public static boolean contains(String key) {
    Context context = MyApp.getContext();
    // True for a key stored under any type, including one holding the empty string because
    // putValue was given null.
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).contains(key);
  }

  /**
   * 取值
   */
  public static Object getValue(String key, Object t) {
    // The runtime type of t chooses the getter and is also the default. A null t, or a type not
    // listed (for example Double), returns null without reading. A key stored under a different
    // type makes the getter throw ClassCastException.
    Context context = MyApp.getContext();
    SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    if (t instanceof String) {
      return sp.getString(key, (String) t);
    } else if (t instanceof Integer) {
      // For example, getValue(key, 5) boxes 5 to an Integer and returns either the stored int or
      // 5.
      return sp.getInt(key, (Integer) t);
    } else if (t instanceof Boolean) {
      return sp.getBoolean(key, (Boolean) t);
    } else if (t instanceof Float) {
      return sp.getFloat(key, (Float) t);
    } else if (t instanceof Long) {
      return sp.getLong(key, (Long) t);
    }else {
      return null;
    }
  }

  /**
   * 返回所有保存的值
   */
  public static Map<String, ?> getAll() {
    Context context = MyApp.getContext();
    SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    // The returned map must not be modified; changes to it are not saved.
    return sp.getAll();
  }

  /**
   * 保存数据
   *
   * @param key 键
   * @param t 值
   */
  public static void putValue(String key, Object t) {

    // Any exception while staging or writing is printed and the write is dropped; the caller gets
    // no sign of the failure.
    try {
      // null is stored as the empty string, so reading it back with getString gives "" rather than
      // the caller's default.
      if (null == t) {
        t = "";
      }
      Context context = MyApp.getContext();
      Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

      if (t instanceof String) {
        editor.putString(key, (String) t);
      } else if (t instanceof Integer) {
        editor.putInt(key, (Integer) t);
      } else if (t instanceof Boolean) {
        editor.putBoolean(key, (Boolean) t);
      } else if (t instanceof Float) {
        editor.putFloat(key, (Float) t);
      } else if (t instanceof Long) {
        editor.putLong(key, (Long) t);
      } else {
        // Types with no typed setter are stored as toString() and come back only as strings.
        editor.putString(key, t.toString());
      }
      // The typed put calls only stage the change in the editor; nothing reaches the preferences
      // until this call.
      EditorCompat.applyOrCommit(editor);
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * 得到boolean类型
   *
   * @param key 键
   * @param defaultValue 默认值
   */
  public static boolean getBoolean(String key, boolean defaultValue) {
    boolean value;
    try {
      // A key stored as a non-boolean throws here and falls back to defaultValue.
      value = (boolean) getValue(key, defaultValue);
    }catch (Exception e){
      e.printStackTrace();
      value = defaultValue;
    }
    return value;
  }

  /**
   * 得到String类型
   *
   * @param key 键
   * @return 返回字符串类型
   */
  public static String getString(String key, String defaultValue) {
    String value;
    try {
      // A null defaultValue makes getValue return null without reading the key, so null comes back
      // even when a string is stored.
      value = (String) getValue(key, defaultValue);
    }catch (Exception e){
      e.printStackTrace();
      value = defaultValue;
    }
    return value;
  }

  /**
   * 得到int 类型
   *
   * @param key 键
   * @return 返回int 类型
   */
  public static int getInt(String key) {
    int value;
    try {
      // Returns 0 both for a missing key and for a key stored under another type.
      value = (int) getValue(key, 0);
    }catch (Exception e){
      e.printStackTrace();
      value = 0;
    }
    return value;
  }

  /**
   * Long
   */
  public static long getLong(String key) {
    long value;
    try {
      // A key written as an Integer, for example putValue(key, 5) rather than 5L, makes getLong
      // throw, and 0L is returned.
      value = (long) getValue(key, 0L);
    }catch (Exception e){
      e.printStackTrace();
      value = 0L;
    }
    return value;
  }


  /**
   * 从指定preference文件中删除指定项
   *
   * @param key 键
   */
  public static void remove(String key) {
    Context context = MyApp.getContext();
    Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    // Removing a key that is not present leaves the file unchanged but still goes through a write.
    editor.remove(key);
    EditorCompat.applyOrCommit(editor);
  }
}
