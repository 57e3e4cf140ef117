/*
 * Turns a list-cast request into Umeng notifications and sends them later on a fixed pool of
 * background threads. push picks the Android or iOS subclass for each application entry.
 * buildPushParam splits the user-to-device map into index-paired id lists, in chunks when it is
 * large. Each subclass's initParam turns one pair of lists into a notification, which goes onto a
 * shared bounded queue. The workers, started by the first instance, take from that queue, send
 * through one shared PushClient and store the history records the notification carries.
 */
package com.tormeria.push.umeng.business;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.pojo.umeng.UmListCastReqVO;
import com.tormeria.push.umeng.dao.UmSendHistoryMapper;
import com.tormeria.push.umeng.enums.SystemEnum;
import com.tormeria.push.umeng.pojo.bo.PushClient;
import com.tormeria.push.umeng.pojo.bo.UmengNotification;
import com.tormeria.push.umeng.pojo.entity.UmApplicationEntity;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;
import com.tormeria.push.utils.ListUtils;
import com.tormeria.push.utils.SpringContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * @Description: push业务抽象类
 */
@Configuration
public abstract class APushUmCastList {

    private static final Logger log = LoggerFactory.getLogger(APushUmCastList.class);

    /**
     * 定义线程数
     */
    private static final int threadNum = 10;

    /**
     * 推送发送队列
     */
    private static LinkedBlockingQueue<UmengNotification> queue =
            new LinkedBlockingQueue<UmengNotification>(2000);

    /**
     * 线程池
     */
    private static ExecutorService service = new ThreadPoolExecutor(threadNum, threadNum, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * 默认推送
     */
    private static PushClient pushClient = new PushClient();

    /**
     * 推送线程是否已启动
     */
    private static final AtomicBoolean launched = new AtomicBoolean();

    /**
     * Only the first construction submits the threadNum workers to the static pool. They serve the
     * shared queue for good, so the instances made later in push submit none.
     */
    public APushUmCastList() {
        /**
         * 启动推送线程池
         */
        if (launched.compareAndSet(false, true)) {
            // push constructs a subclass before every build, so the workers are running before the
            // first notification is queued.
            launchPush();
        }
    }

    /**
     * A key equal to SystemEnum.Android's string selects the Android device map and
     * AndroidCastList; any other key selects the iOS map and IosCastList. An empty application map
     * queues nothing.
     */
    public static void push(UmListCastReqVO reqVO,
                            Map<String, UmApplicationEntity> umApplicationEntityMap) {
        Map<String, String> deviceMap = null;
        APushUmCastList aPushUmCastList = null;
        for (Map.Entry<String, UmApplicationEntity> entry : umApplicationEntityMap.entrySet()) {
            if (entry.getKey().equals(SystemEnum.Android.toString())) {
                deviceMap = reqVO.getAndroidDeviceNum();
                aPushUmCastList = new AndroidCastList();
            } else {
                deviceMap = reqVO.getIosDeviceNum();
                aPushUmCastList = new IosCastList();
            }
            // Each entry gets its own new subclass instance. Its notifications go to the shared
            // queue, which the workers started by the first instance serve.
            build(aPushUmCastList,reqVO, entry.getValue(), deviceMap);
        }
    }

    /**
     * Any exception from building or queuing is only logged, so one platform's failure does not
     * stop push from handling the remaining entries.
     */
    private static void build(APushUmCastList aPushUmCastList, UmListCastReqVO reqVO, UmApplicationEntity umApplicationEntity,
                                 Map<String, String> deviceMap) {
        try {
            buildPushParam(aPushUmCastList,reqVO, umApplicationEntity, deviceMap);
        } catch (Exception e) {
            log.error("\u521d\u59cb\u5316\u53cb\u76df\u5b89\u5353\u63a8\u9001\u6570\u636e\u5931\u8d25,e=", e);
        }
    }

    /**
     * Keys become user ids and values become device tokens, and later code pairs them by index. At
     * MAX_PUSH_COUNT entries or more, both lists are split with that count and chunk i of user ids
     * goes with chunk i of device ids, each chunk becoming its own notification. Below that count
     * the whole map becomes one notification.
     */
    private static void buildPushParam(APushUmCastList aPushUmCastList, UmListCastReqVO reqVO, UmApplicationEntity umApplicationEntity,
                                       Map<String, String> deviceMap) {
        ListUtils listUtils = new ListUtils();
        listUtils.convertMapToList(deviceMap);
        List<String> valueList = listUtils.getValueList();
        List<String> keyList = listUtils.getKeyList();
        if (listUtils.getValueList().size() >= UMengConstants.MAX_PUSH_COUNT) {
            List<List<String>> resultUserIdList = ListUtils.createList(keyList, UMengConstants.MAX_PUSH_COUNT);
            List<List<String>> resultDeviceIdList = ListUtils.createList(valueList, UMengConstants.MAX_PUSH_COUNT);
            // The loop runs over the user-id chunks and reads the same index from the device
            // chunks, so both splits must give the same number of chunks.
            for (int i = 0; i < resultUserIdList.size(); i++) {
                buildDeviceId(aPushUmCastList,reqVO,umApplicationEntity, resultUserIdList.get(i), resultDeviceIdList.get(i));
            }
        } else {
            buildDeviceId(aPushUmCastList,reqVO,umApplicationEntity, keyList, valueList);
        }
    }

    private static void buildDeviceId(APushUmCastList aPushUmCastList,UmListCastReqVO reqVO, UmApplicationEntity umApplicationEntity,
                                      List<String> userIdList, List<String> deviceIdList) {
        List<UmSendHistoryEntityWithBLOBs> recordList = new ArrayList<>();
        // recordList starts empty and initParam fills it with one history record per user.
        UmengNotification msg = aPushUmCastList.initParam(reqVO,umApplicationEntity, deviceIdList, userIdList, recordList);
        // add does not block: once the queue holds 2000 notifications it throws
        // IllegalStateException, which build logs, and that notification is not sent.
        queue.add(msg);
    }


    abstract UmengNotification initParam(UmListCastReqVO reqVO, UmApplicationEntity umApplicationEntity, List<String> deviceIdList, List<String> userIdList,
                                  List<UmSendHistoryEntityWithBLOBs> recordList);

    private void launchPush() {
        for (int i = 0; i < threadNum; i++) {
            // Each worker loops, blocking on take until a notification is queued.
            service.submit(() -> {
                while (true) {
                    try {
                        log.info("thread begin take data!!");
                        // take blocks until a notification arrives, so idle workers wait without
                        // spinning.
                        UmengNotification umengNotification = queue.take();
                        log.info("cast list push UmengNotification= " + JSONObject.toJSONString(umengNotification));
                        String result = pushClient.send(umengNotification);
                        log.info("\u53cb\u76df\u6279\u91cf\u63a8\u9001result=" + result);
                        // The mapper is looked up from the Spring context for every notification,
                        // so the context must be running before the first notification is taken.
                        UmSendHistoryMapper umSendHistoryMapper = SpringContextHolder.getBean(UmSendHistoryMapper.class);
                        // History is written only after send returns; if send throws, the catch
                        // skips the insert for that notification.
                        umSendHistoryMapper.insertAll(umengNotification.getUmSendHistoryEntityWithBLOBs());
                        log.info("save umeng record finished!!!");
                    } catch (Exception e) {
                        // Catching here keeps the worker's loop alive after any failure; the
                        // failed notification is not retried.
                        log.error("take queue error,e=", e);
                    }
                }
            });
        }
    }
}
