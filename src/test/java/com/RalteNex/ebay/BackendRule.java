// Test support (not part of the app): points the app at the backend stand-in.
//   @Rule public BackendRule backend = new BackendRule();                 // stubs/host/data (or -Debay.backend.data)
//   @Rule public BackendRule backend = new BackendRule("src/test/data/x"); // another data folder
//   backend.useData("src/test/data/scenario");   // that folder's files first, then the data folder's
// The stand-in starts once (the first test of the JVM's Robolectric sandbox) and sets ebay.baseUrl; later tests
// only switch its data folder, so a Retrofit the app already built keeps a good base URL.
package com.RalteNex.ebay;

import com.RalteNex.ebay.host.BackendServer;
import com.RalteNex.ebay.host.Idler;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.rules.ExternalResource;

public class BackendRule extends ExternalResource {
    private final Path data;
    private BackendServer server;

    public BackendRule() {
        this(BackendServer.defaultData());
    }

    public BackendRule(String data) {
        this(Paths.get(data));
    }

    public BackendRule(Path data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        server = BackendServer.startForApp(data);
        server.overlay(null);
        server.clearRequests();
    }

    /** From now on answers from this folder first (a scenario's files), then from the data folder. */
    public void useData(String folder) {
        server.overlay(Paths.get(folder));
    }

    /** Runs the main looper until the app's pending network work has reached the main thread. */
    public void idle() {
        Idler.settle();
    }

    /** The requests the stand-in got during this test, each "METHOD /path?query body". */
    public List<String> requests() {
        return server.requests();
    }
}
