/*
 * Owns one RocketMQ producer for the life of the bean. The producer is built and started after
 * injection, shut down when the bean is destroyed, and used for asynchronous delayed sends. A
 * failed start is only logged and leaves the bean in place. Send errors are never thrown to the
 * caller; they all reach the caller's SendCallback.
 */
package com.eltavel.outpatient.web.rocket;

import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendCallback;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * RocketMQ 生产者：连接设置 rocketmq.name-server 的名称服务，发送失败只交给回调，不抛给调用方
 */
@Component
public class RocketMQProducer {

    private static final Logger logger = LoggerFactory.getLogger(RocketMQProducer.class);

    @Value("${rocketmq.name-server}")
    private String nameServer;

    @Value("${rocketmq.producer-group}")
    private String producerGroup;

    private DefaultMQProducer producer;

    @PostConstruct
    public void start() {
        // producerGroup and nameServer are field-injected before @PostConstruct runs, so both are
        // already set here.
        producer = new DefaultMQProducer(producerGroup);
        producer.setNamesrvAddr(nameServer);
        // 同一 JVM 中可有多个程序实例（如测试），各用自己的实例名
        producer.setInstanceName(producerGroup + "-" + System.nanoTime());
        try {
            producer.start();
        } catch (Exception e) {
            logger.error("RocketMQ 生产者启动失败：{}", nameServer, e);
        }
    }

    @PreDestroy
    public void shutdown() {
        producer.shutdown();
    }

    /**
     * 异步发送带延时级别的消息；任何失败都交给 callback.onException
     */
    public void asyncSendCallbackTimeoutLevel(String topic, String tag, String body, SendCallback callback,
                                              long timeout, int delayLevel, String keys) {
        try {
            // keys becomes the message keys, and the body is encoded as UTF-8 bytes. A null body
            // throws here and is caught below.
            Message message = new Message(topic, tag, keys, body.getBytes(StandardCharsets.UTF_8));
            // The delay level selects one of the broker's fixed delay steps, not a time in
            // milliseconds; 0 means no delay.
            message.setDelayTimeLevel(delayLevel);
            // This asynchronous send returns at once. Success or failure arrives later on the
            // callback, and timeout bounds the send in milliseconds.
            producer.send(message, callback, timeout);
        } catch (Exception e) {
            logger.error("RocketMQ 消息发送失败：topic={}, tag={}, keys={}", topic, tag, keys, e);
            // Errors thrown while building or dispatching the message go to the same callback, so
            // callers handle every failure in onException.
            callback.onException(e);
        }
    }
}
