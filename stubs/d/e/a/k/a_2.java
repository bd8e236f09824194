// Stand-in for the colour picker library's ok-button listener (not served): own code written from
// the callers in DrawingActivity and AddVideoWatermarkActivity.
package d.e.a.k;

import android.content.DialogInterface;

public interface a_2 {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
