/*
 * Declares the RabbitMQ topology: a durable topic exchange and a durable queue, both named from
 * properties, and a binding that routes every push.msg message to that queue. The beans are
 * registered under the GlobalConstants names, so the binding picks them by qualifier.
 */
package com.tormeria.push.config;

import static com.tormeria.push.common.GlobalConstants.PUSH_MESSAGE_EXCHANGE;
import static com.tormeria.push.common.GlobalConstants.PUSH_MESSAGE_QUEUE;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Exchange;
import org.springframework.amqp.core.ExchangeBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 消息队列配置
 *
 */
@Configuration
public class RabbitMqConfig {
    private static final Logger log = LoggerFactory.getLogger(RabbitMqConfig.class);
    /**
     * The # wildcard matches zero or more dot-separated words, so keys such as push.msg.ali and
     * push.msg.umeng.userid both reach the queue.
     */
    private static final String LISTEN_KEY ="push.msg.#";
    @Value("${node.rabbitmq.exchange}")
    private String exchangeName;
    @Value("${node.rabbitmq.queueName}")
    private String queueName;

    /**
     * 消息队列交换机声明
     *
     * @return Exchange 交换机对象
     */
    @Bean(name = PUSH_MESSAGE_EXCHANGE)
    Exchange exchange() {
        // Durable, so the exchange survives a broker restart.
        return ExchangeBuilder.topicExchange(exchangeName)
                .durable(true)
                .build();
    }

    /**
     * 消息队列声明
     *
     * @return Queue 队列
     */
    @Bean(name = PUSH_MESSAGE_QUEUE)
    public Queue queue() {
        // The true argument makes the queue durable; this constructor leaves it non-exclusive and
        // not auto-deleted.
        return new Queue(queueName, true);
    }

    /**
     * 消息队列绑定声明
     *
     * @param exchange 交换机
     * @param queue    队列
     * @return Binding 绑定关系
     */
    @Bean
    public Binding binding(@Qualifier(PUSH_MESSAGE_EXCHANGE) Exchange exchange,
                           @Qualifier(PUSH_MESSAGE_QUEUE) Queue queue) {
        return BindingBuilder.bind(queue)
                .to(exchange)
                .with(LISTEN_KEY)
                .noargs();
    }
}
