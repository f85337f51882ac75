/*
 * Gives the current time and the millisecond gap between two dates; the gap is negative when later
 * precedes earlier.
 */
package com.mibenex.base.core.utils.time;

import java.util.Date;

public class DateUtil {

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * 两个时间相差的毫秒数
     */
    public static int getMillSecondDiff(Date later, Date earlier) {
        return (int) (later.getTime() - earlier.getTime());
    }
}
