/*
 * Computes the scope set to request and hands it to each client. Required scopes from the client
 * settings are merged with the scopes of each optional API whose client key is absent from zabd.g;
 * when there are no client settings the set is empty.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.zaar;
import com.google.android.gms.common.api.internal.zaaz;
import com.google.android.gms.common.api.internal.zabd;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.zae;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ScopeSyncTask extends BaseScopeTask {
    public final zaar clientHolder;
    public final ArrayList clients;

    public ScopeSyncTask(zaar zaar, ArrayList arrayList) {
        super(zaar);
        this.clientHolder = zaar;
        this.clients = arrayList;
    }

    @Override // unnamed/BaseScopeTask
    public final void syncRequiredScopes() {
        Set set;
        zaar zaar = this.clientHolder;
        zabd zabd = zaar.a;
        zaaz zaaz = zabd.n;
        ClientSettings clientSettings = zaar.r;
        if (clientSettings == null) {
            set = Collections.EMPTY_SET;
        } else {
            // A new HashSet, so adding optional scopes leaves the set from getRequiredScopes
            // unchanged.
            HashSet hashSet = new HashSet(clientSettings.getRequiredScopes());
            Map zaa = clientSettings.zaa();
            Iterator it = zaa.keySet().iterator();
            while (it.hasNext()) {
                Api api = (Api) it.next();
                if (!zabd.g.containsKey(api.zac())) {
                    hashSet.addAll(((zae) zaa.get(api)).zaa);
                }
            }
            set = hashSet;
        }
        // Stored on zabd.n before the loop, because each getRemoteService call below reads the set
        // back from there.
        zaaz.p = set;
        ArrayList arrayList = this.clients;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((Api.Client) obj).getRemoteService(this.clientHolder.o, zabd.n.p);
        }
    }
}
