/*
 * Routes app log messages through one static entry point to a debug view, the crash handler's log
 * and Android logcat, all under one tag. Each of the many v/d/i/w/e overloads turns its arguments
 * into text with toString. It then hands that text, with a one-letter level, to log(), so every
 * path reaches the same three sinks in the same order. The two helpers at the end reach the
 * running Application by reflection, with no Context passed in, and derive an application Context
 * from it.
 */
package com.lanlaren;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Arrays;

public class Log {

    /**
     * One tag for every logcat line written here; the level letter chooses the Android priority
     * instead.
     */
    private static String TAG = "AGC";

    public static Hander[] handers = new Hander[0];

    public static interface Hander {

        public abstract int log(String type, String msg);

    }
    /**
     * Returns whatever the matching android.util.Log call returns. The debug view and the crash
     * log receive the raw type letter and message before the level is chosen.
     */
    public static int log(String type, String msg) {

        // Any Throwable from the debug view is swallowed, including a NullPointerException when
        // debugView is not set, so the message still reaches the other two sinks.
        try {
            Debug.debugView.log(type, msg);
        } catch (Throwable e) {
        }

        // Unlike the debug view call, this call is not guarded, so an exception here propagates
        // before anything is written to logcat.
        CrashHandler.writeLog(type, msg);

        // Known letters map to the logcat priority of the same name. Any other type is kept by
        // prefixing it to the message at info level, so log("net", "up") writes "net: up". A null
        // type throws NullPointerException here, after both earlier sinks have run.
        switch (type) {
            case "d": return android.util.Log.d(TAG, msg);
            case "e": return android.util.Log.e(TAG, msg);
            case "i": return android.util.Log.i(TAG, msg);
            case "v": return android.util.Log.v(TAG, msg);
            case "w": return android.util.Log.w(TAG, msg);
            default: return android.util.Log.i(TAG, type + ": " + msg);
        }
    }
    /**
     * Logs the caller's own stack at debug level. The new Exception records the stack at this
     * point and getStackTraceString formats it; since the result is a String, it takes the
     * d(Object) path.
     */
    public static int s() {
        return d(android.util.Log.getStackTraceString(new Exception()));
    }
    /**
     * Null becomes "<null>", and arrays are expanded by element, so new int[]{1, 2} gives "[1, 2]"
     * instead of the array's type-and-hash text. Only int, float, double, char, boolean and
     * reference arrays are expanded; long, byte and short arrays fall through to o.toString().
     * Reference arrays use Arrays.toString, which renders each element with String.valueOf, so a
     * nested array shows its type-and-hash form.
     */
    public static String toString(Object o) {
        if (o == null) return "<null>";
        else if (o.getClass().isArray()) {
            if (o instanceof int[]) {
                return Arrays.toString( (int[]) o);
            } else if (o instanceof float[]) {
                return Arrays.toString( (float[]) o);
            } else if (o instanceof double[]) {
                return Arrays.toString( (double[]) o);
            } else if (o instanceof char[]) {
                return Arrays.toString( (char[]) o);
            } else if (o instanceof boolean[]) {
                return Arrays.toString( (boolean[]) o);
            } else if (o instanceof Object[]) {
                return Arrays.toString( (Object[]) o);
            }
            return o.toString();
        } else {
            return o.toString();
        }
    }
    /**
     * Joins two formatted values with one space, which is how every two-argument overload puts a
     * label in front. For example, toString("iso", 800) gives "iso 800", and a null label gives
     * "<null> 800".
     */
    public static String toString(Object o1, Object o2) {
        return toString(o1) + " " + toString(o2);
    }

    // Object ///////////////////////////////////////////////////
    public static int v(Object obj) {
        // The overloads from here on differ only in level letter and parameter type; each formats
        // its arguments with toString and returns log()'s result.
        return log("v", toString(obj));
    }
    public static int d(Object obj) {
        return log("d", toString(obj));
    }
    public static int i(Object obj) {
        return log("i", toString(obj));
    }
    public static int w(Object obj) {
        return log("w", toString(obj));
    }
    public static int e(Object obj) {
        return log("e", toString(obj));
    }
    public static int v(Object type, Object obj) {
        // In the two-argument form the first argument is only a label printed before the value; it
        // is not the type letter passed to log().
        return log("v", toString(type, obj));
    }
    public static int d(Object type, Object obj) {
        return log("d", toString(type, obj));
    }
    public static int i(Object type, Object obj) {
        return log("i", toString(type, obj));
    }
    public static int w(Object type, Object obj) {
        return log("w", toString(type, obj));
    }
    public static int e(Object type, Object obj) {
        return log("e", toString(type, obj));
    }

    // Objects ///////////////////////////////////////////////////
    public static int v(Object[] obj) {
        // Array parameters give the same text as the Object overloads, because toString checks the
        // runtime class rather than the declared type.
        return log("v", toString(obj));
    }
    public static int d(Object[] obj) {
        return log("d", toString(obj));
    }
    public static int i(Object[] obj) {
        return log("i", toString(obj));
    }
    public static int w(Object[] obj) {
        return log("w", toString(obj));
    }
    public static int e(Object[] obj) {
        return log("e", toString(obj));
    }
    public static int v(Object type, Object[] obj) {
        return log("v", toString(type, obj));
    }
    public static int d(Object type, Object[] obj) {
        return log("d", toString(type, obj));
    }
    public static int i(Object type, Object[] obj) {
        return log("i", toString(type, obj));
    }
    public static int w(Object type, Object[] obj) {
        return log("w", toString(type, obj));
    }
    public static int e(Object type, Object[] obj) {
        return log("e", toString(type, obj));
    }

    // boolean //////////////////////////////////////////////////////
    public static int d(boolean b) {
        // Primitive overloads box the value first, so the text is the wrapper's toString, here
        // "true" or "false".
        return log("d", toString(Boolean.valueOf(b)));
    }
    public static int v(boolean b) {
        return log("v", toString(Boolean.valueOf(b)));
    }
    public static int d(Object type, boolean b) {
        return log("d", toString(type, Boolean.valueOf(b)));
    }
    public static int v(Object type, boolean b) {
        return log("v", toString(type, Boolean.valueOf(b)));
    }
    public static int i(boolean b) {
        return log("i", toString(Boolean.valueOf(b)));
    }
    public static int w(boolean b) {
        return log("w", toString(Boolean.valueOf(b)));
    }
    public static int e(boolean b) {
        return log("e", toString(Boolean.valueOf(b)));
    }
    public static int i(Object type, boolean b) {
        return log("i", toString(type, Boolean.valueOf(b)));
    }
    public static int w(Object type, boolean b) {
        return log("w", toString(type, Boolean.valueOf(b)));
    }
    public static int e(Object type, boolean b) {
        return log("e", toString(type, Boolean.valueOf(b)));
    }

    // booleans ///////////////////////////////////////////////////////////////
    public static int d(boolean[] b) {
        // Boolean arrays are listed element by element, so {true, false} logs "[true, false]".
        return log("d", toString(b));
    }
    public static int v(boolean[] b) {
        return log("v", toString(b));
    }
    public static int d(Object type, boolean[] b) {
        return log("d", toString(type, b));
    }
    public static int v(Object type, boolean[] b) {
        return log("v", toString(type, b));
    }
    public static int i(boolean[] b) {
        return log("i", toString(b));
    }
    public static int w(boolean[] b) {
        return log("w", toString(b));
    }
    public static int e(boolean[] b) {
        return log("e", toString(b));
    }
    public static int i(Object type, boolean[] b) {
        return log("i", toString(type, b));
    }
    public static int w(Object type, boolean[] b) {
        return log("w", toString(type, b));
    }
    public static int e(Object type, boolean[] b) {
        return log("e", toString(type, b));
    }

    // int //////////////////////////////////////////////////////
    public static int d(int data) {
        // An int prints in decimal, so i("count", 3) logs "count 3" at info level.
        return log("d", toString(Integer.valueOf(data)));
    }
    public static int v(int data) {
        return log("v", toString(Integer.valueOf(data)));
    }
    public static int d(Object type, int data) {
        return log("d", toString(type, Integer.valueOf(data)));
    }
    public static int v(Object type, int data) {
        return log("v", toString(type, Integer.valueOf(data)));
    }
    public static int i(int data) {
        return log("i", toString(Integer.valueOf(data)));
    }
    public static int w(int data) {
        return log("w", toString(Integer.valueOf(data)));
    }
    public static int e(int data) {
        return log("e", toString(Integer.valueOf(data)));
    }
    public static int i(Object type, int data) {
        return log("i", toString(type, Integer.valueOf(data)));
    }
    public static int w(Object type, int data) {
        return log("w", toString(type, Integer.valueOf(data)));
    }
    public static int e(Object type, int data) {
        return log("e", toString(type, Integer.valueOf(data)));
    }

    // ints ////////////////////////////////////////////////////////////////
    public static int d(int[] data) {
        // Int arrays are listed element by element, as in "[1, 2, 3]"; an empty array gives "[]".
        return log("d", toString(data));
    }
    public static int v(int[] data) {
        return log("v", toString(data));
    }
    public static int d(Object type, int[] data) {
        return log("d", toString(type, data));
    }
    public static int v(Object type, int[] data) {
        return log("v", toString(type, data));
    }
    public static int w(int[] data) {
        return log("w", toString(data));
    }
    public static int e(int[] data) {
        return log("e", toString(data));
    }
    public static int i(int[] data) {
        return log("i", toString(data));
    }
    public static int i(Object type, int[] data) {
        return log("i", toString(type, data));
    }
    public static int w(Object type, int[] data) {
        return log("w", toString(type, data));
    }
    public static int e(Object type, int[] data) {
        return log("e", toString(type, data));
    }

    // long /////////////////////////////////////////////////////
    public static int d(long data) {
        // A long prints without an L suffix, so d(5L) logs "5".
        return log("d", toString(Long.valueOf(data)));
    }
    public static int v(long data) {
        return log("v", toString(Long.valueOf(data)));
    }
    public static int d(Object type, long data) {
        return log("d", toString(type, Long.valueOf(data)));
    }
    public static int v(Object type, long data) {
        return log("v", toString(type, Long.valueOf(data)));
    }
    public static int i(long data) {
        return log("i", toString(Long.valueOf(data)));
    }
    public static int w(long data) {
        return log("w", toString(Long.valueOf(data)));
    }
    public static int e(long data) {
        return log("e", toString(Long.valueOf(data)));
    }
    public static int i(Object type, long data) {
        return log("i", toString(type, Long.valueOf(data)));
    }
    public static int w(Object type, long data) {
        return log("w", toString(type, Long.valueOf(data)));
    }
    public static int e(Object type, long data) {
        return log("e", toString(type, Long.valueOf(data)));
    }

    // float ////////////////////////////////////////////////////
    public static int d(float data) {
        // Floats use Float.toString, so 1.5f logs "1.5" and 2f logs "2.0".
        return log("d", toString(Float.valueOf(data)));
    }
    public static int v(float data) {
        return log("v", toString(Float.valueOf(data)));
    }
    public static int d(Object type, float data) {
        return log("d", toString(type, Float.valueOf(data)));
    }
    public static int v(Object type, float data) {
        return log("v", toString(type, Float.valueOf(data)));
    }
    public static int i(float data) {
        return log("i", toString(Float.valueOf(data)));
    }
    public static int w(float data) {
        return log("w", toString(Float.valueOf(data)));
    }
    public static int e(float data) {
        return log("e", toString(Float.valueOf(data)));
    }
    public static int i(Object type, float data) {
        return log("i", toString(type, Float.valueOf(data)));
    }
    public static int w(Object type, float data) {
        return log("w", toString(type, Float.valueOf(data)));
    }
    public static int e(Object type, float data) {
        return log("e", toString(type, Float.valueOf(data)));
    }

    // floats ////////////////////////////////////////////////////
    public static int d(float[] data) {
        // Float arrays print each element with Float.toString inside brackets, so {2f} gives
        // "[2.0]".
        return log("d", toString(data));
    }
    public static int v(float[] data) {
        return log("v", toString(data));
    }
    public static int d(Object type, float[] data) {
        return log("d", toString(type, data));
    }
    public static int v(Object type, float[] data) {
        return log("v", toString(type, data));
    }
    public static int i(float[] data) {
        return log("i", toString(data));
    }
    public static int w(float[] data) {
        return log("w", toString(data));
    }
    public static int e(float[] data) {
        return log("e", toString(data));
    }
    public static int i(Object type, float[] data) {
        return log("i", toString(type, data));
    }
    public static int w(Object type, float[] data) {
        return log("w", toString(type, data));
    }
    public static int e(Object type, float[] data) {
        return log("e", toString(type, data));
    }

    // double ////////////////////////////////////////////////////
    public static int d(double data) {
        // Doubles use Double.toString, so very small or very large values switch to exponent form;
        // 0.00001 logs "1.0E-5".
        return log("d", toString(Double.valueOf(data)));
    }
    public static int v(double data) {
        return log("v", toString(Double.valueOf(data)));
    }
    public static int d(Object type, double data) {
        return log("d", toString(type, Double.valueOf(data)));
    }
    public static int v(Object type, double data) {
        return log("v", toString(type, Double.valueOf(data)));
    }
    public static int i(double data) {
        return log("i", toString(Double.valueOf(data)));
    }
    public static int w(double data) {
        return log("w", toString(Double.valueOf(data)));
    }
    public static int e(double data) {
        return log("e", toString(Double.valueOf(data)));
    }
    public static int i(Object type, double data) {
        return log("i", toString(type, Double.valueOf(data)));
    }
    public static int w(Object type, double data) {
        return log("w", toString(type, Double.valueOf(data)));
    }
    public static int e(Object type, double data) {
        return log("e", toString(type, Double.valueOf(data)));
    }

    // doubles ////////////////////////////////////////////////////
    public static int d(double[] data) {
        // Double arrays print each element with Double.toString inside brackets, so an empty array
        // gives "[]".
        return log("d", toString(data));
    }
    public static int v(double[] data) {
        return log("v", toString(data));
    }
    public static int d(Object type, double[] data) {
        return log("d", toString(type, data));
    }
    public static int v(Object type, double[] data) {
        return log("v", toString(type, data));
    }
    public static int i(double[] data) {
        return log("i", toString(data));
    }
    public static int w(double[] data) {
        return log("w", toString(data));
    }
    public static int e(double[] data) {
        return log("e", toString(data));
    }
    public static int i(Object type, double[] data) {
        return log("i", toString(type, data));
    }
    public static int w(Object type, double[] data) {
        return log("w", toString(type, data));
    }
    public static int e(Object type, double[] data) {
        return log("e", toString(type, data));
    }

    /**
     * @return Application, throw error!
     */
    @SuppressLint("PrivateApi,DiscouragedPrivateApi")
    public static Application getApplication() throws Exception {
        // Looks up the hidden android.app.AppGlobals class by name, so no Context has to be passed
        // in. Class.forName or getMethod throws if the platform lacks that class or method.
        Class<?> appGlobals = Class.forName("android.app.AppGlobals");
        Method method = appGlobals.getMethod("getInitialApplication");
        // The target method is static, so invoke gets a null receiver; any exception thrown inside
        // it arrives wrapped in InvocationTargetException.
        return (Application)(method.invoke(null));
    }

    /**
     * @see Application
     * @return Application, null if error
     */
    public static Context getAppContext() {
        try {
            Application application = getApplication();
            // Builds a package context for the app's own package with its code included, then asks
            // that context for the application-wide Context.
            Context appContext = application.createPackageContext(
                    application.getPackageName(), Context.CONTEXT_INCLUDE_CODE)
                    .getApplicationContext();
            return appContext;
        } catch (Exception e) {
            // Any Exception ends in a null result, including a NullPointerException when
            // getApplication returns null, so callers must check for null.
            return null;
        }
    }

}
