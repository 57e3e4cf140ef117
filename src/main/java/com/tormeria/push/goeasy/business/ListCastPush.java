/*
 * Pushes messages asynchronously: addTask puts a request on a bounded queue, and the worker loops
 * started by the constructor take from it and pass each item to the Spring bean
 * IGoeasyServiceImpl.sendPush. The queue and thread pool are static, so every instance feeds and
 * drains the same ones.
 */
package com.tormeria.push.goeasy.business;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.goeasy.service.impl.IGoeasyServiceImpl;
import com.tormeria.push.pojo.goeasy.GoeasyPushMsgWithUserIdReqVO;
import com.tormeria.push.utils.SpringContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/******************************
 * <p>
 * list推送
 * 1、将待推送的内容放入到一个Queue队列
 * 2、内部开启10个线程从队列中获取数据进行推送
 *
 ******************************/
public class ListCastPush {

    private static final Logger log = LoggerFactory.getLogger(ListCastPush.class);

    private static final int threadNum = 10;

    public ListCastPush() {
        launchPush();
    }

    /**
     * Core and maximum size are both threadNum with no keep-alive, so the pool keeps ten threads.
     */
    private static ExecutorService service = new ThreadPoolExecutor(
            threadNum,
            threadNum,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    private static LinkedBlockingQueue<GoeasyPushMsgWithUserIdReqVO> queue = new LinkedBlockingQueue<GoeasyPushMsgWithUserIdReqVO>(2000);

    /**
     * 新增任务
     *
     * @param reqVO
     */
    public void addTask(GoeasyPushMsgWithUserIdReqVO reqVO) {
        // add throws IllegalStateException rather than waiting once 2000 items are pending.
        queue.add(reqVO);
    }

    /**
     * 启动消费
     */
    private void launchPush() {
        for (int i = 0; i < threadNum; i++) {
            service.submit(() -> {
                try {
                    log.info("goeasy push thread begin take data!!");
                    // Each worker keeps taking: take blocks until an item is queued. An interrupt
                    // goes to the catch below and ends the worker.
                    while (true) {
                        GoeasyPushMsgWithUserIdReqVO reqVO = queue.take();
                        log.info("cast list push GoeasyPushMsgWithUserIdReqVO= " + JSONObject.toJSONString(reqVO));
                        // The response from sendPush is discarded; its outcome shows only in that
                        // method's log and history row.
                        SpringContextHolder.getBean(IGoeasyServiceImpl.class).sendPush(reqVO);
                    }
                } catch (Exception e) {
                    // An exception reaching here ends this worker, and nothing submits a
                    // replacement.
                    log.error("take queue error,e=", e);
                }
            });
        }

    }


}
