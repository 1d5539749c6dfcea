/*
 * Immutable value holding a URI, an fid, a refresh token, an AuthToken and an int response code,
 * with value-based equality, hashing and text. Both equals and hashCode treat a response code of 0
 * as a case of its own, so two instances are equal only when all five fields match under that
 * rule, and equal instances hash alike.
 */
package unnamed;

public final class InstallationResponse {
    public final String uri;
    public final String fid;
    public final String refreshToken;
    public final AuthToken authToken;
    public final int responseCode;

    public InstallationResponse(String uri, String fid, String refreshToken, AuthToken authToken, int responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallationResponse) {
            InstallationResponse installationResponse = (InstallationResponse) obj;
            String otherUri = installationResponse.uri;
            String ownUri = this.uri;
            String ownFid = this.fid;
            String otherFid = installationResponse.fid;
            // String and token fields are compared null-safely: two nulls match, but a null never
            // matches a non-null.
            if ((ownUri == null ? otherUri == null : ownUri.equals(otherUri)) && (ownFid == null ? otherFid == null : ownFid.equals(otherFid))) {
                String otherRefreshToken = installationResponse.refreshToken;
                String ownRefreshToken = this.refreshToken;
                AuthToken ownAuthToken = this.authToken;
                AuthToken otherAuthToken = installationResponse.authToken;
                if ((ownRefreshToken == null ? otherRefreshToken == null : ownRefreshToken.equals(otherRefreshToken)) && (ownAuthToken == null ? otherAuthToken == null : ownAuthToken.equals(otherAuthToken))) {
                    int otherCode = installationResponse.responseCode;
                    int ownCode = this.responseCode;
                    // Code 0 matches only code 0; any non-zero code is compared through
                    // IntEnums.same.
                    if (ownCode == 0) {
                        if (otherCode == 0) {
                            return true;
                        }
                    } else if (IntEnums.same(ownCode, otherCode)) {
                        return true;
                    }
                }
            }
            // Reached when any of the first four fields, or the codes, differ.
            return false;
        }
        return false;
    }

    public int hashCode() {
        String uri = this.uri;
        int codeHash = 0;
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003;
        // a null field contributes 0.
        int hashCode = ((uri == null ? 0 : uri.hashCode()) ^ 1000003) * 1000003;
        String fid = this.fid;
        int hashCode2 = (hashCode ^ (fid == null ? 0 : fid.hashCode())) * 1000003;
        String refreshToken = this.refreshToken;
        int hashCode3 = (hashCode2 ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        AuthToken authToken = this.authToken;
        int hashCode4 = (hashCode3 ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        int code = this.responseCode;
        // Code 0 adds nothing, in line with the way equals handles 0.
        if (code != 0) {
            codeHash = IntEnums.hash(code);
        }
        return hashCode4 ^ codeHash;
    }

    public String toString() {
        int code = this.responseCode;
        // Codes map to text as 1 to OK and 2 to BAD_CONFIG; anything else, including 0, prints the
        // word null.
        return "InstallationResponse{uri=" + this.uri + ", fid=" + this.fid + ", refreshToken=" + this.refreshToken + ", authToken=" + this.authToken + ", responseCode=" + (code != 1 ? code != 2 ? "null" : "BAD_CONFIG" : "OK") + "}";
    }
}
