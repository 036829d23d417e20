/*
 * Sends real messages and checks how they arrive. The RabbitMQ test sends an archiving-timeout
 * payload and then polls the archiving queue until it finds that exact payload. One RocketMQ test
 * points a fresh producer at an address with no name server and expects the failure to reach the
 * callback. The other subscribes a new consumer, sends through the application's producer and
 * waits for the message, but only runs when the name server port answers.
 */
package com.eltavel.outpatient.web.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.producer.SendCallback;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.util.ReflectionTestUtils;

import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.mvc.utils.RabbitMqUtils;
import com.eltavel.outpatient.web.rocket.RocketMQProducer;
import com.rabbitmq.client.GetResponse;

/**
 * The messages registration sends: the archiving timeout to RabbitMQ and the visit messages to RocketMQ.
 */
class MessagingTest extends WebTestBase {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private RocketMQProducer rocketMQProducer;

    /**
     * Name of the queue that sendOutpatientArchivingTimeout is expected to deliver to.
     */
    @Value("${outpatient.archiving.queue}")
    private String archivingQueue;

    /**
     * host:port of the name server, used both to probe for it and to point the test consumer at
     * it.
     */
    @Value("${rocketmq.name-server}")
    private String nameServer;

    @Test
    void archivingTimeoutReachesTheQueue() {
        // A random outpatientNo makes the payload unique, so a match can only be this test's
        // message.
        String json = "{\"outpatientNo\":\"" + UUID.randomUUID() + "\"}";
        RabbitMqUtils.sendOutpatientArchivingTimeout(rabbitTemplate, json);

        // read without taking other tests' messages: unacknowledged ones go back to the queue when the channel closes
        Boolean found = rabbitTemplate.execute(channel -> {
            // Each basicGet without auto-ack takes the next message or returns null when the queue
            // is empty, which ends the loop with false.
            for (GetResponse response = channel.basicGet(archivingQueue, false); response != null;
                 response = channel.basicGet(archivingQueue, false)) {
                if (json.equals(new String(response.getBody(), StandardCharsets.UTF_8))) {
                    // Only the matching message is acknowledged and removed.
                    channel.basicAck(response.getEnvelope().getDeliveryTag(), false);
                    return true;
                }
            }
            return false;
        });
        assertTrue(found);
    }

    @Test
    void rocketMqSendFailureGoesToTheCallbackNotTheCaller() throws Exception {
        // A separately built producer, so the shared bean's connection is not affected.
        RocketMQProducer producer = new RocketMQProducer();
        // Port 1 on the local host is not expected to have a name server, so the send cannot
        // succeed.
        ReflectionTestUtils.setField(producer, "nameServer", "127.0.0.1:1");
        ReflectionTestUtils.setField(producer, "producerGroup", "outpatient-producer");
        producer.start();
        try {
            Callback callback = new Callback();
            // Returning normally here, with the failure reported later through the callback, is
            // the behaviour under test.
            producer.asyncSendCallbackTimeoutLevel("rocketMQ-out-patientTopic", "TAG3", "[]", callback, 5000, 1, "k");
            assertTrue(callback.done.await(30, TimeUnit.SECONDS));
            // onException ran and set the failure, rather than onSuccess.
            assertTrue(callback.failure.get() != null);
        } finally {
            producer.shutdown();
        }
    }

    @Test
    void rocketMqMessageArrives() throws Exception {
        // Skips rather than fails when nothing answers on the name server address.
        Assumptions.assumeTrue(listening(nameServer), "RocketMQ name server not running (.ci/rocketmq starts it)");
        String topic = "rocketMQ-out-admissionTopic";
        String body = "[{\"id\":\"" + UUID.randomUUID() + "\"}]";
        CountDownLatch arrived = new CountDownLatch(1);
        // A random consumer group has no stored offset, so with CONSUME_FROM_FIRST_OFFSET it reads
        // the topic from its start.
        DefaultMQPushConsumer consumer = new DefaultMQPushConsumer("outpatient-test-" + UUID.randomUUID().toString().substring(0, 8));
        consumer.setNamesrvAddr(nameServer);
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.subscribe(topic, "TAG7");
        consumer.registerMessageListener((MessageListenerConcurrently) (messages, context) -> {
            // Reading from the start can return older messages, so only one with this test's
            // random body and key counts.
            messages.stream().filter(m -> body.equals(new String(m.getBody(), StandardCharsets.UTF_8))
                    && "key-7".equals(m.getKeys())).forEach(m -> arrived.countDown());
            return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
        });
        consumer.start();
        try {
            Callback callback = new Callback();
            rocketMQProducer.asyncSendCallbackTimeoutLevel(topic, "TAG7", body, callback, 5000, 1, "key-7");
            assertTrue(callback.done.await(30, TimeUnit.SECONDS));
            // A null failure after the latch means onSuccess ran.
            assertEquals(null, callback.failure.get());
            // The longer wait allows for the new consumer's rebalance before delivery.
            assertTrue(arrived.await(60, TimeUnit.SECONDS));
        } finally {
            consumer.shutdown();
        }
    }

    /**
     * Returns true only if a TCP connection to host:port opens within one second.
     */
    private static boolean listening(String address) {
        // An address with no port makes hostPort[1] throw inside the try, so the method returns
        // false.
        String[] hostPort = address.split(":");
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records the outcome of one asynchronous send. Either outcome releases done, and only
     * onException sets failure.
     */
    private static class Callback implements SendCallback {

        final CountDownLatch done = new CountDownLatch(1);

        final AtomicReference<Throwable> failure = new AtomicReference<>();

        @Override
        public void onSuccess(SendResult sendResult) {
            done.countDown();
        }

        @Override
        public void onException(Throwable e) {
            failure.set(e);
            done.countDown();
        }
    }
}
