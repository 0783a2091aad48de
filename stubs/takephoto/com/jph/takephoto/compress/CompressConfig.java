// Stand-in for TakePhoto (not served here): how a picked photo would be compressed (it is handed on as it is).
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
