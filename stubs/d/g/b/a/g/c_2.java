// Stand-in for the Play services Task OnCompleteListener (obfuscated d.g.b.a.g.c_2): told on the
// main looper when a Task (h) is complete.
package d.g.b.a.g;

public interface c_2<T> {
    void onComplete(h<T> task);
}
