/*
 * Pauses the current thread and swallows interruption, so callers need no try block.
 */
package com.valdanix.bulkfilesms.helper;

public class ThreadHelper {

    public static void sleep(int milliseconds){
        try {
            Thread.sleep(milliseconds);
        }
        catch(Exception ex){}
    }
}
