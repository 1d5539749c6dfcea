/*
 * Receives WebView download requests and ignores every argument, so this listener starts or
 * records no download.
 */
package unnamed;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener
{
  @Override
  public final void onDownloadStart(
      String url,
      String userAgent,
      String contentDisposition,
      String mimetype,
      long contentLength)
  {
    /* no-op */
  }
}
