/*
 * Spring calls setApplicationContext when it creates this component. The context is kept in a
 * static field, so static code can look beans up by name or by type.
 */
package com.mibenex.base.core.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存 Spring 上下文，供静态代码取 Bean
 */
@Component
public class AppUtil implements ApplicationContextAware {

    /**
     * Null until Spring has created this bean; either getBean called before then throws
     * NullPointerException.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }
}
