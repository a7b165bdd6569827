/*
 * Wraps an opaque record object and forwards each setter to a strategy chosen once per process
 * from the API level in the static initializer. The strategies form a chain e, a, b, d in which
 * each subclass overrides more calls: e ignores everything, a (API 14) sends the boolean setter
 * and the first three int setters to l, b (API 15) adds d and e through m, and d (API 16) adds
 * nothing, so it behaves like b. Equality and hash code depend only on the wrapped record, so two
 * wrappers around the same record compare equal and hash alike.
 */
package android.support.v4.h.a;

import android.os.Build;

public class k {
   private static c a = null;
   private final Object b;

   public k(Object record) {
      this.b = record;
   }

   public void a(boolean enabled) {
      a.a(this.b, enabled);
   }

   public void a(int value) {
      a.a(this.b, value);
   }

   public void b(int value) {
      a.b(this.b, value);
   }

   public void c(int value) {
      a.c(this.b, value);
   }

   public void d(int value) {
      a.d(this.b, value);
   }

   public void e(int value) {
      a.e(this.b, value);
   }

   public int hashCode() {
      // A wrapper around null hashes to 0, which matches equals treating two null records as
      // equal.
      return this.b == null?0:this.b.hashCode();
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other == null) {
         return false;
      } else if(this.getClass() != other.getClass()) {
         return false;
      } else {
         k that = (k)other;
         if(this.b == null) {
            if(that.b != null) {
               return false;
            }
         } else if(!this.b.equals(that.b)) {
            return false;
         }

         return true;
      }
   }

   static {
      // Branches run from the highest level down, so each device gets the most capable strategy
      // its level allows.
      if(Build.VERSION.SDK_INT >= 16) {
         a = new d();
      } else if(Build.VERSION.SDK_INT >= 15) {
         a = new b();
      } else if(Build.VERSION.SDK_INT >= 14) {
         a = new a();
      } else {
         a = new e();
      }

   }

   interface c {
      void a(Object record, int value);

      void b(Object record, int value);

      void c(Object record, int value);

      void d(Object record, int value);

      void e(Object record, int value);

      void a(Object record, boolean enabled);
   }

   static class d extends b {
   }

   static class b extends a {
      public void d(Object record, int value) {
         m.a(record, value);
      }

      public void e(Object record, int value) {
         m.b(record, value);
      }
   }

   static class a extends e {
      public void a(Object record, boolean enabled) {
         l.a(record, enabled);
      }

      public void a(Object record, int value) {
         l.a(record, value);
      }

      public void b(Object record, int value) {
         l.b(record, value);
      }

      public void c(Object record, int value) {
         l.c(record, value);
      }
   }

   /**
    * No-op base; below API 14 every setter on the wrapper is silently ignored.
    */
   static class e implements c {
      public void a(Object record, boolean enabled) {
      }

      public void a(Object record, int value) {
      }

      public void b(Object record, int value) {
      }

      public void c(Object record, int value) {
      }

      public void d(Object record, int value) {
      }

      public void e(Object record, int value) {
      }
   }
}
