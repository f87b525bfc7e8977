/*
 * Consumes one queue on its own channel and passes each delivery to a MessageHandler. run opens
 * the channel through open and then loops in receiveMessage. However it ends, running becomes
 * false, which the ConsumerMonitoring watchdog uses to replace it. Unless autoAck is set, each
 * message is acknowledged or rejected according to the handler's result.
 */
package com.rendalix.base.mq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConsumerCancelledException;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;

public class MessageReceiveServiceThread implements Runnable {
	private Connection connection;// connection类
	private MessageHandler messageHandler;// 回调函数
	private QueueingConsumer consumer;
	private Channel channel = null;// 接收信道
	private String queueName;// 队列名称
	private boolean autoAck;// 自动确认
	private boolean durable;// 队列持久化
	private int consumerCount = 1;// 消费者数量
	/**
	 * Volatile because the watchdog thread reads it and setRunning may be called from other
	 * threads; clearing it stops the loop only after the blocking nextDelivery returns.
	 */
	private volatile boolean running = true;// 线程是否正在运行

	public MessageReceiveServiceThread() {
		super();
	}

	public MessageReceiveServiceThread(Connection connection, MessageHandler messageHandler, String queueName,
			boolean autoAck, boolean durable) {
		super();
		this.connection = connection;
		this.messageHandler = messageHandler;
		this.queueName = queueName;
		this.autoAck = autoAck;
		this.durable = durable;
	}

	/**
	 * Declares the queue as non-exclusive and not auto-deleted with the given durability, then
	 * starts consuming into a QueueingConsumer buffer. Any failure is reported as false instead of
	 * thrown, so run can mark the thread stopped.
	 */
	private boolean open() {
		boolean success = false;
		try {
			channel = connection.createChannel();
			consumer = new QueueingConsumer(this.channel);

			channel.queueDeclare(queueName, isDurable(), false, false, null);
			// 每次只预取一条消息，确认后才接收下一条
			int prefetchCount = 1;
			channel.basicQos(prefetchCount);
			channel.basicConsume(queueName, isAutoAck(), consumer);
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	public void run() {
		try {
			if (!open()) {
				// 打开失败时标记为停止，由监控线程重新启动
				this.running = false;
				return;
			}
			receiveMessage();
		} catch (ConsumerCancelledException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// However the thread ends, it is marked stopped for the watchdog, and its channel is
			// closed so that a message it holds unacked goes back to the queue.
			this.running = false;
			try {
				if (channel != null && channel.isOpen()) {
					channel.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each pass blocks for one delivery. A broker shutdown stops the loop. Otherwise, without
	 * autoAck, a true result acks that single delivery and false rejects it with requeue so it can
	 * be delivered again, and a failed ack or reject stops the loop. Exceptions thrown by the
	 * handler itself are not caught here and end the thread through run's finally block.
	 */
	public void receiveMessage() throws ConsumerCancelledException, InterruptedException {
		while (this.running) {
			QueueingConsumer.Delivery delivery = null;
			try {
				delivery = consumer.nextDelivery();
			} catch (ShutdownSignalException sse) {
				sse.printStackTrace();
				this.running = false;
			}
			if (delivery != null && this.running) {
				boolean dealSuccess = this.messageHandler.handleMessage(delivery.getBody(), delivery.getProperties());
				if (!isAutoAck()) {
					try {
						if (dealSuccess) {
							channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);
						} else {
							channel.basicReject(delivery.getEnvelope().getDeliveryTag(), true);
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
						this.running = false;
					}
				}

			}
		}

	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public boolean isAutoAck() {
		return autoAck;
	}

	public void setAutoAck(boolean autoAck) {
		this.autoAck = autoAck;
	}

	public boolean isDurable() {
		return durable;
	}

	public void setDurable(boolean durable) {
		this.durable = durable;
	}

	public int getConsumerCount() {
		return consumerCount;
	}

	public void setConsumerCount(int consumerCount) {
		this.consumerCount = consumerCount;
	}

	public MessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setMessageHandler(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

}
