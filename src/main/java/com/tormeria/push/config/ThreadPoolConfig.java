/*
 * Registers one shared ten-thread executor under the FIXED_THREAD_POOL bean name and turns on
 * Spring's async support.
 */
package com.tormeria.push.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.tormeria.push.common.GlobalConstants;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * @Description : 线程池配置.
 */
@Configuration
//异步调用启用
@EnableAsync
public class ThreadPoolConfig {

    //设置线程池核心参数
    private static final int CORE_POOL_SIZE=10;

    @Bean(value = GlobalConstants.FIXED_THREAD_POOL)
    public ExecutorService createFixedThreadPool(){
        // Fixed size: at most ten tasks run at once, and any extra tasks wait in an unbounded
        // queue.
        return Executors.newFixedThreadPool(CORE_POOL_SIZE);
    }
}
