/*
 * Builds a Spring context from rabbitmq_receive.xml so the beans it defines start running; main
 * never closes it.
 */
package com.rendalix.base.mq.samples;

import com.rabbitmq.client.ConsumerCancelledException;

import java.io.IOException;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ReceiveTest {

	public static void main(String[] args) throws IOException, ConsumerCancelledException, InterruptedException {
		
		new ClassPathXmlApplicationContext("rabbitmq_receive.xml");
	}

}
