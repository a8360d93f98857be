/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties. Reads
 * resolve the class through the given Context's class loader, and set uses Class.forName. Each
 * call looks its method up anew. Failures other than IllegalArgumentException are swallowed, so
 * getters fall back to their default, the one-argument get to an empty string, and set does
 * nothing.
 */
package com.telvebex.core.utils;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemPropertiesUtils {
	/**
	 * IllegalArgumentException, which Method.invoke raises for mismatched arguments, is rethrown;
	 * exceptions thrown inside the target arrive wrapped in InvocationTargetException and are
	 * swallowed.
	 */
	public static String get(Context context, String key) throws IllegalArgumentException {
		String ret = "";
		try {
			ClassLoader cLoader = context.getClassLoader();
			Class<?> SystemPropertiesClass = cLoader.loadClass("android.os.SystemProperties");
			// 参数类型
			Class<?>[] typeArgs = new Class<?>[1];
			typeArgs[0] = String.class;
			Method method = SystemPropertiesClass.getMethod("get", typeArgs);
			// 参数
			Object[] valueArgs = new Object[1];
			valueArgs[0] = new String(key);
			// The target method is static, so invoke ignores the receiver and passing the Class
			// object works.
			ret = (String) method.invoke(SystemPropertiesClass, valueArgs);
		}
		catch (IllegalArgumentException iAE) {
			throw iAE;
		}
		catch (Exception e) {
		}
		return ret;
	}

	public static String get(Context context, String key, String def) throws IllegalArgumentException {
		String ret = def;
		try {
			ClassLoader cLoader = context.getClassLoader();
			Class<?> SystemPropertiesClass = cLoader.loadClass("android.os.SystemProperties");
			// 参数类型
			Class<?>[] typeArgs = new Class<?>[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			Method method = SystemPropertiesClass.getMethod("get", typeArgs);
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			// A null def makes new String throw NullPointerException, which is swallowed, so null
			// is returned.
			valueArgs[1] = new String(def);
			ret = (String) method.invoke(SystemPropertiesClass, valueArgs);
		}
		catch (IllegalArgumentException iAE) {
			throw iAE;
		}
		catch (Exception e) {

		}
		return ret;
	}

	public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException {
		Integer ret = def;
		try {
			ClassLoader cLoader = context.getClassLoader();
			Class<?> SystemPropertiesClass = cLoader.loadClass("android.os.SystemProperties");
			// 参数类型
			Class<?>[] typeArgs = new Class<?>[2];
			typeArgs[0] = String.class;
			// int.class must match the primitive parameter of getInt; invoke unwraps the boxed def
			// and boxes the result that is cast back.
			typeArgs[1] = int.class;
			Method method = SystemPropertiesClass.getMethod("getInt", typeArgs);
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			valueArgs[1] = new Integer(def);
			ret = (Integer) method.invoke(SystemPropertiesClass, valueArgs);
		}
		catch (IllegalArgumentException iAE) {
			throw iAE;
		}
		catch (Exception e) {
		}
		return ret;
	}

	public static Long getLong(Context context, String key, long def) throws IllegalArgumentException {
		Long ret = def;
		try {
			ClassLoader cLoader = context.getClassLoader();
			Class<?> SystemPropertiesClass = cLoader.loadClass("android.os.SystemProperties");
			// 参数类型
			Class<?>[] typeArgs = new Class<?>[2];
			typeArgs[0] = String.class;
			// long.class here and boolean.class in getBoolean play the same role for their
			// primitive parameters.
			typeArgs[1] = long.class;
			Method method = SystemPropertiesClass.getMethod("getLong", typeArgs);
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			valueArgs[1] = new Long(def);
			ret = (Long) method.invoke(SystemPropertiesClass, valueArgs);
		}
		catch (IllegalArgumentException iAE) {
			throw iAE;
		}
		catch (Exception e) {
		}
		return ret;
	}

	public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException {
		Boolean ret = def;
		try {
			ClassLoader cLoader = context.getClassLoader();
			Class<?> SystemPropertiesClass = cLoader.loadClass("android.os.SystemProperties");
			// 参数类型
			Class<?>[] typeArgs = new Class<?>[2];
			typeArgs[0] = String.class;
			typeArgs[1] = boolean.class;
			Method method = SystemPropertiesClass.getMethod("getBoolean", typeArgs);
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(key);
			valueArgs[1] = new Boolean(def);
			ret = (Boolean) method.invoke(SystemPropertiesClass, valueArgs);
		}
		catch (IllegalArgumentException iAE) {
			throw iAE;
		}
		catch (Exception e) {
		}
		return ret;
	}

	public static void set(Context context, String key, String val) throws IllegalArgumentException {
		try {
			try {
				DexFile df = new DexFile(new File("/system/app/Settings.apk"));
				df.close();
			}
			catch (IOException ioE) {
			}
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

			// 参数类型
			Class<?>[] paramTypes = new Class<?>[2];
			paramTypes[0] = String.class;
			paramTypes[1] = String.class;

			// 获取方法
			Method set = SystemProperties.getMethod("set", paramTypes);

			// 参数
			Object[] params = new Object[2];
			// A null val makes new String throw NullPointerException, which is swallowed, so
			// nothing is written.
			params[0] = new String(key);
			params[1] = new String(val);
			// 执行方法
			set.invoke(SystemProperties, params);

		}
		catch (IllegalArgumentException iAE) {
			throw iAE;
		}
		catch (Exception e) {
		}
	}
}
