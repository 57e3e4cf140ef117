/*
 * History row for one SMS send, holding the target phone, template key, status and the identifiers
 * each provider returns, in fields prefixed tx and ali. Dates and times are kept as digit strings
 * rather than temporal types, so the formats in the field comments are what callers must follow.
 * The history mapper finds a row by txSid and counts rows by send date, phone, status and
 * tempFkId.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 短信发送历史记录表(SmsSendHistory)实体类
 *
 */
public class SmsSendHistoryEntity extends BaseEntity implements Serializable {
    /**
     * 发送日期 yyyyMMdd
     */
    private String sendDate;
    /**
     * 发送参数
     */
    private String sendParams;
    /**
     * 发送状态
     */
    private String sendStatus;
    /**
     * 发送时间 yyyyMMddHHmmss
     */
    private String sendTime;
    /**
     * 短信类型
     */
    private String smsType;
    /**
     * 目标电话
     */
    private String targetPhone;
    /**
     * 模板外键
     */
    private Long tempFkId;
    /**
     * 腾讯服务sid
     */
    private String txSid;
    /**
     * 用户id
     */
    private String userId;

    /**
     * 腾讯发送错误码
     */
    private String txErrCode;

    /**
     * 腾讯发送错误信息
     */
    private String txErrMsg;


    /**
     * 阿里发送-回执id,可根据该id在接口QuerySendDetails中查询具体的发送状态。
     */
    private String aliBizId;

    /**
     * 阿里发送-请求id
     */
    private String aliRequestId;

    /**
     * Fixed serial id; changing it makes previously serialized history rows fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String getSendDate() {
        return sendDate;
    }

    /**
     * Stored as an eight-digit yyyyMMdd string. The count query also receives the date as a
     * String, so callers must pass it in this same form.
     */
    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendParams() {
        return sendParams;
    }

    public void setSendParams(String sendParams) {
        this.sendParams = sendParams;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Fourteen digits, yyyyMMddHHmmss. Nothing here keeps it consistent with sendDate.
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getTargetPhone() {
        return targetPhone;
    }

    public void setTargetPhone(String targetPhone) {
        this.targetPhone = targetPhone;
    }

    public Long getTempFkId() {
        return tempFkId;
    }

    public void setTempFkId(Long tempFkId) {
        this.tempFkId = tempFkId;
    }

    public String getTxSid() {
        return txSid;
    }

    /**
     * The value findByTxSid looks rows up by.
     */
    public void setTxSid(String txSid) {
        this.txSid = txSid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxErrCode() {
        return txErrCode;
    }

    public void setTxErrCode(String txErrCode) {
        this.txErrCode = txErrCode;
    }

    public String getTxErrMsg() {
        return txErrMsg;
    }

    public void setTxErrMsg(String txErrMsg) {
        this.txErrMsg = txErrMsg;
    }

    public String getAliBizId() {
        return aliBizId;
    }

    /**
     * Receipt id returned by the ali send. The field comment says it can be used to query the
     * detailed send status later.
     */
    public void setAliBizId(String aliBizId) {
        this.aliBizId = aliBizId;
    }

    public String getAliRequestId() {
        return aliRequestId;
    }

    public void setAliRequestId(String aliRequestId) {
        this.aliRequestId = aliRequestId;
    }
}
