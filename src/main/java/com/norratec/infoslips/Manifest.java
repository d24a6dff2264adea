/*
 * Holds one app permission name as a constant string.
 */
package com.norratec.infoslips;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norratec.infoslips.permission.C2D_MESSAGE";
    }
}
