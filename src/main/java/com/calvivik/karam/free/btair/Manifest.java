/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.calvivik.karam.free.btair;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calvivik.karam.free.btair.permission.C2D_MESSAGE";
    }
}
