/*
 * Holds a global debug flag and writes elapsed-time lines, such as "load cost 12 ms", through
 * BaseLog at debug level.
 */
package com.mibenex.base.core.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * 调试开关与耗时记录
 */
public class DebugUtil {

    public static boolean isDebug = false;

    public static void addHereCostTime(String place, int milliseconds, HttpServletRequest request) {
        BaseLog.writeDebugLog(place + " cost " + milliseconds + " ms");
    }
}
