/*
 * Serializable request to push one message body to one or more goeasy targets, tagged with a
 * business code.
 */
package com.tormeria.push.pojo.goeasy;

import java.io.Serializable;

/**
 * goeasy推送请求
 */
public class GoeasyPushMsgWithUserIdReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 推送目标id, 多个用逗号分隔
     */
    private String userId;

    /**
     * 推送的内容
     */
    private String body;

    /**
     * 业务标识
     */
    private String busiCode;

    /**
     * One string may name several targets, e.g. "u1,u2" names two; GoeasyNotificationEnum has a
     * prompt for when it is empty.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }
}
