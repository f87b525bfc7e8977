/*
 * Starts a set of queue consumers on one shared broker connection. run() opens the connection,
 * creates consumerCount consumers and starts a ConsumerMonitoring thread. addAConsumer, called
 * both at start and by that monitor, makes sure the connection works, looks up the handler bean by
 * messageHandlerId and runs a MessageReceiveServiceThread on a new thread, recording it by thread
 * name. The factory, messageHandlerId and queueName setters must be called before run.
 */
package com.rendalix.base.mq;

import com.rendalix.base.util.MySpringContextUtil;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class MessageReceiveService {
	// spring 依赖注入
	// 连接工厂
	protected ConnectionFactory factory;
	// 消息回调处理类的 bean id
	private String messageHandlerId;
	// connection类，此类为没有包括channel的连接
	private Connection connection;
	// 接收消息队列名称
	private String queueName = null;
	// 自动确认
	private boolean autoAck = false;
	// 队列持久化
	private boolean durable = true;
	// 消费者个数
	private int consumerCount = 1;
	// 消费者线程对象列表
	private ConcurrentHashMap<String, MessageReceiveServiceThread> threadObjectList = new ConcurrentHashMap<String, MessageReceiveServiceThread>();

	/**
	 * Blocks until a usable connection exists, retrying every 5000 ms on IOException. The
	 * connection is probed by opening and closing a channel; if it turns out to be closed, a new
	 * one replaces it, and later consumers then share that one.
	 */
	private void createConnection() {

		boolean createSucces = false;
		while (!createSucces) {
			try {
				if (connection == null) {
					connection = factory.newConnection();
				}
				Channel channel;
				try {
					channel = connection.createChannel();
					channel.close();
				} catch (AlreadyClosedException acex) {
					connection = factory.newConnection();
				}
				createSucces = true;
			} catch (IOException e) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public void run() {

		createConnection();
		// With consumerCount 3, three threads are started, each opening its own channel on the
		// same connection.
		for (int i = 0; i < consumerCount; i++) {
			addAConsumer();

		}
		Thread consumerMonitorThread = new Thread(new ConsumerMonitoring(this));
		consumerMonitorThread.start();
	}

	public void addAConsumer() {

		createConnection();
		MessageHandler handler = (MessageHandler) MySpringContextUtil.getBean(messageHandlerId);
		System.out.println(handler);
		MessageReceiveServiceThread threadObject = new MessageReceiveServiceThread(connection, handler, queueName,
				autoAck, durable);
		Thread thread = new Thread(threadObject);
		thread.start();
		// Keyed by the thread's name in the map the monitor scans; the entry is added after start,
		// so a thread that stops at once is still recorded and later replaced.
		threadObjectList.put(thread.getName(), threadObject);
	}

	public ConnectionFactory getFactory() {
		return factory;
	}

	public void setFactory(ConnectionFactory factory) {
		this.factory = factory;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public String getMessageHandlerId() {
		return messageHandlerId;
	}

	public void setMessageHandlerId(String messageHandlerId) {
		this.messageHandlerId = messageHandlerId;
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

	public ConcurrentHashMap<String, MessageReceiveServiceThread> getThreadObjectList() {
		return threadObjectList;
	}

	public void setThreadObjectList(ConcurrentHashMap<String, MessageReceiveServiceThread> threadObjectList) {
		this.threadObjectList = threadObjectList;
	}

}
