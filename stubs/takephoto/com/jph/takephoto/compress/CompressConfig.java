// Stand-in for TakePhoto (not served here): how a picked photo would be compressed (nothing is picked here).
package com.jph.takephoto.compress;

public class CompressConfig {

    public void setMaxSize(int maxSize) {
    }

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
