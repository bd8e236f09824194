// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (obfuscated d.g.d.t.o) and its
// Builder (o.b_2), which the caller fills with the fetch timeout and the minimum fetch interval.
// With no config server nothing reads them.
package d.g.d.t;

public class o {
    public static class b_2 {
        /** The fetch timeout in seconds. */
        public long a = 60L;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 b(long seconds) {
            // The interval is dropped here; Firebase's builder keeps it for the settings it
            // builds.
            return this;
        }

        public o a() {
            return new o();
        }
    }
}
