/*
 * Checks under Robolectric that values written through this package's helpers onto a real
 * AccessibilityEvent come back through the event's own getters, and that the content change type
 * comes back through the helper's getter.
 */
package android.support.v4.h.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityCompatTest {

    @Test
    public void contentChangeTypesAreSetAndReadBack() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        a.a(event, AccessibilityEvent.CONTENT_CHANGE_TYPE_TEXT);
        assertEquals(AccessibilityEvent.CONTENT_CHANGE_TYPE_TEXT, a.b(event));
    }

    @Test
    public void recordWrapperLandsScrollAndItemValuesOnTheRecord() {
        AccessibilityEvent event = AccessibilityEvent.obtain();
        // Each setter call on the object returned for the event is checked through the event's own
        // getter, and the last assertion expects a k built on the same event to equal it.
        k record = a.a(event);
        record.a(true);
        record.a(12);
        record.b(30);
        record.c(40);
        record.d(300);
        record.e(400);
        assertTrue(event.isScrollable());
        assertEquals(12, event.getItemCount());
        assertEquals(30, event.getScrollX());
        assertEquals(40, event.getScrollY());
        assertEquals(300, event.getMaxScrollX());
        assertEquals(400, event.getMaxScrollY());
        assertEquals(record, new k(event));
    }
}
