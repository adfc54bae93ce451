// Stand-in for the NetworkBench APM marker annotation: marks a class as instrumented, nothing more.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
