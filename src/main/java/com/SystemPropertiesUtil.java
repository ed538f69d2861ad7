/*
 * Reads and writes Android system properties in two ways: by reflection on the hidden
 * android.os.SystemProperties class, and by shell commands. Reading uses getprop, and writing runs
 * setprop or resetprop under su. Reflective reads log the failure and return the caller's default
 * when the class or method cannot be reached. setPropertyString instead lets every exception reach
 * its caller.
 */
package com;

import com.lanlaren.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesUtil {

    /**
     * The method is static, so the class object passed as receiver to invoke is ignored.
     * defaultValue is passed through, so an unset key also yields it.
     */
    public static boolean getBoolean(String key, boolean defaultValue) throws IllegalArgumentException {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getDeclaredMethod("getBoolean", String.class, Boolean.TYPE);
            method.setAccessible(true);
            return (Boolean)method.invoke(systemPropertiesClass, key, defaultValue);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            Log.e("Failed to invoke SystemProperties.getBoolean()", e);
            return defaultValue;
        }
    }

    /**
     * Same reflective path for ints; def is returned when reflection fails and is passed to the
     * platform call for unset keys.
     */
    public static int getInt(String key, int def) throws IllegalArgumentException {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            declaredMethod.setAccessible(true);
            return ((Integer) declaredMethod.invoke(cls, key, def)).intValue();
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            Log.e("Failed to invoke SystemProperties.getInt()", e);
            return def;
        }
    }

    /**
     * Reflective string read; def comes back when reflection fails and is passed to the platform
     * call for unset keys.
     */
    public static String getPropertyString(String key, String def) throws IllegalArgumentException {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class, String.class);
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(cls, key, def);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            Log.e("Failed to invoke SystemProperties.get()", e);
            return def;
        }
    }

    /**
     * Runs getprop and keeps only the first output line. Empty or missing output returns
     * defaultValue, e.g. an unset property prints an empty line. Any exception while starting or
     * reading the process also returns defaultValue.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String value = bufferedReader.readLine();
            if (value != null && !value.isEmpty()) {
                return value;
            }
            return defaultValue;

        } catch (Exception e2) {
            e2.printStackTrace();
            return defaultValue;

        } finally {

            // The finally block runs after the return value is chosen, closing the reader and
            // destroying the process on every path.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Runs the delete under su. Writing "exit" ends the su shell so that waitFor returns. The
     * method returns false when su cannot be started, the write fails or the wait is interrupted.
     */
    public static boolean resetPropertyStringShell(String propName) {
        // propName is joined into the shell line unquoted, so it must be a single token without
        // spaces.
        String resetCommand = "resetprop --delete " + propName;
        try {
            Process rootProcess = Runtime.getRuntime().exec("su");
            DataOutputStream resetStream = new DataOutputStream(rootProcess.getOutputStream());
            resetStream.writeBytes(resetCommand + "\n");
            resetStream.flush();
            resetStream.writeBytes("exit\n");
            resetStream.flush();
            rootProcess.waitFor();
            // True means the su shell ended; the exit status of su or resetprop is not checked.
            return true;
        } catch (IOException | InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see it.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Unlike the getters, this looks up the public set method and catches nothing. A missing
     * class, a missing method or a rejected write reaches the caller as an exception, and true is
     * returned only after set returns.
     */
    public static boolean setPropertyString(String key, String value) throws Exception {
        Class<?> cls = Class.forName("android.os.SystemProperties");
        cls.getMethod("set", String.class, String.class).invoke(cls, key, value);
        return true;
    }

    /**
     * Same pattern as resetPropertyStringShell: the trailing "exit" lets waitFor return, and the
     * result is false when su or the write fails or the wait is interrupted.
     */
    public static boolean setPropertyStringShell(String propName, String propValue) {
        // propName and propValue are joined unquoted, so a value containing spaces becomes extra
        // setprop arguments.
        String command = "setprop " + propName + " " + propValue;
        try {
            Process rootProcess = Runtime.getRuntime().exec("su");
            DataOutputStream outputStream = new DataOutputStream(rootProcess.getOutputStream());
            outputStream.writeBytes(command + "\n");
            outputStream.flush();
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            rootProcess.waitFor();
            return true;
        } catch (IOException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            return false;
        }
    }
}
