/*
 * Serializable view of one goeasy push record returned by a history query: business code and name,
 * an enum code, the message text and the send time as text.
 */
package com.tormeria.push.pojo.goeasy;

import java.io.Serializable;

/**
 * goeasy推送记录
 */
public class GoeasyQueryMsgRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String busiCode;

    private String busiName;

    private String byhEnumCode;

    private String msgBody;

    /**
     * 推送时间 yyyy-MM-dd HH:mm:ss
     */
    private String sendTime;

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getBusiName() {
        return busiName;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }

    public String getByhEnumCode() {
        return byhEnumCode;
    }

    public void setByhEnumCode(String byhEnumCode) {
        this.byhEnumCode = byhEnumCode;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    /**
     * With the fixed-width pattern of its field comment, plain string order is also time order, so
     * records can be compared without parsing.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
