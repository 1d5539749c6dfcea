/*
 * Stores the posted FCM token as tokenFCM only when the server answers with a 2xx status; failures
 * and other statuses leave the stored value unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The reply to the token POST of DispatchTask kind 15 (moved from MultiTypeHolder). */
public final class TokenSyncCallback implements Callback {
    public final Object extra;
    public final Object payload;

    public TokenSyncCallback(TokenSync extra, String payload) {
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int statusCode = response.code();
        // 200 or 204 passes, while 304 or 500 does not store the token.
        if (statusCode >= 200 && statusCode < 300) {
            ((TokenSync) this.extra).prefs.putString("tokenFCM", (String) this.payload);
        }
        // Closed on every status, releasing the response body and its connection.
        response.close();
    }
}
