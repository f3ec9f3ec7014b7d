/*
 * Runs the Python server script as a child process on a fixed port, reads its recorded state over
 * HTTP, and polls conditions while draining Robolectric's main looper. One static process field is
 * shared by start and stop, both synchronized, so a start always replaces any server already
 * running. running() wraps that pair as a JUnit class rule. Answers to the app arrive on the main
 * looper from other threads, which is why await idles the looper before every check.
 */
package com.lm.rolls.gp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: runs the backend stand-in (stubs/backend/server.py) on the port of the app's
 * server_url setting, and waits for answers that arrive on the main looper.
 */
public final class Backend {
    public static final int PORT = 8090;
    /**
     * Set only by start and cleared by stop; null means no server is running, and stop then does
     * nothing.
     */
    private static Process process;

    private Backend() {
    }

    /** Starts the stand-in with the given data file (null: its own), replacing a running one. */
    public static synchronized void start(String dataFile) throws Exception {
        // Stopping first frees the port before the new server binds it.
        stop();
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "" + PORT);
        if (dataFile != null) {
            builder.command().add("--data");
            builder.command().add(dataFile);
        }
        // The working directory is the test run's user.dir so the relative script path resolves;
        // stderr is merged so a startup error becomes the line read below.
        process = builder.directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // Blocks until the script prints its first line; null means the stream ended before
        // anything was printed.
        String line = reader.readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("backend stand-in did not start: " + line);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
    }

    /** A class rule that runs the stand-in, with its own data, for the tests of one class. */
    public static ExternalResource running() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                start(null);
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                // Waiting for exit means the port is released before a following start; an
                // interrupt only ends the wait early.
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
            process = null;
        }
    }

    /** What the stand-in holds and has recorded (GET /debug/state). */
    public static JsonObject state() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/debug/state").openConnection();
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Idles the main looper until the condition holds (answers come from io threads). */
    public static void await(BooleanSupplier condition) {
        // A 10 s deadline with 20 ms sleeps allows about 500 rounds before the AssertionError. The
        // condition is checked right after each idle, so one that already holds returns without
        // sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
