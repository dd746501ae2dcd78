/*
 * Mutable pair of two independently typed values in public fields.
 */
package com.velvatec.androidtools.util;

public class Tuple<S1, S2> {

    public S1 part1;
    public S2 part2;

    public Tuple(S1 s1, S2 s2) {
        this.part1 = s1;
        this.part2 = s2;
    }
}
