// Stand-in for the Google Mobile Ads AdError (obfuscated d.g.b.a.a.a_2). The ad service is not
// rebuilt: this only carries the code, message and domain of an error.
package d.g.b.a.a;

public class a_2 {
    private final int code;
    private final String message;
    private final String domain;

    public a_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain + " error " + code + ": " + message;
    }
}
