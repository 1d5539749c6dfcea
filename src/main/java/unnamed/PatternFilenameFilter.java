package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * {@link FilenameFilter} instance for matching a filename using a {@link Pattern}.
 */
public final class PatternFilenameFilter implements FilenameFilter {

  public final Pattern pattern;

  public PatternFilenameFilter(Pattern pattern) {
    // A null pattern fails here, at construction, not at the first accept call.
    this.pattern = Objects.requireNonNull(pattern);
  }

  /**
   * Check if the pattern matches the filename. Ignores the directory.
   *
   * @param dir the directory that contains <code>filename</code>
   * @param filename the file name to check
   * @return <code>true</code> if and only if the name matches the pattern, otherwise <code>false
   *     </code>
   */
  @Override
  public final boolean accept(File dir, String filename) {
    // matches() needs the whole name to match: "a.*" accepts "abc", but "b" does not accept "abc".
    return pattern.matcher(filename).matches();
  }
}
