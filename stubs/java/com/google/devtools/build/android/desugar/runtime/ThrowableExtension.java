// Stand-in for desugar's runtime library, which no registry serves.
package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for desugar's runtime (served by no registry): the one member that the app's
 * desugared code calls, printing the stack trace as Throwable itself does.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
