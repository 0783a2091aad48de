package com.bratevo.pipixiong.event;

/**
 * Result of the real-person check started from a web page, as WebJsBridge maps it: 2 passed,
 * 1 failed, 0 in review, -1 not started, -2 error, -3 unknown. The page is told through
 * renderByStatus(status).
 */
public class CertificationResultEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public CertificationResultEvent setstatus(int status) {
        this.status = status;
        return this;
    }
}
