// Stand-in for UMP's request parameters (com.google.android.ump.ConsentRequestParameters).
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {}

    /**
     * Lacks the setters of UMP's Builder.
     */
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
