/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.Obritra.free.btair;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.Obritra.free.btair.permission.C2D_MESSAGE";
    }
}
