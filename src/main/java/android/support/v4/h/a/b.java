package android.support.v4.h.a;

import android.view.accessibility.AccessibilityEvent;

/**
 * API 19 level: sets and reads an event's content change types through the framework.
 */
class b {
   public static void a(AccessibilityEvent event, int changeTypes) {
      event.setContentChangeTypes(changeTypes);
   }

   public static int a(AccessibilityEvent event) {
      return event.getContentChangeTypes();
   }
}
