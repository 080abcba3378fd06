/*
 * Stand-in for Firebase Performance (com.google.firebase.perf), which no registry serves: a trace
 * only starts and stops.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    public static Trace startTrace(String name) {
        Trace trace = new Trace();
        trace.start();
        return trace;
    }
}
