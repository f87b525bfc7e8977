package com.rendalix.base.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring bean that keeps the context which created it, so that code outside the context can look
 * beans up by id.
 */
public class MySpringContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	// 根据 bean id 获取 bean
	public static Object getBean(String name) throws BeansException {
		return applicationContext.getBean(name);
	}
}
