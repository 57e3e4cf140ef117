/*
 * Persistable history row for one push message, holding business codes, message type and step,
 * target client, device token, message and task ids, user and account ids, device number, title,
 * read flag, error text and extra parameters. Every field is a nullable string or wrapper with a
 * plain accessor pair, so no field is required or validated here. The BLOB subclass adds the
 * message bodies on top of these fields.
 */
package com.tormeria.push.umeng.pojo.entity;

import java.io.Serializable;

/**
 * 友盟推送
 */
public class UmSendHistoryEntity extends BaseEntity implements Serializable {

    private String busiCode;

    private String busiStyle;

    private String umMsgType;


    private String proStep;

    private String tempFkId;

    /**
     * Device token and target client are separate strings and nothing links them, so a row may
     * carry either, both or neither.
     */
    private String umDeviceToken;

    /**
     * Message id and task id are independent fields; nothing here requires exactly one of them to
     * be set.
     */
    private String umMsgId;

    private String umTargetClient;

    private String umTaskId;

    /**
     * 为用户id
     */
    private String userId;

    private String errMsg;

    private String title;

    /**
     * 0 未读 1 已读
     */
    private Integer readStatus;

    /**
     * 登录账号
     */
    private String accountId;

    /**
     * 设备号
     */
    private String deviceNum;

    /**
     * 额外参数
     */
    private String extraStr;

    private static final long serialVersionUID = 1L;

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getBusiStyle() {
        return busiStyle;
    }

    public void setBusiStyle(String busiStyle) {
        this.busiStyle = busiStyle;
    }

    public String getUmMsgType() {
        return umMsgType;
    }

    public void setUmMsgType(String umMsgType) {
        this.umMsgType = umMsgType;
    }

    public String getProStep() {
        return proStep;
    }

    public void setProStep(String proStep) {
        this.proStep = proStep;
    }

    public String getTempFkId() {
        return tempFkId;
    }

    public void setTempFkId(String tempFkId) {
        this.tempFkId = tempFkId;
    }

    public String getUmDeviceToken() {
        return umDeviceToken;
    }

    public void setUmDeviceToken(String umDeviceToken) {
        this.umDeviceToken = umDeviceToken;
    }

    public String getUmMsgId() {
        return umMsgId;
    }

    public void setUmMsgId(String umMsgId) {
        this.umMsgId = umMsgId;
    }

    public String getUmTargetClient() {
        return umTargetClient;
    }

    public void setUmTargetClient(String umTargetClient) {
        this.umTargetClient = umTargetClient;
    }

    public String getUmTaskId() {
        return umTaskId;
    }

    public void setUmTaskId(String umTaskId) {
        this.umTaskId = umTaskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    /**
     * Stores any Integer; the 0 for unread and 1 for read convention is not enforced, and null
     * leaves the status unknown.
     */
    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getExtraStr() {
        return extraStr;
    }

    /**
     * Extra parameters are kept as one string, so any structure inside it must be encoded and
     * decoded by callers.
     */
    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }
}
