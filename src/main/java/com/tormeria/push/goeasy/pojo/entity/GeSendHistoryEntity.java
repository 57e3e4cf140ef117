/*
 * Holds one push history row. sendPush fills busiCode, userId and geOrigMsg from the request and
 * geCode and geMsg from the GoEasy reply, then inserts it. getGoeasyMsgRecords reads busiCode,
 * geOrigMsg and the creation date and time from BaseEntity back out. Nothing shown sets isRead.
 */
package com.tormeria.push.goeasy.pojo.entity;

import java.io.Serializable;

/******************************
 * <p>
 * GoEasy推送内容储存表 entity
 *
 ******************************/
public class GeSendHistoryEntity extends BaseEntity implements Serializable {
    /**
     * 业务标识
     */
    private String busiCode;

    /**
     * 推送结果code
     * 2015-推送成功
     */
    private Integer geCode;

    /**
     * 响应结果消息
     */
    private String geMsg;

    /**
     * 是否已读
     */
    private Short isRead;

    /**
     * 发送目标id
     */
    private String userId;

    /**
     * 推送的内容
     */
    private String geOrigMsg;

    private static final long serialVersionUID = 1L;

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    /**
     * sendPush compares GoEasy's reply code with GoEasyConstants.PUSH_SUCCESS_CODE to choose a
     * success or an error response.
     */
    public Integer getGeCode() {
        return geCode;
    }

    public void setGeCode(Integer geCode) {
        this.geCode = geCode;
    }

    public String getGeMsg() {
        return geMsg;
    }

    public void setGeMsg(String geMsg) {
        this.geMsg = geMsg;
    }

    public Short getIsRead() {
        return isRead;
    }

    public void setIsRead(Short isRead) {
        this.isRead = isRead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The history query returns this to callers as msgBody.
     */
    public String getGeOrigMsg() {
        return geOrigMsg;
    }

    public void setGeOrigMsg(String geOrigMsg) {
        this.geOrigMsg = geOrigMsg;
    }
}
