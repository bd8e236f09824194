/*
 * Forwards a callback's Uri result to ei.k3 and a failure's message to ei.q; a RemoteException
 * from either goes to j3.r3.
 */
package d.g.b.a.a.d0.a;

import android.net.Uri;
import android.os.RemoteException;

import d.g.b.a.e.a.ei;
import d.g.b.a.e.a.j3;
import d.g.b.a.e.a.ru1;

import java.util.Collections;

import javax.annotation.Nonnull;

public final class q implements ru1 {
    public final ei a;
    
    public q(ei resultListener) {
        this.a = resultListener;
    }

    @Override
    public final void a(@Nonnull Object uri) {
        try {
            // The single Uri is wrapped in an immutable one-element list so it reaches k3 as a
            // list, as p's results do.
            this.a.k3(Collections.singletonList((Uri) uri));
        } catch (RemoteException e) {
            j3.r3("", e);
        }
    }

    @Override
    public final void b(Throwable th) {
        try {
            // A null message becomes "Internal error: null".
            this.a.q("Internal error: ".concat(String.valueOf(th.getMessage())));
        } catch (RemoteException e) {
            j3.r3("", e);
        }
    }
}
