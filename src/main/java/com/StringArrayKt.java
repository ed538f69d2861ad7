package com;

import agc.StringArray;

public class StringArrayKt {
    /** The strings of a list from the library; null for no list. */
    public static String[] toArray(StringArray list) {
        if (list == null) return null;
        String[] strings = new String[(int) list.size()];
        for (int i = 0; i < strings.length; i++) strings[i] = list.get(i);
        return strings;
    }
}
