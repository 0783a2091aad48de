package com.bratevo.pipixiong;

import com.bratevo.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend replacement on a free loopback port for a test class, the base-URL setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static BackendServer server;

    /** Before the application is created: it reads the base URL setting at start. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(0).start();
        System.setProperty(PiPiXiongApplication.KEY_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty(PiPiXiongApplication.KEY_BASE_URL);
    }
}
