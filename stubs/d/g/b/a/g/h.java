// Stand-in for the Play services Task (obfuscated d.g.b.a.g.h), as the Remote Config stand-in and
// j3's task runner use it: a result that completes once, with completion listeners that are called
// on the main looper (at once if the task is already complete when the listener is added).
package d.g.b.a.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h<T> {
    private final List<c_2<T>> listeners = new ArrayList<>();
    private boolean complete;

    /** Adds a completion listener for the activity's screen. */
    public h<T> b(Activity activity, c_2<T> listener) {
        boolean done;
        synchronized (this) {
            done = complete;
            if (!done) {
                listeners.add(listener);
            }
        }
        if (done) {
            post(listener);
        }
        return this;
    }

    /** Completes the task with a result. */
    public void setResult(T value) {
        // The value is dropped here; a Play services Task keeps it for getResult.
        finish();
    }

    /** Completes the task with a failure. */
    public void setException(Exception e) {
        finish();
    }

    private void finish() {
        List<c_2<T>> toCall;
        synchronized (this) {
            complete = true;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2<T> listener : toCall) {
            post(listener);
        }
    }

    private void post(final c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(h.this);
            }
        });
    }
}
