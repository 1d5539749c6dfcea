/*
 * Writes the captured report bitmap to a fixed PNG in the cache, then opens the system share
 * chooser for it on the main thread. Each share overwrites the same file, and any failure is
 * printed while the share is silently skipped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.play.GameSuccessActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The report's share (TaskRunnable 9 captures it): the bitmap is written as a PNG to the cache
 * (background thread) and offered to other apps through the app's FileProvider.
 */
public final class ScreenshotSaveTask implements Runnable {
    public final GameSuccessActivity activity;
    public final Bitmap bitmap;
    public final int height;
    public final int width;
    public final Context context;

    public ScreenshotSaveTask(GameSuccessActivity activity, Bitmap bitmap, int height, int width, Context context) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.height = height;
        this.width = width;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            File dir = new File(context.getCacheDir(), "shared_reports");
            if (!dir.isDirectory() && !dir.mkdirs()) return;
            File file = new File(dir, "game_report.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The bitmap is recycled even when compression throws, so this task owns it and
                // nothing may use it after run.
                bitmap.recycle();
            }
            // The authority is the package name plus ".fileprovider", which must match the
            // provider declared for the app; the read-grant flag lets the receiving app open the
            // URI.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, context.getString(R.string.share_result));
            activity.runOnUiThread(() -> {
                if (!activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(chooser);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
