// Stand-in for ffmpeg4android's command validation exception (obfuscated d.i.a.a_2): LoadJNI
// throws it, without running anything, for a command that is not an ffmpeg command line.
package d.i.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
