/*
 * Static build identifiers; Parameters.getVersion appends version to its text.
 */
package com;

public class Version {

    public static String buildDate = "2024-10-01 00:57";

    public static String buildVersion = "8ca59f4242";
    
    public static String version = "V13";

}
