/*
 * Publisher confirm listener whose ack and nack callbacks do nothing; MessageSendService checks
 * outcomes by waiting for confirms instead.
 */
package com.rendalix.base.mq;

import com.rabbitmq.client.ConfirmListener;

import java.io.IOException;

public class MyConfirmListener implements ConfirmListener {
	public void handleAck(long deliveryTag, boolean multiple) throws IOException {
	}

	public void handleNack(long deliveryTag, boolean multiple) throws IOException {
	}
}
