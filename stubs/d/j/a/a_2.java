// Stand-in for the undo/redo action stacks of the DrawingView library (not served): own code written
// from DrawingActivity's calls.
package d.j.a;

import java.util.ArrayList;
import java.util.List;

/** The undo stack b and the redo stack c of a DrawingView; the last element is the top. */
public class a_2 {
    public final List<b_2> b = new ArrayList<>();
    public final List<b_2> c = new ArrayList<>();

    /** Pushes action onto stack. */
    public void a(List<b_2> stack, b_2 action) {
        stack.add(action);
    }

    /** Pops the top action of stack. */
    public b_2 b(List<b_2> stack) {
        return stack.remove(stack.size() - 1);
    }
}
