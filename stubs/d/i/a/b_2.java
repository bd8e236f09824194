// Stand-in for ffmpeg4android's progress calculator (obfuscated d.i.a.b_2): reads the vk.log that
// LoadJNI writes and turns ffmpeg's last "time=" (or, without one, "frame=" over the frame rate)
// against the video's duration into a percentage.
package d.i.a;

import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");

    /** The last progress read; 0 starts the reading over for the next run. */
    public int a;
    private final File log;

    public b_2(String vkLogPath) {
        this.log = new File(vkLogPath);
    }

    /**
     * The progress of the run in percent: 0 while nothing is readable, at most 99 while ffmpeg
     * runs, and 100 once the log ends with its status line (the run is over, whatever its result).
     *
     * @param durationSeconds the input's duration in seconds
     * @param frameRate       the input's frames per second
     */
    public float a(int durationSeconds, int frameRate) {
        String tail = LoadJNI.readTail(log);
        if (tail == null) {
            return 0;
        }
        if (LoadJNI.findStatus(tail) != null) {
            a = 100;
            return a;
        }
        double seconds = -1;
        Matcher time = TIME.matcher(tail);
        while (time.find()) {
            seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                    + Double.parseDouble(time.group(3));
        }
        if (seconds < 0 && frameRate > 0) {
            Matcher frame = FRAME.matcher(tail);
            while (frame.find()) {
                seconds = Long.parseLong(frame.group(1)) / (double) frameRate;
            }
        }
        if (seconds >= 0 && durationSeconds > 0) {
            int progress = (int) Math.min(99, seconds * 100 / durationSeconds);
            a = Math.max(a, progress);
        }
        return a;
    }
}
