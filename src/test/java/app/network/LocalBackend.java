package app.network;

import org.junit.runner.notification.RunListener;

import java.io.IOException;

import stub.server.BackendServer;

/**
 * Starts the stand-in backend (stubs/server) once for the whole test run, on a free loopback
 * port, and points the app's roots at it (app.server.root) before any test loads ApiUrls.
 * Surefire registers it as a listener (pom.xml).
 */
public class LocalBackend extends RunListener {

    public LocalBackend() throws IOException {
        int port = BackendServer.start(0);
        System.setProperty("app.server.root", "http://127.0.0.1:" + port + "/");
    }
}
