/*
 * Compares dotted version strings number by number to decide whether the local copy is new enough.
 */
package com.zennomex.hrms.utils;

public class VersionUtils {

    /** 本地版本不低于新版本时返回 true（打开本地），否则 false（下载）；按点分数字逐段比较 */
    public static boolean compare(String newVer, String localVer) {
        String[] n = part(newVer), l = part(localVer);
        for (int i = 0; i < Math.max(n.length, l.length); i++) {
            // Missing parts count as 0: 1.2 equals 1.2.0 and gives true, while new 1.10 over local
            // 1.9 gives false.
            long a = num(n, i), b = num(l, i);
            if (a != b) {
                return b > a;
            }
        }
        return true;
    }

    private static String[] part(String v) {
        return v == null ? new String[0] : v.trim().split("\\.");
    }

    private static long num(String[] p, int i) {
        if (i >= p.length) {
            return 0;
        }
        // Non-digits are stripped, so 2b reads as 2 and beta as 0.
        String d = p[i].replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }
}
