/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant for code that refers to it.
 */
package com.lanrivel.thanksgiving;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanrivel.thanksgiving.C2D_MESSAGE";
    }
}
