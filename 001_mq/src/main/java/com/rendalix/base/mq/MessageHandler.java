/*
 * Per-message callback; returning false makes a consumer without autoAck reject and requeue the
 * message.
 */
package com.rendalix.base.mq;

import com.rabbitmq.client.BasicProperties;

public interface MessageHandler {
	boolean handleMessage(byte[] input,BasicProperties props);
}
