/*
 * Holds the payload of a medicine-pickup reminder in eight String fields with plain getters and
 * setters and no validation, so unset fields read null. The first four fields are shared with
 * RegistrationPushReqVo and ChecklistPushReqVo, and four pickup fields follow: number, window,
 * location and link. Unlike the Serializable request types in this package, it does not implement
 * Serializable, so Java object serialization of it throws NotSerializableException.
 */
package com.tormeria.push.pojo.miniapp;

/**
 * 医药单数据（医疗智能消息提醒 type 3 的 data）
 */
public class MedicineListReqVO {

    // 支付宝服务名称
    private String serviceName;

    // 活动id
    private String activityId;

    // 订单类型
    private String orderType;

    // 外部业务类型
    private String outBizType;

    // 取药号
    private String takeMedicineNum;

    // 取药窗口
    private String takeMedicineWindow;

    // 取药地点
    private String takeMedicineLoc;

    // 取药链接
    private String takeMedicineUrl;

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

    /**
     * The pickup number is a String, so leading zeros such as "007" are kept, which a numeric type
     * would drop.
     */
    public String getTakeMedicineNum() {
        return takeMedicineNum;
    }

    public void setTakeMedicineNum(String takeMedicineNum) {
        this.takeMedicineNum = takeMedicineNum;
    }

    public String getTakeMedicineWindow() {
        return takeMedicineWindow;
    }

    public void setTakeMedicineWindow(String takeMedicineWindow) {
        this.takeMedicineWindow = takeMedicineWindow;
    }

    public String getTakeMedicineLoc() {
        return takeMedicineLoc;
    }

    public void setTakeMedicineLoc(String takeMedicineLoc) {
        this.takeMedicineLoc = takeMedicineLoc;
    }

    public String getTakeMedicineUrl() {
        return takeMedicineUrl;
    }

    public void setTakeMedicineUrl(String takeMedicineUrl) {
        this.takeMedicineUrl = takeMedicineUrl;
    }
}
