/*
 * Runs a second user's side of a test in a child JVM and lets the test script it line by line.
 * start registers the user on this JVM's server, writes the server's CA certificate to a temporary
 * file and launches JUnit on the given class, passing that file and the credentials as system
 * properties. A daemon thread echoes the child's output and collects the lines carrying the marker
 * into said, which saw and said poll. tell writes to the child's stdin, where hear reads it; the
 * child answers with say. passed closes stdin and waits for the exit code, and close kills the
 * child.
 */
package com.evralin.myenigma;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A second user of the server stand-in, whose side the app's own code computes: a JVM of its own
 * runs the given test class (the peer's side, with its own app and engine under Robolectric), which
 * logs in through its login form as that user against this JVM's stand-in. The two talk over the
 * peer's standard streams: the peer says what it saw ({@link #say}), the test tells it what to do
 * next ({@link #tell}).
 */
public final class Peer implements AutoCloseable {

    /**
     * say prints this marker; the reader thread looks for it anywhere in a line and keeps only
     * what follows it.
     */
    private static final String SAID = "PEER> ";
    /**
     * The peer side's reader over System.in, created once by hear and reused, so lines it has
     * already buffered are not lost between calls.
     */
    private static BufferedReader heard;

    private final Process process;
    private final Writer toPeer;
    /**
     * The peer's lines with the marker stripped, in arrival order; the reader thread adds to it
     * while the test thread scans it, so every access locks the list.
     */
    private final List<String> said = new ArrayList<String>();

    private Peer(Process process) {
        this.process = process;
        // The child's stdin, written by tell and closed by passed.
        this.toPeer = new java.io.OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // Reading to the end drains the child's merged output, so the child never stalls on a full
        // pipe; readLine returns null once the child closes it.
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    System.out.println("[peer] " + line);
                    int at = line.indexOf(SAID); // after JUnit's progress dot, if any
                    if (at >= 0) {
                        synchronized (said) {
                            // A line such as ".PEER> online" is stored as "online".
                            said.add(line.substring(at + SAID.length()));
                        }
                    }
                }
            } catch (IOException e) {
                // the peer ended
            }
        }, "peer output");
        // As a daemon, the thread never keeps the test JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the peer's side (a test class) as the given user of this JVM's stand-in. */
    public static Peer start(Class<?> side, String number, String password) throws IOException {
        // The user must exist on the server before the child tries to log in as it.
        StandIn.server.addUser(number, password);
        File ca = File.createTempFile("standin-ca", ".pem");
        ca.deleteOnExit();
        Files.write(ca.toPath(), StandIn.server.getCaCertificatePem().getBytes(StandardCharsets.US_ASCII));
        // Under the surefire runner its own class path property is used; otherwise the JVM's class
        // path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The child reads these properties in StandIn: a set CA path makes it trust this file and
        // start no server of its own, and the user and password become its NUMBER and PASSWORD.
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", classPath, "-Drobolectric.usePreinstrumentedJars=false",
                "-D" + StandIn.CA_PROPERTY + "=" + ca.getAbsolutePath(),
                "-D" + StandIn.USER_PROPERTY + "=" + number, "-D" + StandIn.PASSWORD_PROPERTY + "=" + password,
                "org.junit.runner.JUnitCore", side.getName());
        // Stderr is merged into stdout, so the reader thread echoes the child's failures too.
        builder.redirectErrorStream(true);
        return new Peer(builder.start());
    }

    /** Waits (at most 3 min: the peer starts its own app, slowly on a busy machine) until the peer has said the given line. */
    public boolean saw(String line) throws InterruptedException {
        // 1800 rounds of 100 ms give the 3 minutes. A dead child ends the wait early, but never on
        // the first round, and one last look under the lock still finds a line that was stored
        // before the child ended.
        for (int waited = 0; waited < 1800; waited++) {
            synchronized (said) {
                if (said.contains(line)) {
                    return true;
                }
            }
            if (!process.isAlive() && waited > 0) {
                synchronized (said) {
                    return said.contains(line);
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Waits as {@link #saw} for a line the peer said that starts with the prefix; the rest of it, or null. */
    public String said(String prefix) throws InterruptedException {
        // Same bound as saw, and the loop ends once the child has died after the first round. It
        // returns the rest of the first stored line that matches: with prefix "id=", a stored
        // "id=7" gives "7".
        for (int waited = 0; waited < 1800 && (waited == 0 || process.isAlive()); waited++) {
            synchronized (said) {
                for (String line : said) {
                    if (line.startsWith(prefix)) {
                        return line.substring(prefix.length());
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Tells the peer a line, which its side reads with {@link #hear}. */
    public void tell(String line) throws IOException {
        // hear uses readLine, so the newline ends the line; the flush makes it reach the child now
        // rather than when the buffer fills.
        toPeer.write(line + "\n");
        toPeer.flush();
    }

    /** Whether the peer's side ended with its tests passed, waiting for it at most 60 s. */
    public boolean passed() throws InterruptedException, IOException {
        // Closing stdin makes the child's hear return null, so a side waiting for its next step
        // can finish. JUnitCore exits with 0 only when all tests passed; a timeout gives false.
        toPeer.close();
        return process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS) && process.exitValue() == 0;
    }

    @Override
    public void close() {
        // The child is killed whether or not it has already ended.
        process.destroyForcibly();
    }

    /** On the peer's side: tells the test what the peer saw. */
    public static void say(String line) {
        PrintStream out = System.out;
        // The flush sends the line to the test's reader thread at once.
        out.println(SAID + line);
        out.flush();
    }

    /** On the peer's side: the next line the test tells (null once the test is done). */
    public static synchronized String hear() throws IOException {
        if (heard == null) {
            heard = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        }
        return heard.readLine();
    }
}
