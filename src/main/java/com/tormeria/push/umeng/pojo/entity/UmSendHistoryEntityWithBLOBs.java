/*
 * Extends the send history row with two large text fields, the raw Umeng message and the pushed
 * message, each with a plain accessor pair. Every base field and accessor is inherited unchanged.
 */
package com.tormeria.push.umeng.pojo.entity;

import java.io.Serializable;

/**
 * 友盟推送
 */
public class UmSendHistoryEntityWithBLOBs extends UmSendHistoryEntity implements Serializable {
    /**
     * 友盟原始报文
     */
    private String umOrigMsg;

    /**
     * 推送报文
     */
    private String umPushMsg;

    private static final long serialVersionUID = 1L;

    public String getUmOrigMsg() {
        return umOrigMsg;
    }

    public void setUmOrigMsg(String umOrigMsg) {
        this.umOrigMsg = umOrigMsg;
    }

    public String getUmPushMsg() {
        return umPushMsg;
    }

    public void setUmPushMsg(String umPushMsg) {
        this.umPushMsg = umPushMsg;
    }
}
