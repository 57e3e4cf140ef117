/*
 * Holds only the four fields shared by every reminder payload here: service name, activity id,
 * order type and outer business type. A registration reminder adds none, and all four are
 * unvalidated Strings that read null until set.
 */
package com.tormeria.push.pojo.miniapp;

/**
 * 挂号单数据（医疗智能消息提醒 type 1 的 data）
 */
public class RegistrationPushReqVo {

    // 支付宝服务名称
    private String serviceName;

    // 活动id
    private String activityId;

    // 订单类型
    private String orderType;

    // 外部业务类型
    private String outBizType;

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

    /**
     * orderType and outBizType are free Strings, and no set of allowed values is enforced here.
     */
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
}
