/*
 * Handles a dialog button click by branching on an action code fixed at construction, not on the
 * `which` button index. Code 1 builds a VIEW intent for the static URI `ok0.q`, tags it with a
 * null Custom Tabs session and the owner's package name, and passes it to the owner's launcher
 * `g`. Code 2 starts a suspend task for the owner in the owner's launch scope on the standard
 * dispatcher. Any other code sets the owner's flag `k` to false.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class ClickActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ads_mobile_sdk.ok0 owner;

    public ClickActionListener(ads_mobile_sdk.ok0 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        ads_mobile_sdk.ok0 owner = this.owner;
        switch (action) {
            case 1:
                ads_mobile_sdk.o21 launcher = owner.g;
                Uri uri = ads_mobile_sdk.ok0.q;
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                Bundle extras = new Bundle();
                // The session key is stored even with a null binder, because Custom Tabs treats an
                // intent carrying this key as a custom-tab request.
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                String packageName = owner.p;
                if (packageName != null) {
                    extras.putString("com.android.browser.application_id", packageName);
                    intent.putExtras(extras);
                    launcher.a(intent);
                    return;
                }

                // `p` is read before use; when it is still null this reports the uninitialized
                // `packageName`, and the `throw null` after it only ends the branch for the
                // compiler.
                LateinitChecks.throwUninitialized("packageName");
                throw null;
            case 2:
                LaunchScope scope = owner.b;
                ads_mobile_sdk.ak0 task = new ads_mobile_sdk.ak0(owner, null, 1);
                // Calling `getClass()` on the scope throws NullPointerException when the scope is
                // null, before anything is launched.
                scope.getClass();
                SuspendBlock block = new SuspendBlock(task, null, 2);
                Launcher.launch(scope, DispatcherSet.standard, null, block, 2);
                return;
            default:
                owner.getClass();
                owner.k.set(false);
                return;
        }
    }
}
