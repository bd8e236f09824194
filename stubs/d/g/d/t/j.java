// Stand-in for Firebase Remote Config (obfuscated d.g.d.t.j). There is no config server in this
// build: the values are the in-app defaults the caller sets from its XML resource
// (<entry><key>..</key><value>..</value></entry>), and a fetch completes with no remote values.
// Like the real service it needs no context from its caller: it reads the resources of the
// process's Application.
package d.g.d.t;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import d.g.b.a.g.h;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class j {
    private static final String TAG = "RemoteConfigStandIn";
    private static j instance;

    /** The background executor the config's own work runs on. */
    public final Executor c = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, String> defaults = new HashMap<>();

    /** The one instance of the app. */
    public static synchronized j e() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    /** Takes the settings; returns a task that is already complete. */
    public h<Void> j(o settings) {
        h<Void> task = new h<>();
        task.setResult(null);
        return task;
    }

    /** Sets the defaults from an XML resource of the app, replacing the ones set before. */
    public void m(int xmlResId) {
        // Parsing runs on the caller's thread and nothing signals its end, whereas Firebase's
        // setDefaultsAsync works in the background and returns a Task.
        Context context = ActivityThread.currentApplication();
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName())) {
                        if (key != null) {
                            parsed.put(key, value == null ? "" : value);
                        }
                        key = null;
                        value = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the defaults resource " + xmlResId, e);
            return;
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
    }

    /** The string value of the key, or an empty string when the key has none. */
    public synchronized String f(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    /** The boolean value of the key: true for "true", "1", "yes" or "on" (any case), else false. */
    public boolean d(String key) {
        // Firebase Remote Config also reads "t" and "y" as true; here they give false.
        String value = f(key).trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    /**
     * Fetches and activates. With no config server there is nothing new: the task completes with
     * false (no fetched values were activated) and the defaults stay in force.
     */
    public h<Boolean> c() {
        h<Boolean> task = new h<>();
        task.setResult(Boolean.FALSE);
        return task;
    }
}
