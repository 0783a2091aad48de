// Stand-in for the LinkedME deep-link SDK (not served here): no deep link ever arrives.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** Whether a pending deep link is handled at once; there never is one here. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
