/*
 * Checks the installed package's code against an expected digest and against a list of class names
 * that must not be loadable, returning Boolean true only when the digest matches and none of those
 * classes loads. The expected value is read from the sum.txt asset; the text DEBUG in that asset
 * instead turns on logging of the computed digest, of any class found and of the exception. A
 * mismatch returns null, while an exception in the checks ends in the catch block, which logs when
 * debug is on and then kills the process.
 */
package agc;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SignCheck {

    public static Object verifySignature(Context context) {
        // debug starts null and becomes false or true only once sum.txt has been read without
        // error.
        Boolean notDebug = new Boolean(false);
        Boolean debug = null;
        StringBuilder expectedHash = new StringBuilder();
        try {
            // assets/sum.txt holds the expected hash, or "DEBUG" to enable logging
            try {
                AssetManager assets = context.getAssets();
                InputStream sumStream = assets.open("sum.txt");
                byte[] sumBytes = new byte[sumStream.available()];
                sumStream.read(sumBytes);
                sumStream.close();
                // The asset text is compared exactly, so a trailing newline would make it match
                // neither DEBUG nor the computed digest.
                expectedHash.append(new String(sumBytes));
                debug = notDebug;
                if (expectedHash.toString().equals("DEBUG")) {
                    debug = new Boolean(true);
                }
            } catch (Exception ignored) {
            }

            // MD5 over the concatenated MD5 hex digests of every dex file in the APK
            StringBuilder actualHash = new StringBuilder();
            ZipFile apk = new ZipFile(context.getPackageCodePath());
            // One MD5 instance is reused: the digest() call after each dex entry returns that
            // file's hash and resets the instance for the next one.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder dexHashes = new StringBuilder();
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Only entries whose names end in .dex take part, in the zip's own entry order, so
                // the combined result depends on that order.
                if (entry.getName().endsWith(".dex")) {
                    InputStream dexStream = apk.getInputStream(entry);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = dexStream.read(buffer);
                        // read returns -1 at end of stream; stopping on any count that is not
                        // positive also ends the loop on 0.
                        if (read <= 0) {
                            break;
                        }
                        md5.update(buffer, 0, read);
                    }
                    byte[] dexDigest = md5.digest();
                    StringBuilder dexHex = new StringBuilder();
                    for (int j = 0; j < dexDigest.length; ++j) {
                        // %02x writes each byte as two lowercase hex digits, negative bytes
                        // included, so a 16-byte MD5 becomes 32 characters and the byte 0x0a
                        // prints as 0a.
                        dexHex.append(String.format("%02x", new Byte(dexDigest[j])));
                    }
                    dexHashes.append(dexHex.toString());
                }
            }

            apk.close();
            // The outer digest is taken over the concatenated hex text, so two dex files give 64
            // hex characters that are hashed into one 32-character result.
            byte[] apkDigest = md5.digest(dexHashes.toString().getBytes());
            for (int j = 0; j < apkDigest.length; ++j) {
                actualHash.append(String.format("%02x", new Byte(apkDigest[j])));
            }
            // In debug mode the computed digest is written to the log at warning level.
            if (debug) {
                Log.w("SignCheck", actualHash.toString());
            }

            // Any of these classes being present means a signature bypass or hook is loaded
            String[] hookClasses = "com.swift.sandhook.SandHook;sharkfall.inc.signkiller.SignKillerApp;org.EirvAppComponentFactoryStub;np.manager.FuckSign;np.App;lucky.patcher.sign.hook;yazdan.SignHook;arm.StubApp;cnfix.FuckSign;cc.binmt.signature.PmsHookApplication;bin.mt.signature.killer.HookApplication8922;com.kuro.APKKiller;org.lsposed.hiddenapibypass;bin.mt.signature.KillerApplication".split(";");
            int count = hookClasses.length;
            for (int i = 0; i < count; ++i) {
                try {
                    String hookClass = hookClasses[i];
                    // If forName succeeds the class is loadable; the plain Exception thrown next
                    // is not a ClassNotFoundException, so it escapes this inner catch and reaches
                    // the outer one.
                    Class.forName(hookClass);
                    if (debug) {
                        Log.e("SignCheck", hookClass);
                    }
                    throw new Exception();
                } catch (ClassNotFoundException ignored) {
                }
            }

            // A mismatch returns null rather than false, so callers have to test for null or for
            // Boolean.TRUE.
            if (actualHash.toString().equals(expectedHash.toString())) {
                return new Boolean(true);
            } else {
                return null;
            }
        } catch (Exception e) {
            if (debug) {
                Log.e("SignCheck", e.toString());
            }

            // The process is killed, with System.exit as a second stop; the return below is there
            // only because the method must return a value on this path.
            Process.killProcess(Process.myPid());
            System.exit(1);
            return null;
        }
    }
}
