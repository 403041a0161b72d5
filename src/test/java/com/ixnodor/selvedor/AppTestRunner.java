package com.ixnodor.selvedor;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * Starts the stand-in API server once per test JVM, before Robolectric creates the application, and points the
 * app's settings at it (the application's start already calls the API).
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        String url = ApiServer.start(0).url();
        System.setProperty("selvedor.api.url", url);
        System.setProperty("belrarex.video.url", url + "v1/video/%s/");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
