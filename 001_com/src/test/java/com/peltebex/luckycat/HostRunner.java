/*
 * Runs the tests under Robolectric while keeping three of the program's own android.* packages out
 * of instrumentation, so they load as plain app classes. For each test method the class-loader
 * configuration starts from Robolectric's own and only adds these exclusions.
 */
package com.peltebex.luckycat;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the program's host. Robolectric instruments every class under android.* as the
 * framework's; the program's own packages there (android.support.shadow, android.shadow.branch,
 * android.support.a) are app code and are loaded as app code is, uninstrumented. (Instrumented,
 * an interface such as AdApiService gains a Robolectric interface, which Retrofit refuses.)
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The builder starts from a copy of the default configuration, so every other
        // instrumentation rule stays as Robolectric sets it; a package left off this list would be
        // instrumented as framework code.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentPackage("android.support.shadow")
                .doNotInstrumentPackage("android.shadow.branch")
                .doNotInstrumentPackage("android.support.a")
                .build();
    }
}
