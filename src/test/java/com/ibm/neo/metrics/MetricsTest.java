/*
 * Checks that Metrics picks its client from the factory class named by a system property. With
 * DelegatingMetricsClientFactory, counters and timers reach a recording client; with an unknown
 * factory name, nothing is recorded. Metrics.reset follows every change to the property so that
 * the next metric sees the change.
 */
package com.ibm.neo.metrics;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MetricsTest {

    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * A dynamic proxy for IMetricsClient that logs every call as the method name plus its argument
     * list, and returns null.
     */
    private IMetricsClient recorder() {
        return (IMetricsClient) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IMetricsClient.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    @AfterEach
    void noClient() {
        System.clearProperty(Metrics.PROP_METRICS_CLIENT_FACTORY);
        // Clearing the property and resetting keeps the factory chosen by one test from carrying
        // into the next.
        Metrics.reset();
    }

    @Test
    void counterAndTimerReachTheClientOfTheNamedFactory() {
        System.setProperty(Metrics.PROP_METRICS_CLIENT_FACTORY, DelegatingMetricsClientFactory.class.getName());
        Metrics.reset();
        DelegatingMetricsClientFactory.setDelegate(recorder());

        new CounterMetric("import.rows.%1$s").withArgs("csv").count(3);
        TimerMetric timer = new TimerMetric("import.time");
        timer.time(250);
        // A negative duration is reported as 0, as the third expected call shows.
        timer.time(-5);

        assertEquals(List.of("count[import.rows.csv, 3]", "time[import.time, 250]", "time[import.time, 0]"), calls);
    }

    @Test
    void unknownFactoryFallsBackToNoOp() {
        // The delegate is set before the bad factory name is chosen, so an empty call list proves
        // the delegate was never reached.
        DelegatingMetricsClientFactory.setDelegate(recorder());
        System.setProperty(Metrics.PROP_METRICS_CLIENT_FACTORY, "com.ibm.neo.metrics.NoSuchFactory");
        Metrics.reset();
        new CounterMetric("import.rows").count(1);
        assertTrue(calls.isEmpty());
        // The three-argument constructor throws IllegalArgumentException for 0.0 with a null third
        // argument.
        assertThrows(IllegalArgumentException.class, () -> new TimerMetric("import.time", 0.0, null));
    }
}
