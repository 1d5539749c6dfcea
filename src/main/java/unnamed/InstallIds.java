/*
 * Immutable trio of two installation ids and an auth token in which only crashlyticsInstallId is
 * required. Equality, hashing and text cover all three fields, and null optional fields match each
 * other.
 */
package unnamed;

public final class InstallIds {
  public final String crashlyticsInstallId;

  public final String firebaseInstallationId;
  public final String firebaseAuthenticationToken;

  public InstallIds(
      String crashlyticsInstallationId,
      String firebaseInstallationId,
      String firebaseAuthenticationToken) {
    // Rejecting a null first id here lets equals and hashCode call it without null checks later.
    if (crashlyticsInstallationId == null) {
      throw new NullPointerException("Null crashlyticsInstallId");
    }
    this.crashlyticsInstallId = crashlyticsInstallationId;
    this.firebaseInstallationId = firebaseInstallationId;
    this.firebaseAuthenticationToken = firebaseAuthenticationToken;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof InstallIds) {
      InstallIds that = (InstallIds) obj;
      // Two missing firebaseInstallationId or token values count as equal; one present and one
      // missing do not.
      return this.crashlyticsInstallId.equals(that.crashlyticsInstallId)
          && (this.firebaseInstallationId == null
              ? that.firebaseInstallationId == null
              : this.firebaseInstallationId.equals(that.firebaseInstallationId))
          && (this.firebaseAuthenticationToken == null
              ? that.firebaseAuthenticationToken == null
              : this.firebaseAuthenticationToken.equals(that.firebaseAuthenticationToken));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplies by 1000003 and XORs in each field's hash, using 0 for a null optional field, so
    // objects equal under equals hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= crashlyticsInstallId.hashCode();
    h$ *= 1000003;
    h$ ^= (firebaseInstallationId == null) ? 0 : firebaseInstallationId.hashCode();
    h$ *= 1000003;
    h$ ^= (firebaseAuthenticationToken == null) ? 0 : firebaseAuthenticationToken.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("InstallIds{");
    builder.append("crashlyticsInstallId=").append(this.crashlyticsInstallId);
    builder.append(", firebaseInstallationId=").append(this.firebaseInstallationId);
    builder.append(", firebaseAuthenticationToken=");
    return builder.append(this.firebaseAuthenticationToken).append("}").toString();
  }
}
