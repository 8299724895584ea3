package com.daldara.yflLibrary.java;

public class JavaStringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    /**
     * Cuts a name to max characters, with "..." when it was longer.
     */
    public static String getSubStringName(String name, int max) {
        if (isEmpty(name)) {
            return "";
        }
        return name.length() > max ? name.substring(0, max) + "..." : name;
    }
}
