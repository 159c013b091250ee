/*
 * Holds the app's cloud messaging permission name as a string constant.
 */
package com.ralvitor.tictaktoe;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvitor.tictaktoe.permission.C2D_MESSAGE";
    }
}
