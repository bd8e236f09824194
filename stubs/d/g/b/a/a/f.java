// Stand-in for the Google Mobile Ads AdRequest (obfuscated d.g.b.a.a.f) and its Builder (f.a_2).
// The callers build it with no options, so it holds none.
package d.g.b.a.a;

public class f {
    public f(a_2 builder) {
    }

    public static class a_2 {
        public a_2() {
        }
    }
}
