package app.stat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {

    /** The backend logs each event it takes ("[backend] event <eventid>") to standard output. */
    @Test
    public void sessionStartReachesTheBackend() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                seen.write(b);
            }
        }, true));
        try {
            StatManager.instance.reset();
            Robolectric.buildActivity(Activity.class).setup();
            for (int i = 0; i < 500 && !seen.toString().contains("[backend] event start"); i++) {
                Thread.sleep(10);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString().contains("[backend] event start"));
    }
}
