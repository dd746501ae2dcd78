package com.velvatec.androidtools.util;

public class Random implements iRandom {
    @Override
    public double Rand() {
        return Math.random();
    }

    /**
     * Integer.MIN_VALUE marks unfilled entries. The index range ends before the first such marker,
     * or at the last index when there is none.
     */
    public int RandPick(int[] list) {
        int lastFilled = list.length - 1;
        for (int i = 0; i < list.length; i++) {
            if (list[i] == Integer.MIN_VALUE) {
                lastFilled = Math.max(i - 1, 0);
                break;
            }
        }
        return list[Rand(0, lastFilled)];
    }

    /**
     * Both bounds inclusive. Rounding makes the ends half as likely: Rand(0,2) gives 0 for Rand()
     * below 0.25.
     */
    public int Rand(int min, int max) {
        return (int) Math.round(this.Rand() * (max - min) + min);
    }

    public int EXRand(int min, int max) {
        return (int) Math.round(this.Rand() * ((max - 1.0f) - min) + min);
    }
}
