package unnamed;

import java.util.Locale;

/**
 * Formats a time in milliseconds as m:ss (h:mm:ss from an hour on); negative times show as 0:00.
 */
public class TimeFormatter {
    public static String format(long timeMs) {
        long seconds = Math.max(0, timeMs) / 1000;
        long h = seconds / 3600;
        long m = (seconds / 60) % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }
}
