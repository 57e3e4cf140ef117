/*
 * Holds the payload of a check-order reminder in ten String fields, each set and read through a
 * plain setter and getter. There are no checks, defaults or derived values, so a field left unset
 * reads as null. The first four fields match those of RegistrationPushReqVo and MedicineListReqVO,
 * and the other six describe the check itself.
 */
package com.tormeria.push.pojo.miniapp;

/**
 * 检查单数据（医疗智能消息提醒 type 2 的 data）
 */
public class ChecklistPushReqVo {

    // 支付宝服务名称
    private String serviceName;

    // 活动id
    private String activityId;

    // 订单类型
    private String orderType;

    // 外部业务类型
    private String outBizType;

    // 检查项目
    private String checkItem;

    // 检查时间
    private String checkTime;

    // 检查号
    private String checkNum;

    // 检查地点
    private String checkLoc;

    // 检查注意事项
    private String checkPrecautions;

    // 报告链接
    private String reportUrl;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOutBizType() {
        return outBizType;
    }

    public void setOutBizType(String outBizType) {
        this.outBizType = outBizType;
    }

    public String getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    /**
     * The check time is kept as free text and no format is parsed or enforced, so sorting or
     * comparing times needs parsing first.
     */
    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public String getCheckLoc() {
        return checkLoc;
    }

    public void setCheckLoc(String checkLoc) {
        this.checkLoc = checkLoc;
    }

    public String getCheckPrecautions() {
        return checkPrecautions;
    }

    public void setCheckPrecautions(String checkPrecautions) {
        this.checkPrecautions = checkPrecautions;
    }

    /**
     * The report link is stored exactly as given; nothing here checks that it is a well-formed
     * URL.
     */
    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
