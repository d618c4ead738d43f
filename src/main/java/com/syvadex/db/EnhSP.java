/*
 * Wraps one private SharedPreferences file. Booleans, strings, ints and longs pass straight
 * through. Doubles are stored as the raw 64 bits of a long, so they read back bit for bit. Reads
 * go through the getters. Writes go through an Editor from edit(), chained, and reach storage only
 * when commit is called.
 */
package com.syvadex.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences that also keep doubles exactly, stored as the bits of a long.
 */
public class EnhSP {

	private SharedPreferences pref;

	private EnhSP(SharedPreferences pref) {
		this.pref = pref;
	}

	public static EnhSP getPreferences(String name, Context ctx) {
		return new EnhSP(ctx.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public boolean getBoolean(String key, boolean def) {
		return pref.getBoolean(key, def);
	}

	public String getString(String key, String def) {
		return pref.getString(key, def);
	}

	public int getInt(String key, int def) {
		return pref.getInt(key, def);
	}

	public long getLong(String key, long def) {
		return pref.getLong(key, def);
	}

	/**
	 * Without the contains check, a missing key would come back as getLong's 0, and bits 0 decode
	 * to 0.0 rather than def.
	 */
	public double getDouble(String key, double def) {
		if (!pref.contains(key))
			return def;
		// The stored long must have been written by putDouble; a value written by putLong would
		// decode as unrelated bits.
		return Double.longBitsToDouble(pref.getLong(key, 0));
	}

	public Editor edit() {
		return new Editor(pref.edit());
	}

	public static class Editor {

		private SharedPreferences.Editor e;

		private Editor(SharedPreferences.Editor e) {
			this.e = e;
		}

		public Editor putBoolean(String key, boolean value) {
			e.putBoolean(key, value);
			return this;
		}

		public Editor putString(String key, String value) {
			e.putString(key, value);
			return this;
		}

		public Editor putInt(String key, int value) {
			e.putInt(key, value);
			return this;
		}

		public Editor putLong(String key, long value) {
			e.putLong(key, value);
			return this;
		}

		/**
		 * Raw bits keep every double, NaN included, exactly as given, and getDouble reverses the
		 * conversion.
		 */
		public Editor putDouble(String key, double value) {
			e.putLong(key, Double.doubleToRawLongBits(value));
			return this;
		}

		/**
		 * Puts made on this Editor take effect only here; the result is true when the write
		 * succeeded.
		 */
		public boolean commit() {
			return e.commit();
		}
	}
}
