package com.ixdara.switchapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.StubServers;

/**
 * The one runner for every test and for the start, so that all share one sandbox, with the
 * stand-ins of stubs/ up.
 * Robolectric's sandbox loads a class from android-all whenever android-all has it. android-all 15 still has
 * 22 legacy org.apache.http classes (e.g. conn.ssl.SSLSocketFactory), which clash with httpclient 4.5 over HTTPS.
 * Not acquiring org.apache.http makes the sandbox delegate those to the class path, where httpclient/httpcore
 * must come before android-all (pom order). The stand-ins (package stubs) are not acquired either, so that
 * the tests reach the servers that this runner started.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServers.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stubs.")
                .build();
    }
}
