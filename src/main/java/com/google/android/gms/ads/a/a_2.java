/*
 * Holds seven public int constants in a nested static class, which other code reads by name and
 * never changes.
 */
package com.google.android.gms.ads.a;

public final class a_2 {

    // Resource identifiers.
    public static final class a_3 {
        /**
         * The values rise by one from s1 to s7, so no two names share a number.
         */
        public static final int s1 = 2131492929;
        public static final int s2 = 2131492930;
        public static final int s3 = 2131492931;
        public static final int s4 = 2131492932;
        public static final int s5 = 2131492933;
        public static final int s6 = 2131492934;
        public static final int s7 = 2131492935;
    }
}
