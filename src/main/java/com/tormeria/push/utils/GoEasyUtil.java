/*
 * Publishes a message to a GoEasy channel and blocks the calling thread until the publish listener
 * reports success or failure, then returns a GoEasyBo holding the outcome. The app key is static
 * but is filled by Spring through the instance setter. pushMessage therefore only has a key after
 * the GoEasyUtil bean has been created; before that the GoEasy client is built with a null key.
 */
package com.tormeria.push.utils;

import com.tormeria.push.common.GoEasyConstants;
import com.tormeria.push.goeasy.pojo.bo.GoEasyBo;

import io.goeasy.GoEasy;
import io.goeasy.publish.GoEasyError;
import io.goeasy.publish.PublishListener;

import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class GoEasyUtil {

    private static  final Logger log = LoggerFactory.getLogger(GoEasyUtil.class);

    private static  String appKey;

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Spring does not inject into static fields, so the property is copied into the static field
     * through this instance setter.
     */
    @Value("${goeasy.appKey}")
    public void setAppKey(String app) {
        appKey = app;
    }

    /**
     *
     * 推送消息到前端
     * @param channel
     * @param content
     */
    public static GoEasyBo pushMessage(String channel,final String content ) throws InterruptedException {
        // The result starts with the 2015/"OK" defaults. Only the failure listener overwrites the
        // code and message; the result is returned once a listener has been told the outcome.
        final GoEasyBo goEasyBo=new GoEasyBo(GoEasyConstants.PUSH_SUCCESS_CODE,GoEasyConstants.PUSH_SUCCESS_MSG);
        // Holds one count, released by whichever callback runs. The await below has no timeout, so
        // the method returns only after one of the callbacks has counted down.
        final CountDownLatch told = new CountDownLatch(1);
        GoEasy goEasy = new GoEasy(appKey);

        goEasy.publish(channel, content, new PublishListener() {

            @Override
            public void onSuccess() {
                String successStr = "GoEasy web socket推送：OK|消息" + content + "推送成功。";
                log.info(successStr);
                told.countDown();
            }

            @Override
            public void onFailed(GoEasyError error) {
                String errorStr = "GoEasy web socket推送：ERROR|消息"+ content +"推送失败, 错误编码：" + error.getCode() + " 错误信息： " + error.getContent();
                log.info(errorStr);


                // These writes happen on the listener's thread; countDown before await makes them
                // visible to the caller once await returns.
                goEasyBo.setCode(error.getCode());
                goEasyBo.setMsg(error.getContent());
                told.countDown();
            }
        });
        told.await();

        return goEasyBo;
    }
}
