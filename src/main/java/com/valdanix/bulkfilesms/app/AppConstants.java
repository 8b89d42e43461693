/*
 * Holds a debug switch and the lower and upper SMS delay bounds, which are smaller while
 * debugging.
 */
package com.valdanix.bulkfilesms.app;

public class AppConstants {
    public static boolean Debug = false;

    public static int getSmsDelayMin(){
        return Debug ? 2 : 10;
    }

    public static int getSmsDelayMax(){
        return Debug ? 5 : 30;
    }
}
