/*
 * Builds WindowInsetsWrapper values by working on a platform WindowInsets object. The no-arg
 * constructor starts from consumed insets found by reflection, and setSystemWindowInsets replaces
 * their system insets. build wraps the result and copies the per-type, stable and compat data onto
 * the wrapper's impl. Reflection lookups are cached in static fields shared by all instances.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class LegacyWindowInsetsCompat extends WindowInsetsCompatBase {
   /**
    * Cached reflective handles. Each Loaded flag is set after the first attempt whether or not the
    * lookup succeeded, so a failed lookup is not retried.
    */
   public static Field consumedField;
   public static boolean consumedFieldLoaded;
   public static Constructor insetsConstructor;
   public static boolean insetsConstructorLoaded;
   public FloatRange stableInsets;
   public WindowInsets insets;

   public LegacyWindowInsetsCompat() {
      this.insets = loadConsumedInsets();
   }

   public LegacyWindowInsetsCompat(WindowInsetsWrapper source) {
      super(source);
      this.insets = source.toWindowInsets();
   }

   /**
    * Prefers a copy of the static CONSUMED insets. If that field is missing or holds null, it
    * falls back to the WindowInsets(Rect) constructor with an empty Rect. It returns null when
    * both fail.
    */
   private static WindowInsets loadConsumedInsets() {
      if (!consumedFieldLoaded) {
         try {
            consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
         } catch (ReflectiveOperationException e) {
         }

         consumedFieldLoaded = true;
      }

      Field field = consumedField;
      if (field != null) {
         try {
            WindowInsets consumed = (WindowInsets)field.get(null);
            if (consumed != null) {
               // Returns a new instance built from CONSUMED rather than the static object itself.
               return new WindowInsets(consumed);
            }
         } catch (ReflectiveOperationException e) {
         }
      }

      if (!insetsConstructorLoaded) {
         try {
            insetsConstructor = WindowInsets.class.getConstructor(Rect.class);
         } catch (ReflectiveOperationException e) {
         }

         insetsConstructorLoaded = true;
      }

      Constructor constructor = insetsConstructor;
      if (constructor != null) {
         try {
            return (WindowInsets)constructor.newInstance(new Rect());
         } catch (ReflectiveOperationException e) {
            return null;
         }
      }

      return null;
   }

   @Override
   public WindowInsetsWrapper build() {
      // applyInsetTypes is called before insetsByType is read and copied onto the wrapper.
      this.applyInsetTypes();
      WindowInsetsWrapper result = WindowInsetsWrapper.fromInsets(null, this.insets);
      FloatRange[] typeInsets = this.insetsByType;
      InsetsBuilder impl = result.impl;
      impl.setOverriddenInsets(typeInsets);
      impl.setStableInsets(this.stableInsets);
      // Root insets are cleared on the new wrapper.
      impl.setRootInsets(null);
      impl.setCompatData(this.compatData);
      impl.setCompatState(this.compatState);
      return result;
   }

   @Override
   public void setStableInsets(FloatRange stableInsets) {
      this.stableInsets = stableInsets;
   }

   @Override
   public void setSystemWindowInsets(FloatRange systemInsets) {
      WindowInsets current = this.insets;
      // When no base insets could be created, the given system insets are dropped without error.
      if (current != null) {
         this.insets = current.replaceSystemWindowInsets(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
      }
   }
}
