package adnetwork;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad networks' servers, shared by the stand-ins of the three ad SDKs. A load is
 * answered on the main looper once the caller's current call has returned: with no fill, unless a
 * test has set fill. It notes the units requested and the interstitials shown.
 */
public final class AdNetwork {
    public static boolean fill;
    public static final List<String> requested = new ArrayList<>();
    public static final List<String> shown = new ArrayList<>();

    public static void load(String unit, Runnable loaded, Runnable failed) {
        requested.add(unit);
        new Handler(Looper.getMainLooper()).post(fill ? loaded : failed);
    }
}
