/*
 * Immutable value holding a session id, a timestamp and a map of extra keys, with equality,
 * hashing and text all built from those three fields.
 */
package unnamed;

import java.util.Map;

public final class EventMetadata {
  public final String sessionId;
  public final long timestamp;
  public final Map additionalCustomKeys;

  public EventMetadata(String sessionId, long timestamp, Map additionalCustomKeys) {
    // Calling getClass throws a NullPointerException here when the map is null, so the map field
    // is never null afterwards.
    additionalCustomKeys.getClass();
    this.sessionId = sessionId;
    this.timestamp = timestamp;
    this.additionalCustomKeys = additionalCustomKeys;
  }

  @Override
  public final boolean equals(Object o) {
    if (this != o) {
      if (o instanceof EventMetadata) {
        EventMetadata other = (EventMetadata) o;
        if (sessionId.equals(other.sessionId)
            && timestamp == other.timestamp
            && java.util.Objects.equals(additionalCustomKeys, other.additionalCustomKeys)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Combines hashes in base 31: with a sessionId hash of 1, timestamp 0 and an empty map, the
    // result is (31 + 0) * 31 + 0 = 961.
    int result = sessionId.hashCode() * 31;
    int withTimestamp = (result + Long.hashCode(timestamp)) * 31;
    return additionalCustomKeys.hashCode() + withTimestamp;
  }

  @Override
  public final String toString() {
    return "EventMetadata(sessionId=" + sessionId + ", timestamp=" + timestamp
        + ", additionalCustomKeys=" + additionalCustomKeys + ")";
  }
}
