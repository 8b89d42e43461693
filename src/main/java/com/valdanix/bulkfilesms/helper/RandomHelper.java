package com.valdanix.bulkfilesms.helper;

import java.util.Random;

public class RandomHelper {

    private static Random random = new Random();

    // a whole number from min to max, both included
    public static int randomNumber(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
