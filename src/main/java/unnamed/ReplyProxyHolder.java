/*
 * ReplyProxy that holds the WebView support library's JavaScript reply proxy boundary interface,
 * stored unchanged in mProxy.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class ReplyProxyHolder extends ReplyProxy {
    public final JsReplyProxyBoundaryInterface mProxy;

    public ReplyProxyHolder(JsReplyProxyBoundaryInterface replyProxy) {
        mProxy = replyProxy;
    }

}
