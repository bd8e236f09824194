// Stand-in for the colour picker library's dialog button adapter (not served): own code written from
// the callers. As a dialog button listener it hands the wheel's selected colour to the a_2 listener.
package d.e.a.k;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    private final c_2 builder;
    private final a_2 listener;

    public b_2(c_2 builder, a_2 listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.p[0] = builder.c.getSelectedColor();
        listener.onClick(dialog, builder.p[0], builder.p);
    }
}
