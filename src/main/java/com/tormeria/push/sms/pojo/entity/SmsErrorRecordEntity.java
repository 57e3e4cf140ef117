/*
 * Record of a failed SMS send, holding the error reason and the send parameters on top of the
 * shared BaseEntity columns.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 短信发送错误记录(SmsErrorRecord)表实体类
 *
 */
public class SmsErrorRecordEntity extends BaseEntity implements Serializable{


    private static final long serialVersionUID = 1L;

    /**
     * 错误原因
     */
    private String errorReason;


    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getSendParams() {
        return sendParams;
    }

    /**
     * Meant to hold the parameters serialized as JSON; nothing here checks that.
     */
    public void setSendParams(String sendParams) {
        this.sendParams = sendParams;
    }

    /**
     * 发送参数(json)
     */
    private String sendParams;



}
