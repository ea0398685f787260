/*
 * Holds custom permission names as string constants, grouped in a nested permission class for
 * lookup.
 */
package com.zenderia.app.bidrush;

public final class  Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="your.package.name.permission.C2D_MESSAGE";
        public static final String PUSH_BROADCAST="com.zenderia.app.bidrush.permission.PUSH_BROADCAST";
    }

}
