/*
 * Stand-in for Firebase Performance (com.google.firebase.perf), which no registry serves: a trace
 * only starts and stops.
 */
package com.google.firebase.perf.metrics;

public class Trace {
    public void start() {
    }

    public void stop() {
    }
}
