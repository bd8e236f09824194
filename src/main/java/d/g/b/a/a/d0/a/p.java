/*
 * Forwards a callback's ArrayList result to ei.k3 and a failure's message to ei.q; a
 * RemoteException from either goes to j3.r3.
 */
package d.g.b.a.a.d0.a;

import android.os.RemoteException;

import d.g.b.a.e.a.ei;
import d.g.b.a.e.a.j3;
import d.g.b.a.e.a.ru1;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public final class p implements ru1 {
    public final ei a;

    public p(ei resultListener) {
        this.a = resultListener;
    }

    @Override
    public final void a(@Nonnull Object arrayList) {
        try {
            // The cast throws ClassCastException if the value is not an ArrayList.
            this.a.k3((ArrayList) arrayList);
        } catch (RemoteException e) {
            j3.r3("", e);
        }
    }

    @Override
    public final void b(Throwable th) {
        try {
            // A null message becomes "Internal error: null" through String.valueOf.
            this.a.q("Internal error: ".concat(String.valueOf(th.getMessage())));
        } catch (RemoteException e) {
            j3.r3("", e);
        }
    }
}
