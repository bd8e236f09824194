// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (obfuscated d.g.d.t.o) and its
// Builder (o.b_2): the fetch timeout and the minimum fetch interval, both in seconds.
package d.g.d.t;

public class o {
    public final long fetchTimeoutSeconds;
    public final long minimumFetchIntervalSeconds;

    public o(b_2 builder) {
        this.fetchTimeoutSeconds = builder.a;
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        /** The fetch timeout in seconds. */
        public long a = 60L;
        private long minimumFetchIntervalSeconds = 12 * 60 * 60L;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 b(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Minimum fetch interval " + seconds + " is negative");
            }
            this.minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public o a() {
            return new o(this);
        }
    }
}
