/*
 * Paged query for push messages, narrowed by client code, section code, user id, login account and
 * device number; all five filters are Strings that read null when unset.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;

/**
 * 查询友盟消息请求
 */
public class UmQueryMsgReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 客户端编号
     */
    private String clientCode;

    /**
     * 模块(套餐)code
     */
    private String sectionCode;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 登录账号
     */
    private String accountId;

    /**
     * 设备号
     */
    private String deviceNum;

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页条数
     */
    private int pageSize;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * deviceNum is a single device number, unlike the user-to-device maps in UmListCastReqVO.
     */
    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * pageNum and pageSize are primitive ints, so an unset value reads 0 rather than null, and
     * callers cannot tell an omitted page from page 0.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
