package com.eltavel.outpatient.web.mvc.controller;

/**
 * RocketMQ 消息发送日志的名称（挂号服务以此类记录其 MQ 日志），不提供接口
 */
public class RocketMQProducerController {
}
