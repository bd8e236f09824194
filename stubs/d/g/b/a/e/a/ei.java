// Stand-in for a Play services remote result listener (obfuscated d.g.b.a.e.a.ei): told a list of
// Uris (k3) or an error message (q).
package d.g.b.a.e.a;

import android.net.Uri;
import android.os.RemoteException;

import java.util.List;

public interface ei {
    void k3(List<Uri> uris) throws RemoteException;

    void q(String errorMessage) throws RemoteException;
}
