package com.rendalix.base.mq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.List;

/**
 * Publisher that opens its connection and channel lazily. It declares the exchange and bound
 * queues once per new channel and, with exchangedConfirm on, waits for a broker confirm on each
 * publish.
 */
public class MessageSendService {
	// 连接工厂
	protected ConnectionFactory factory;
	// connection
	private Connection connection;
	// 发布信道
	private Channel channel = null;
	// 交换机名称
	private String exchangeName;
	// 交换机类型， fanout/direct/topic。 header 无应用场景（可忽略）
	private String exchangeType = "direct";
	// 是否将交换机持久化
	private boolean exchangedurable = true;
	// 交换机是否确认
	private boolean exchangedConfirm = true;
	// 队列绑定列表
	private List<QueueBind> bindList;

	/**
	 * 
	 * @param msg
	 *            发送消息
	 * @param rountingKey
	 *            路由关键字
	 * @return 发送成功返回 1
	 * @throws MQException
	 *             发送失败时抛出
	 */
	public int sendMessage(byte[] msg, String rountingKey) throws MQException {
		// Returns 1 on success. Any failure, including a confirm timeout or nack, is rethrown as
		// MQException.
		int cnt = 0;
		try {
			this.open();
			AMQP.BasicProperties.Builder propsBuilder = new AMQP.BasicProperties.Builder();
			AMQP.BasicProperties prop = propsBuilder.build();
			this.channel.basicPublish(exchangeName, rountingKey, prop, msg);

			// Waits up to 3 * 1000 = 3000 ms for the broker's confirm, and throws on nack or
			// timeout. It needs a channel in confirm mode, which open() sets only when
			// exchangedConfirm is true, so without it no confirm is awaited.
			if (exchangedConfirm) {
				this.channel.waitForConfirmsOrDie(3 * 1000);
			}

			cnt = 1;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new MQException(t.getMessage());
		}
		return cnt;
	}

	public int sendMessage(byte[] msg) throws MQException {
		int cnt = 0;
		try {
			this.open();
			AMQP.BasicProperties.Builder propsBuilder = new AMQP.BasicProperties.Builder();
			AMQP.BasicProperties prop = propsBuilder.build();
			// Empty routing key, which suits fanout exchanges or bindings declared with an empty
			// key.
			this.channel.basicPublish(exchangeName, "", prop, msg);
			if (exchangedConfirm) {
				this.channel.waitForConfirmsOrDie(3 * 1000);
			}
			cnt = 1;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new MQException(t.getMessage());
		}
		return cnt;
	}

	/**
	 * Rebuilds the connection when it is missing or closed. A channel is created only when none
	 * is open, so the declarations run once per new channel.
	 */
	public void open() throws IOException {

		if ((this.connection == null) || (!this.connection.isOpen())) {
			if (this.connection != null) {
				System.out.println("connection status:" + this.connection.isOpen());
			}

			this.connection = this.factory.newConnection();
			// 旧信道属于已关闭的连接，需要重新创建
			this.channel = null;
		}
		if ((this.channel == null) || (!this.channel.isOpen())) {
			this.channel = this.connection.createChannel();

			this.channel.exchangeDeclare(exchangeName, exchangeType, exchangedurable);

			// 队列绑定
			if (bindList != null) {

				for (QueueBind qb : bindList) {
					// Redeclaring a queue with settings that differ from the broker's copy causes
					// the channel to fail.
					channel.queueDeclare(qb.getQueueName(), qb.isDurable(), false, false, null);

					for (String key : qb.getBindingKey()) {
						channel.queueBind(qb.getQueueName(), exchangeName, key);
					}
				}
			}

			if (exchangedConfirm) {
				// Confirm mode must be on before publishing for waitForConfirmsOrDie to work.
				this.channel.confirmSelect();
				this.channel.addConfirmListener(new MyConfirmListener());
			}
		}
	}

	/**
	 * Closes the channel before its connection. Nulling the fields makes the next open() rebuild
	 * both.
	 */
	public void close() throws IOException {
		if ((this.channel != null) && (this.channel.isOpen())) {
			this.channel.close();
			this.channel = null;
		}
		if ((this.connection != null) && (this.connection.isOpen())) {
			this.connection.close();
			this.connection = null;
		}
	}

	public ConnectionFactory getFactory() {
		return factory;
	}

	public void setFactory(ConnectionFactory factory) {
		this.factory = factory;
	}

	public boolean isExchangedurable() {
		return exchangedurable;
	}

	public void setExchangedurable(boolean exchangedurable) {
		this.exchangedurable = exchangedurable;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public String getExchangeName() {
		return exchangeName;
	}

	public void setExchangeName(String exchangeName) {
		this.exchangeName = exchangeName;
	}

	public boolean isExchangedConfirm() {
		return exchangedConfirm;
	}

	public void setExchangedConfirm(boolean exchangedConfirm) {
		this.exchangedConfirm = exchangedConfirm;
	}

	public List<QueueBind> getBindList() {
		return bindList;
	}

	public void setBindList(List<QueueBind> bindList) {
		this.bindList = bindList;
	}
}
