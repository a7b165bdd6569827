package android.support.v4.h.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * API 15 level: sets a record's maximum scroll positions. Like l, each method casts its argument
 * to AccessibilityRecord.
 */
class m {
   public static void a(Object record, int maxScrollX) {
      ((AccessibilityRecord)record).setMaxScrollX(maxScrollX);
   }

   public static void b(Object record, int maxScrollY) {
      ((AccessibilityRecord)record).setMaxScrollY(maxScrollY);
   }
}
