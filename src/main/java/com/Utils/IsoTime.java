package com.Utils;

/**
 * The camera's exposure limits for the capture hooks: the longest exposure (ms) and the ISO
 * levels, as multiples of the lowest ISO.
 */
public class IsoTime {
    public static float shotMaxTime;
    public static float shotMaxISO;
    public static float iso500, iso400, iso300, iso200;
}
