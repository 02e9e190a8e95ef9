// Host runner (the start; not part of the app): starts the backend stand-in (BackendServer, sets ebay.baseUrl),
// then boots Robolectric on UiSession, which launches the app and reads typed commands.
//   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.RalteNex.ebay.host.HostRunner -Dcmds=FILE
//   mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.RalteNex.ebay.host.HostRunner   (built tree, stdin)
// Settings: -Dcmds=FILE (commands, else stdin), -Dstart=CLASS [key=value ...] (instead of the launcher),
// -Debay.backend.data=DIR (the stand-in's data folder).
package com.RalteNex.ebay.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class HostRunner {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer.startForApp(BackendServer.defaultData());
        long t0 = System.currentTimeMillis();
        Result r = new JUnitCore().run(UiSession.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println("host runner finished in " + (System.currentTimeMillis() - t0) + " ms");
        // Robolectric and the server leave non-daemon threads: without exit, exec:java waits for them forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
