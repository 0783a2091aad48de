// Stand-in for the LinkedME deep-link SDK (not served here), minified names as called: no deep link ever arrives.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    /** getInstance */
    public static LinkedME p() {
        return INSTANCE;
    }

    /** setImmediate: whether a pending deep link is handled at once; there never is one here. */
    public void b(boolean immediate) {
        this.immediate = immediate;
    }
}
