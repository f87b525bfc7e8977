/*
 * Integration tests that drive MessageSendService and MessageReceiveService against a live local
 * broker. Each test builds its sender first through sender(), which empties the queue of earlier
 * runs, and then a receiver through receiver(), which points MySpringContextUtil at a fresh
 * context holding this test's RecordingHandler. Deliveries are recorded in handler.bodies in
 * arrival order, and next() takes them one at a time. Bodies must be unique within a test, because
 * the handler's fail and throw switches act only on a body's first delivery.
 */
package com.rendalix.base.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

import com.rabbitmq.client.BasicProperties;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rendalix.base.util.MySpringContextUtil;

/**
 * Runs against the RabbitMQ broker on localhost:5672 that .ci/run starts.
 */
public class MessagingTest {
	/**
	 * JUnit makes a new test object per test method, so each test gets its own handler, and every
	 * consumer that receiver() starts shares it.
	 */
	private RecordingHandler handler = new RecordingHandler();

	@Test
	public void samplesSendAndReceiveThroughTheShippedXml() throws Exception {
		// The receiver defined in the shipped XML reports deliveries only by printing, so stdout
		// is captured here and printed with auto-flush so that each line can be seen at once.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// This context is never closed, so its consumers keep running while the send context
			// publishes.
			new ClassPathXmlApplicationContext("rabbitmq_receive.xml");
			MessageSendService sender = (MessageSendService) new ClassPathXmlApplicationContext("rabbitmq_send.xml")
					.getBean("messageSendSample");
			// nanoTime makes the body unique, so printed text from another run cannot satisfy the
			// check.
			String body = "sample " + System.nanoTime();
			assertEquals(1, sender.sendMessage(body.getBytes(), ""));
			// This waits at most 100 rounds of 100 ms, about 10 s. The trailing comma keeps a body
			// that is a prefix of another body from matching.
			for (int i = 0; i < 100 && !printed.toString().contains("xyz message Handler:" + body + ","); i++) {
				Thread.sleep(100);
			}
			assertTrue(printed.toString().contains("xyz message Handler:" + body + ","));
		} finally {
			// Restores stdout even when an assertion fails, so later tests print normally.
			System.setOut(out);
		}
	}

	@Test
	public void sendsWithAndWithoutKeyAndReopensAfterClose() throws Exception {
		MessageSendService sender = sender("test.send");
		receiver("test.send", false, 1);
		assertEquals(1, sender.sendMessage(bytes("with key"), "test.send"));
		// The one-argument overload must also reach the queue, which sender() binds under both its
		// own name and the empty key.
		assertEquals(1, sender.sendMessage(bytes("without key")));
		assertEquals("with key", handler.next());
		assertEquals("without key", handler.next());
		sender.close();
		// sendMessage still returns 1 after close(), so the test expects sending to reopen the
		// sender without an explicit open().
		assertEquals(1, sender.sendMessage(bytes("after close")));
		assertEquals("after close", handler.next());
	}

	@Test
	public void acksOrRequeuesByTheHandlerResult() throws Exception {
		MessageSendService sender = sender("test.ack");
		receiver("test.ack", false, 1);
		// With a prefetch of one, the second message only comes once the first is acked.
		sender.sendMessage(bytes("one"));
		sender.sendMessage(bytes("two"));
		assertEquals("one", handler.next());
		assertEquals("two", handler.next());
		// From here each body is refused on its first delivery. The test expects it back once more
		// before the next body, so "three" and "four" each appear twice, in order.
		handler.failFirst = true;
		sender.sendMessage(bytes("three"));
		sender.sendMessage(bytes("four"));
		assertEquals("three", handler.next());
		assertEquals("three", handler.next());
		assertEquals("four", handler.next());
		assertEquals("four", handler.next());
		// No more deliveries within a second and no ready messages means the second delivery of
		// each body was acked.
		assertNull(handler.bodies.poll(1, TimeUnit.SECONDS));
		assertEquals(0, readyMessages("test.ack"));
	}

	@Test
	public void autoAckDoesNotRequeueARejectedMessage() throws Exception {
		MessageSendService sender = sender("test.autoack");
		receiver("test.autoack", true, 1);
		// With auto-ack, refusing the first delivery must not bring it back, so each body is seen
		// only once.
		handler.failFirst = true;
		sender.sendMessage(bytes("one"));
		sender.sendMessage(bytes("two"));
		assertEquals("one", handler.next());
		assertEquals("two", handler.next());
		assertNull(handler.bodies.poll(1, TimeUnit.SECONDS));
		assertEquals(0, readyMessages("test.autoack"));
	}

	@Test
	public void watchdogReplacesConsumersOfAClosedConnection() throws Exception {
		MessageSendService sender = sender("test.watchdog");
		MessageReceiveService receiver = receiver("test.watchdog", false, 2);
		// The old connection and the consumer names are recorded before the close, so replaced()
		// can require all-new consumers.
		Connection closed = receiver.getConnection();
		Set<String> before = new HashSet<String>(receiver.getThreadObjectList().keySet());
		closed.close();
		// The deadline is 15 s, longer than the 10 s watchdog round.
		long deadline = System.currentTimeMillis() + 15000;
		while (!replaced(receiver, before)) {
			if (System.currentTimeMillis() > deadline) {
				fail("consumers not replaced: " + receiver.getThreadObjectList().keySet());
			}
			Thread.sleep(200);
		}
		assertNotSame(closed, receiver.getConnection());
		assertTrue(receiver.getConnection().isOpen());
		sender.sendMessage(bytes("after restart"));
		assertEquals("after restart", handler.next());
	}

	@Test
	public void sendsWithoutConfirmsAndAfterTheBrokerClosedTheChannel() throws Exception {
		MessageSendService sender = sender("test.channel");
		receiver("test.channel", false, 1);
		sender.close();
		sender.setExchangedConfirm(false);
		// With publisher confirms off, the test still expects 1 as the return value, and the
		// message is delivered.
		assertEquals(1, sender.sendMessage(bytes("unconfirmed")));
		assertEquals("unconfirmed", handler.next());
		sender.setExchangedConfirm(true);
		sender.close();
		sender.open();
		// Publishing to a deleted exchange makes the broker close the channel, not the connection.
		Connection connection = factory().newConnection();
		// The exchange is deleted from a separate connection, so the sender's own channel does not
		// see the delete.
		connection.createChannel().exchangeDelete("test.channel");
		connection.close();
		try {
			sender.sendMessage(bytes("lost"));
			fail("published to a deleted exchange");
		} catch (MQException expected) {
		}
		// The send right after the failure must succeed without open(), and its message must still
		// reach the queue.
		assertEquals(1, sender.sendMessage(bytes("on a new channel")));
		assertEquals("on a new channel", handler.next());
	}

	@Test
	public void watchdogReplacesAConsumerWhoseHandlerThrew() throws Exception {
		MessageSendService sender = sender("test.throw");
		receiver("test.throw", false, 1);
		// The handler records "one" and then throws, so that delivery is never acked.
		handler.throwFirst = true;
		sender.sendMessage(bytes("one"));
		assertEquals("one", handler.next());
		// The message comes back through the replacement, within the watchdog's 10 s round.
		assertEquals("one", handler.bodies.poll(25, TimeUnit.SECONDS));
	}

	@Test(expected = MQException.class)
	public void sendingWithoutABrokerThrows() throws Exception {
		// Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so
		// the connection fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		MessageSendService sender = new MessageSendService();
		ConnectionFactory factory = factory();
		factory.setPort(port);
		sender.setFactory(factory);
		sender.setExchangeName("test.nobroker");
		// No open() is called first, so the connection attempt happens inside sendMessage and must
		// surface as MQException.
		sender.sendMessage(bytes("lost"));
	}

	/**
	 * True only when the consumer map holds exactly getConsumerCount() entries, none of their
	 * names was present before the close, and every entry is running.
	 */
	private boolean replaced(MessageReceiveService receiver, Set<String> before) {
		Set<String> names = receiver.getThreadObjectList().keySet();
		if (names.size() != receiver.getConsumerCount()) {
			return false;
		}
		for (String name : names) {
			if (before.contains(name) || !receiver.getThreadObjectList().get(name).isRunning()) {
				return false;
			}
		}
		return true;
	}

	private static ConnectionFactory factory() {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("localhost");
		return factory;
	}

	private static byte[] bytes(String body) {
		return body.getBytes(StandardCharsets.UTF_8);
	}

	/** A sender on an exchange of the queue's name, bound under the queue's name and the empty key. */
	private static MessageSendService sender(String queue) throws Exception {
		Connection connection = factory().newConnection();
		// Deleting the queue drops messages from earlier runs, so ready counts and delivery order
		// start from empty.
		connection.createChannel().queueDelete(queue);
		connection.close();
		QueueBind bind = new QueueBind();
		bind.setQueueName(queue);
		bind.setBindingKey(Arrays.asList(queue, ""));
		MessageSendService sender = new MessageSendService();
		sender.setFactory(factory());
		sender.setExchangeName(queue);
		sender.setBindList(Arrays.asList(bind));
		sender.open();
		return sender;
	}

	private static int readyMessages(String queue) throws Exception {
		Connection connection = factory().newConnection();
		try {
			// A passive declare only reads the queue's ready-message count and does not create the
			// queue.
			return connection.createChannel().queueDeclarePassive(queue).getMessageCount();
		} finally {
			connection.close();
		}
	}

	private MessageReceiveService receiver(String queue, boolean autoAck, int consumerCount) {
		GenericApplicationContext context = new GenericApplicationContext();
		// refresh() passes this context to MySpringContextUtil.setApplicationContext, replacing
		// its static context. After that, getBean("recordingHandler") returns this test's handler.
		context.registerBean("recordingHandler", MessageHandler.class, () -> handler);
		context.registerBean(MySpringContextUtil.class);
		context.refresh();
		MessageReceiveService receiver = new MessageReceiveService();
		receiver.setFactory(factory());
		receiver.setMessageHandlerId("recordingHandler");
		receiver.setQueueName(queue);
		receiver.setAutoAck(autoAck);
		receiver.setConsumerCount(consumerCount);
		receiver.run();
		return receiver;
	}

	private static class RecordingHandler implements MessageHandler {
		private BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
		private Set<String> seen = ConcurrentHashMap.newKeySet();
		// When set, the first delivery of each body is refused, or makes the handler throw.
		private volatile boolean failFirst = false;
		private volatile boolean throwFirst = false;

		public boolean handleMessage(byte[] input, BasicProperties props) {
			String body = new String(input, StandardCharsets.UTF_8);
			// add returns true only the first time a body is seen, which is what marks a first
			// delivery.
			boolean first = seen.add(body);
			boolean accepted = !(first && failFirst);
			boolean throwing = first && throwFirst;
			// The body is recorded before any throw, so the failing delivery is still visible to
			// next().
			bodies.add(body);
			if (throwing) {
				throw new IllegalStateException("handler failed on " + body);
			}
			return accepted;
		}

		String next() throws InterruptedException {
			// Waits up to 10 s for one delivery and fails with a message rather than returning
			// null.
			String body = bodies.poll(10, TimeUnit.SECONDS);
			assertNotNull("no delivery within 10 seconds", body);
			return body;
		}
	}
}
