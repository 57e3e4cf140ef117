/*
 * Lazily builds one process-wide JedisCluster from a node list injected at startup and offers a
 * set-with-expiry helper on it. Spring calls the instance setter to fill a static field, so the
 * static methods work only after this bean exists.
 */
package com.tormeria.push.miniapp.wechat.utils;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

/**
 * Redis集群工具类: 节点取自 spring.redis.cluster.nodes (host:port, 逗号分隔)
 */
@Component
public class RedisUtil {

    private static String nodes;

    private static JedisCluster jedisCluster;

    @Value("${spring.redis.cluster.nodes}")
    public void setNodes(String clusterNodes) {
        nodes = clusterNodes;
    }

    /**
     * 获取集群连接(全局一个)
     */
    public static synchronized JedisCluster getJedis() {
        // The synchronized check keeps concurrent first callers from building two clusters.
        if (jedisCluster == null) {
            Set<HostAndPort> hostAndPorts = new HashSet<>();
            for (String node : nodes.split(",")) {
                // Each entry of the form host:port splits in two; one without a colon throws
                // ArrayIndexOutOfBoundsException and a non-numeric port NumberFormatException.
                String[] hostPort = node.trim().split(":");
                hostAndPorts.add(new HostAndPort(hostPort[0], Integer.parseInt(hostPort[1])));
            }
            jedisCluster = new JedisCluster(hostAndPorts);
        }
        return jedisCluster;
    }

    /**
     * 存入数据并设置过期时间(秒)
     */
    public static void setDataAndExpired(String key, String value, int seconds) {
        // SETEX writes the value and its lifetime in one command; Redis rejects a lifetime of zero
        // or less.
        getJedis().setex(key, seconds, value);
    }
}
