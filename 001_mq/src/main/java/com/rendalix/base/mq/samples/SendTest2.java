/*
 * Loads rabbitmq_send.xml, fetches the messageSendSample bean and sends the bytes of "123" once,
 * printing the outcome.
 */
package com.rendalix.base.mq.samples;

import com.rendalix.base.mq.MQException;
import com.rendalix.base.mq.MessageSendService;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SendTest2 {
	
	public static void main(String[] args) {
		ApplicationContext applicationContext = new ClassPathXmlApplicationContext("rabbitmq_send.xml");
		MessageSendService messageSendSample = (MessageSendService) applicationContext.getBean("messageSendSample");
		
		String msgStr = "123";
		int cnt = 0;
		try {
			// Only a returned count of exactly 1 means success; 0 or any other count prints send
			// fail.
			cnt = messageSendSample.sendMessage(msgStr.getBytes(), "");
			if(cnt==1)
				System.out.println("send success");
			else
				System.out.println("send fail");
		} catch (MQException e) {
			// Failures are reported here, not rethrown.
			e.printStackTrace();
			System.out.println(e.getMessage());
		}

	}
}
