/*
 * Forwards messages to an SLF4J logger at debug level, so they appear only when debug logging is
 * enabled for this class.
 */
package com.mibenex.base.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseLog {

    private static final Logger log = LoggerFactory.getLogger(BaseLog.class);

    public static void writeDebugLog(String message) {
        log.debug(message);
    }
}
