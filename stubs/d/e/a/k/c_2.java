// Stand-in for the colour picker library's dialog builder (not served): own code written from the
// callers in DrawingActivity and AddVideoWatermarkActivity. a is the AlertDialog.Builder the callers
// set title and buttons on, c the colour wheel, p the initial colour (p[0]); a() builds the dialog.
package d.e.a.k;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class c_2 {
    public final AlertDialog.Builder a;
    public final d.e.a.c_2 c;
    public final Integer[] p = new Integer[1];

    public c_2(Context context) {
        a = new AlertDialog.Builder(context);
        c = new d.e.a.c_2(context);
    }

    public AlertDialog a() {
        if (p[0] != null) {
            c.setInitialColor(p[0]);
        }
        a.setView(c);
        return a.create();
    }
}
