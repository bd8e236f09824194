// Stand-in for the Google Mobile Ads AdError (obfuscated d.g.b.a.a.a_2). The ad service is not
// rebuilt: callers only receive it.
package d.g.b.a.a;

/**
 * Empty here; the SDK's AdError carries a code, a message and a domain.
 */
public class a_2 {
}
