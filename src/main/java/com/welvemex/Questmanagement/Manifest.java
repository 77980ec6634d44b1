/*
 * Declares the C2D_MESSAGE permission name as a constant string.
 */
package com.welvemex.Questmanagement;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.james.Questmanagement.permission.C2D_MESSAGE";
    }
}
