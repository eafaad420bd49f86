/*
 * Defines a custom permission name string for cloud-to-device messaging.
 */
package com.ixbevo.snyp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belritor.android.permission.C2D_MESSAGE";
    }
}
