package com.rendalix.base.mq;

import java.util.List;

/**
 * A queue that MessageSendService declares and binds to its exchange under each binding key.
 */
public class QueueBind {
	// 队列名称
	private String queueName;
	// 队列持久化
	private boolean durable = true;
	// 路由关键字列表
	private List<String> bindingKey;

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public boolean isDurable() {
		return durable;
	}

	public void setDurable(boolean durable) {
		this.durable = durable;
	}

	public List<String> getBindingKey() {
		return bindingKey;
	}

	public void setBindingKey(List<String> bindingKey) {
		this.bindingKey = bindingKey;
	}
}
