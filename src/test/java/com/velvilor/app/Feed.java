/*
 * Serves a temporary folder over HTTP from a separate Java process on a free local port, and on
 * construction sets the examprep.feed system property to that server's root URL. Callers write
 * files with put and then call start. Stop and start may be repeated on the same folder and port,
 * and close stops the process.
 */
package com.velvilor.app;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Runs stubs/FeedServer.java on a free port over a temporary data folder, for the tests. */
final class Feed implements AutoCloseable {
    final Path dir;
    final int port;
    private Process process;

    Feed() throws Exception {
        dir = Files.createTempDirectory("feed");
        // Binding port 0 picks a free port; the socket closes at once so the child process can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
        System.setProperty("examprep.feed", "http://127.0.0.1:" + port + "/");
    }

    void put(String path, String body) throws Exception {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    void start() throws Exception {
        // Uses the running JDK's java to launch the server source file directly, passing the port
        // and the folder.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/FeedServer.java", String.valueOf(port), dir.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls for up to 300 × 100 ms. Any HTTP response, even an error status, counts as ready,
        // while a refused connection throws and is retried.
        for (int i = 0; i < 300; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
                c.getResponseCode();
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("feed stand-in did not start");
    }

    void stop() throws Exception {
        // Does nothing when no process is running, so stopping twice is harmless.
        if (process != null) { process.destroy(); process.waitFor(); process = null; }
    }

    @Override public void close() throws Exception { stop(); }
}
