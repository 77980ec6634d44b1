/*
 * Brings up the test backend for Robolectric tests and reloads its seed on demand. ensureUp reuses
 * any server already listening on port 80, and otherwise starts the backend in a child JVM and
 * polls ports 80 and 443 until both accept. reset posts to the backend's reset path and fails on
 * any status other than 200.
 */
package com.lanvivo.managment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Starts the backend stand-in (stubs/backend, compiled to target/backend-classes) as a child process when nothing
 * listens on 127.0.0.1:80 yet, waits until it answers on ports 80 and 443, and stops it when the test JVM exits.
 */
public final class TestBackend {
    private static final long START_TIMEOUT_MS = 20000;
    /**
     * The backend.address property can override the address. It is passed on to the child process,
     * so the child binds where this class probes.
     */
    private static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");
    /**
     * Set only when this JVM started the backend. It is never read back once ensureUp returns.
     */
    private static Process process;

    private TestBackend() {
    }

    /**
     * Synchronized so that two callers cannot both find port 80 closed and start two processes.
     */
    public static synchronized void ensureUp() {
        // Only port 80 is probed here. Any server already listening there is reused as is, and
        // nothing is started.
        if (accepts(80)) {
            return;
        }
        // The child runs on the same Java installation as the test JVM.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-Dbackend.address=" + ADDRESS, "-cp", "target/backend-classes", "backend.BackendServer");
        builder.redirectErrorStream(true);
        // stderr is merged into stdout and appended to target/backend.log, so output from earlier
        // runs is kept, and the error messages below point there.
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")));
        try {
            process = builder.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
        final Process started = process;
        // The shutdown hook destroys the child when the test JVM exits, even after a failed start.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                started.destroy();
            }
        }));
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        // Every 100 ms, the loop fails early if the child has exited (reporting its exit code) or
        // if 20000 ms have passed without both ports accepting.
        while (!(accepts(80) && accepts(443))) {
            if (!started.isAlive()) {
                throw new IllegalStateException("the backend stand-in exited with " + started.exitValue() + ", see target/backend.log");
            }
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the backend stand-in did not come up within " + START_TIMEOUT_MS + " ms, see target/backend.log");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so code further up can still see
                // the interrupt.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /** Reloads the stand-in's seed, so that a test starts from the seeded state. */
    public static void reset() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ADDRESS + "/management/test/reset").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Closing the output stream sends an empty POST body.
            connection.getOutputStream().close();
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status != 200) {
                throw new IllegalStateException("backend reset answered " + status);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot reset the backend stand-in", e);
        }
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket()) {
            // Waits at most 300 ms. A refused, timed-out or otherwise failed connection counts as
            // nothing listening.
            socket.connect(new InetSocketAddress(ADDRESS, port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
