// Stand-in for a minified activity registry of an unknown library (not served here), as called: remembers the activities created.
package f.d;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class a {
    private static final a INSTANCE = new a();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
