/*
 * Sample handler that prints each message body, its message id and the handling thread's id, then
 * returns true to report success.
 */
package com.rendalix.base.mq.samples;

import com.rendalix.base.mq.MessageHandler;
import com.rabbitmq.client.BasicProperties;

/**
 * 消息处理类
 */
public class MessageHandlerSample implements MessageHandler {

	@Override
	public boolean handleMessage(byte[] message, BasicProperties prop) {
		try {
			System.out.println("xyz message Handler:" + new String(message) + ",message Id is:" + prop.getMessageId() + ",thread is :" + Thread.currentThread().getId());
			return true;
		}catch (Throwable t){
		}
		// Reached only when printing throws, for example on a null prop, so failure is reported.
		return false ;
	}

}
