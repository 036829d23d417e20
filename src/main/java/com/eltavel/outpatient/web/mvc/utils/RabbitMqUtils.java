/*
 * Declares a durable RabbitMQ queue named by the outpatient.archiving.queue setting and offers a
 * static sender for archiving-timeout messages. The setter copies the queue name into a static
 * field so the static method can reach it. A send made before Spring has run that setter uses a
 * null queue name.
 */
package com.eltavel.outpatient.web.mvc.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * RabbitMQ 工具：门诊归档超时消息发往设置 outpatient.archiving.queue 所指的队列（该队列在此声明）
 */
@Configuration
public class RabbitMqUtils {

    private static final Logger logger = LoggerFactory.getLogger(RabbitMqUtils.class);

    private static String archivingQueue;

    @Value("${outpatient.archiving.queue}")
    public void setArchivingQueue(String queue) {
        RabbitMqUtils.archivingQueue = queue;
    }

    /**
     * 门诊归档超时队列（持久化）
     */
    @Bean
    public Queue outpatientArchivingQueue(@Value("${outpatient.archiving.queue}") String queue) {
        // The true argument makes the queue durable so it survives a broker restart. This
        // constructor also leaves it non-exclusive and not auto-deleted.
        return new Queue(queue, true);
    }

    /**
     * 发送门诊归档超时消息（挂号信息 JSON）
     */
    public static void sendOutpatientArchivingTimeout(RabbitTemplate rabbitTemplate, String json) {
        logger.info("发送门诊归档超时消息到队列{}：{}", archivingQueue, json);
        // The empty exchange name selects the default exchange, which routes by queue name, so the
        // message goes straight to the declared queue.
        rabbitTemplate.convertAndSend("", archivingQueue, json);
    }
}
