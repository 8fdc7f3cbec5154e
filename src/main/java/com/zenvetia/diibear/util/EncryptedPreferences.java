/*
 * Wraps a SharedPreferences store so that keys and values pass through CipherUtils on the way in
 * and out. The editor saves every typed value as text: the key and the value's string form each go
 * through CipherUtils.encrypt and are stored with putString, or as a set of encrypted items for
 * string sets. The getters encrypt the key the same way, then read, decrypt and parse the stored
 * string. A lookup therefore finds an entry only if encrypt returns the same text for the same key
 * on every call.
 */
package com.zenvetia.diibear.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EncryptedPreferences
  implements SharedPreferences
{
  private Context context;
  private SharedPreferences prefs;

  public EncryptedPreferences(Context context, String name, int mode)
  {
    this.context = context;

    // A null or empty name selects the app's default preferences file, and mode is then not used.
    if (TextUtils.isEmpty(name)) {
      this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    else
      this.prefs = context.getSharedPreferences(name, mode);
  }

  private String decryptValue(String value) {
    CipherUtils cipher = CipherUtils.getInstance(this.context);

    return cipher.decrypt(value);
  }

  /**
   * The editor uses this for values as well as keys, so every stored value is the output of this
   * method.
   */
  private String encryptKey(String key) {
    CipherUtils cipher = CipherUtils.getInstance(this.context);

    return cipher.encrypt(key);
  }

  public static EncryptedPreferences open(Context context, String name, int mode)
  {
    return new EncryptedPreferences(context, name, mode);
  }

  public boolean contains(String key)
  {
    return this.prefs.contains(encryptKey(key));
  }

  public EncryptedEditor edit()
  {
    return new EncryptedEditor();
  }

  /**
   * Returns entries exactly as stored, with keys and values still in encrypted form. Entries with
   * null values are left out, and each value becomes its toString text, so a stored string set
   * appears as one string.
   */
  public Map<String, String> getAll() {
    Map<String, ?> allEntries = this.prefs.getAll();

    Map encryptedEntries = new HashMap();

    for (Map.Entry entry : allEntries.entrySet()) {
      if (entry.getValue() != null) {
        encryptedEntries.put(entry.getKey(), entry.getValue().toString());
      }
    }

    return encryptedEntries;
  }

  public boolean getBoolean(String key, boolean defValue)
  {
    String encryptedKey = encryptKey(key);

    String encryptedValue = this.prefs.getString(encryptedKey, null);

    // Boolean.parseBoolean returns false for any text other than "true" in any letter case, so a
    // value that decrypts to something else reads as false rather than throwing.
    return encryptedValue == null ? defValue : 
      Boolean.parseBoolean(decryptValue(encryptedValue));
  }

  public float getFloat(String key, float defValue)
  {
    String encryptedKey = encryptKey(key);

    String encryptedValue = this.prefs.getString(encryptedKey, null);

    return encryptedValue == null ? defValue : 
      Float.parseFloat(decryptValue(encryptedValue));
  }

  public int getInt(String key, int defValue)
  {
    String encryptedKey = encryptKey(key);

    String encryptedValue = this.prefs.getString(encryptedKey, null);

    // For example, after putInt("count", 5) the entry holds the encrypted form of "5", which
    // decrypts to "5" and parses to 5; text that is not a number throws NumberFormatException.
    return encryptedValue == null ? defValue : 
      Integer.parseInt(decryptValue(encryptedValue));
  }

  public long getLong(String key, long defValue)
  {
    String encryptedKey = encryptKey(key);

    String encryptedValue = this.prefs.getString(encryptedKey, null);

    return encryptedValue == null ? defValue : 
      Long.parseLong(decryptValue(encryptedValue));
  }

  public String getString(String key, String defValue)
  {
    String encryptedKey = encryptKey(key);

    String encryptedValue = this.prefs.getString(encryptedKey, null);

    return encryptedValue == null ? defValue : 
      decryptValue(encryptedValue);
  }

  public Set<String> getStringSet(String key, Set<String> defValues)
  {
    String encryptedKey = encryptKey(key);

    Set encryptedSet = this.prefs.getStringSet(encryptedKey, null);

    Set decryptedSet = new HashSet();

    // An absent key returns the caller's own defValues set. Otherwise a new set is built, and
    // items that decrypt to the same text collapse into one.
    if (encryptedSet == null) {
      return defValues;
    }
    for (String encryptedItem : (Set<String>) encryptedSet) {
      decryptedSet.add(decryptValue(encryptedItem));
    }

    return decryptedSet;
  }

  /**
   * Listeners are attached to the underlying store, so the key they receive is the encrypted one,
   * not the caller's.
   */
  public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    this.prefs.registerOnSharedPreferenceChangeListener(listener);
  }

  public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
  }

  public final class EncryptedEditor
    implements SharedPreferences.Editor
  {
    /**
     * Taken once per editor from the wrapped store; every put gathers here and reaches storage
     * only on apply or commit.
     */
    private SharedPreferences.Editor editor = EncryptedPreferences.this.prefs.edit();

    private EncryptedEditor()
    {
    }

    @TargetApi(9)
    public void apply()
    {
      // apply writes in the background and returns nothing; below API 9 the code falls back to a
      // blocking commit.
      if (Build.VERSION.SDK_INT >= 9) {
        this.editor.apply();
      } else {
        commit();
      }

    }

    public SharedPreferences.Editor clear()
    {
      // Removes every entry in the underlying file, including entries not written through this
      // class.
      this.editor.clear();

      return this;
    }

    public boolean commit()
    {
      return this.editor.commit();
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value)
    {
      this.editor.putString(EncryptedPreferences.this.encryptKey(key), EncryptedPreferences.this
        .encryptKey(Boolean.toString(value)));

      return this;
    }

    public SharedPreferences.Editor putFloat(String key, float value)
    {
      this.editor.putString(EncryptedPreferences.this.encryptKey(key), EncryptedPreferences.this
        .encryptKey(Float.toString(value)));

      return this;
    }

    public SharedPreferences.Editor putInt(String key, int value)
    {
      this.editor.putString(EncryptedPreferences.this.encryptKey(key), EncryptedPreferences.this
        .encryptKey(Integer.toString(value)));

      return this;
    }

    public SharedPreferences.Editor putLong(String key, long value)
    {
      this.editor.putString(EncryptedPreferences.this.encryptKey(key), EncryptedPreferences.this
        .encryptKey(Long.toString(value)));

      return this;
    }

    public SharedPreferences.Editor putString(String key, String value)
    {
      this.editor.putString(EncryptedPreferences.this.encryptKey(key), EncryptedPreferences.this
        .encryptKey(value));

      return this;
    }

    public SharedPreferences.Editor putStringSet(String key, Set<String> values)
    {
      Set encryptedSet = new HashSet();

      // Each item is encrypted on its own, so getStringSet can decrypt them one by one; a null
      // values set throws here.
      for (String item : values) {
        encryptedSet.add(EncryptedPreferences.this.encryptKey(item));
      }

      this.editor.putStringSet(EncryptedPreferences.this.encryptKey(key), encryptedSet);

      return this;
    }

    public SharedPreferences.Editor remove(String key)
    {
      // The key is encrypted the same way as in the puts, so that it matches the stored entry.
      this.editor.remove(EncryptedPreferences.this.encryptKey(key));

      return this;
    }
  }
}
