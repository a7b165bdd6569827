/*
 * Holds one implementation of the nested interface d, chosen once in the static initializer from
 * the API level, and forwards the two static event accessors to it; the first static method only
 * wraps an event in k. On API 19 and later, calls go to the package class b; on earlier levels the
 * setter does nothing and the getter returns 0.
 */
package android.support.v4.h.a;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public class a {
   private static d a = null;

   public static k a(AccessibilityEvent event) {
      return new k(event);
   }

   public static void a(AccessibilityEvent event, int value) {
      a.a(event, value);
   }

   public static int b(AccessibilityEvent event) {
      return a.a(event);
   }

   static {
      // Levels 14 to 18 get a_2, which adds nothing to c, so they behave exactly like the pre-14
      // fallback.
      if(Build.VERSION.SDK_INT >= 19) {
         a = new b();
      } else if(Build.VERSION.SDK_INT >= 14) {
         a = new a_2();
      } else {
         a = new c();
      }

   }

   interface d {
      void a(AccessibilityEvent event, int value);

      int a(AccessibilityEvent event);
   }

   static class c implements d {
      public void a(AccessibilityEvent event, int value) {
      }

      public int a(AccessibilityEvent event) {
         return 0;
      }
   }

   static class a_2 extends c {
   }

   static class b extends a_2 {
      public void a(AccessibilityEvent event, int value) {
         android.support.v4.h.a.b.a(event, value);
      }

      public int a(AccessibilityEvent event) {
         return android.support.v4.h.a.b.a(event);
      }
   }
}
