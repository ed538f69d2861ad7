package com.lanlaren.examples;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the mod as the host app would: runs AppSession under Robolectric through JUnitCore.
 * -Dapp.activity=<class> opens another activity from the host's CameraActivity, with the string
 * extras of -Dapp.extras=key=value,...;
 * -Dapp.prefs=key=value,... stores settings (as strings) before the start; -Dapp.shot=true takes a
 * photo after it and -Dapp.capture=true runs one shot through the host's capture pipeline.
 */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println(r.wasSuccessful() ? "OK" : "FAILED");
        // Robolectric leaves a non-daemon main thread running: end the JVM here.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
