/*
 * Casts the opaque record to AccessibilityRecord and applies one setter per method: scrollable
 * flag, item count, scroll X or scroll Y. Any object that is not an AccessibilityRecord fails with
 * a ClassCastException.
 */
package android.support.v4.h.a;

import android.view.accessibility.AccessibilityRecord;

class l {
   public static void a(Object record, boolean scrollable) {
      ((AccessibilityRecord)record).setScrollable(scrollable);
   }

   public static void a(Object record, int itemCount) {
      ((AccessibilityRecord)record).setItemCount(itemCount);
   }

   public static void b(Object record, int scrollX) {
      ((AccessibilityRecord)record).setScrollX(scrollX);
   }

   public static void c(Object record, int scrollY) {
      ((AccessibilityRecord)record).setScrollY(scrollY);
   }
}
