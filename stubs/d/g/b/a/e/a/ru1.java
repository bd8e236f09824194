// Stand-in for a Play services future callback (obfuscated d.g.b.a.e.a.ru1): told a background
// result (a) or its failure (b).
package d.g.b.a.e.a;

public interface ru1 {
    void a(Object result);

    void b(Throwable failure);
}
