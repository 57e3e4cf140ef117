/*
 * One push record as returned to a client: the message id, title, content, send time, extra data
 * as one string, and two codes for the business message and its enum. It has seven plain String
 * fields with no validation, and UmGetMsgRspVO groups lists of these by section.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;

/**
 * 友盟推送记录
 */
public class QueryPushUmengRecordRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 友盟消息id
     */
    private String msgId;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 发送时间(毫秒时间戳)
     */
    private String sendTime;

    /**
     * 扩展字段
     */
    private String extraStr;

    /**
     * 业务消息code
     */
    private String busiCode;

    /**
     * 业务枚举code
     */
    private String byhEnumCode;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The send time is a String, so ordering needs parsing first; compared as text, "999" sorts
     * after "1000" because '9' comes after '1'.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Extra data stays one opaque string here; this class neither parses it nor checks its
     * structure.
     */
    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getByhEnumCode() {
        return byhEnumCode;
    }

    public void setByhEnumCode(String byhEnumCode) {
        this.byhEnumCode = byhEnumCode;
    }
}
