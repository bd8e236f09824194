// Stand-in for the colour picker library's colour-selected listener (not served): own code written
// from the callers in DrawingActivity and AddVideoWatermarkActivity.
package d.e.a;

public interface f {
    void onColorSelected(int selectedColor);
}
