package app.stat;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Tees standard output while open, where the backend logs each event it takes
 * ("[backend] event <eventid>"), so a test can count the events that reached it.
 */
public final class BackendLog implements AutoCloseable {
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    public BackendLog() {
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                synchronized (seen) {
                    seen.write(b);
                }
            }
        }, true));
    }

    /** How many events of this id the backend has taken, once it has at least the expected count and has had time for more. */
    public int events(String eventId, int expected) throws InterruptedException {
        for (int i = 0; i < 500 && count(eventId) < expected; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        return count(eventId);
    }

    private int count(String eventId) {
        String log;
        synchronized (seen) {
            log = seen.toString();
        }
        int n = 0;
        for (String line : log.split("\\R")) {
            n += line.equals("[backend] event " + eventId) ? 1 : 0;
        }
        return n;
    }

    @Override
    public void close() {
        System.setOut(out);
    }
}
