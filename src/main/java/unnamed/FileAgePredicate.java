/*
 * Accepts files whose last-modified time is at or after the cutoff, so a file stamped exactly at
 * the cutoff passes. A missing file reports a last-modified time of 0 and fails unless the cutoff
 * is 0 or less.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.function.Predicate;

public final class FileAgePredicate implements Predicate {
   public final long timestamp;

   public FileAgePredicate(long timestamp) {
      this.timestamp = timestamp;
   }

   @Override
   public final boolean test(Object candidate) {
      File file = (File) candidate;
      long lastModified = file.lastModified();
      file.getName();
      Log.isLoggable("FirebaseCrashlytics", 3);
      return lastModified >= this.timestamp;
   }
}
