/*
 * Returns the servlet request that Spring has bound to the current thread.
 */
package com.mibenex.base.core.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RequestContext {

    /**
     * 当前请求，不在请求中时为 null
     */
    public static HttpServletRequest getHttpServletRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a request thread, such as at startup or in a background task, the holder gives
        // no attributes, and non-servlet attributes fail the check too; both cases return null.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }
}
