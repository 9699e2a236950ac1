/*
 * A plain JUnit test of DialogManager's queue. Only one dialog shows at a time, and dismissing the
 * one shown brings up the next one still queued.
 */
package app.config2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DialogManagerTest {

    @Test
    public void dialogsShowOneAtATimeInQueueOrder() {
        DialogManager manager = new DialogManager();
        List<Integer> shown = new ArrayList<>();
        SelectionListener listener = shown::add;

        manager.enqueue(new ValueBox(DialogManager.PRIORITY_HIGH), listener);
        manager.enqueue(new ValueBox(DialogManager.PRIORITY_MEDIUM), listener);
        manager.enqueue(new ValueBox(DialogManager.PRIORITY_LOW), listener);
        assertEquals(List.of(1), shown);

        // Dismissing the queued low-priority dialog drops it unseen. Dismissing the high one shows
        // medium, and dismissing medium then shows nothing more.
        manager.dismissDialog(DialogManager.PRIORITY_LOW);
        manager.dismissDialog(DialogManager.PRIORITY_HIGH);
        manager.dismissDialog(DialogManager.PRIORITY_MEDIUM);
        assertEquals(List.of(1, 2), shown);
    }
}
