/*
 * Input for an Alipay mini-program medical reminder. clientCode picks the app configuration, type
 * picks which structure data holds, and the flat fields carry order, item, department, doctor,
 * patient and queue details. Every value is a String or an untyped Object, so no amount, time,
 * quantity or code is parsed or checked in this class.
 */
package com.tormeria.push.pojo.miniapp;

/**
 * 支付宝小程序医疗智能消息提醒入参
 *
 * type: 1 挂号单, 2 检查单, 3 医药单; data 按 type 对应 RegistrationPushReqVo、ChecklistPushReqVo、MedicineListReqVO
 */
public class AlibabaMedicalPushReqVO {

    // 小程序应用编码
    private String clientCode;

    /**
     * Kept as a String, so a value outside the three listed codes is not rejected here.
     */
    private String type;

    // 用户授权码，为空时用缓存的 refresh_token
    private String authCode;

    // 外部业务号
    private String outBizNo;

    /**
     * Declared Object, so its concrete class depends on how the request was bound; code reading it
     * must cast or convert according to type.
     */
    private Object data;

    /**
     * Creation and modification times are free-form text with no format enforced.
     */
    private String orderCreateTime;

    private String orderModifiedTime;

    /**
     * Amounts stay text, so a value such as "12.50" keeps its exact digits, and nothing here
     * checks that it parses or that payAmount fits within amount.
     */
    private String amount;

    private String payAmount;

    // 交易号
    private String tradeNno;

    /**
     * Status is passed through as given text; no set of allowed values is enforced here.
     */
    private String merchantOrderStatus;

    /**
     * itemName, quantity, skuId and unitPrice describe one line item; quantity "2" and unitPrice
     * "3.00" are not multiplied or checked against amount here.
     */
    private String itemName;

    private String quantity;

    private String skuId;

    private String unitPrice;

    /**
     * department, deptNum, deptLoc and navigation place the department for the patient; all four
     * are passed on as given.
     */
    private String department;

    private String deptNum;

    private String deptLoc;

    private String navigation;

    /**
     * Doctor name, rank, id and avatar are independent strings; none is looked up or checked here.
     */
    private String doctor;

    private String doctorRank;

    private String doctorId;

    private String doctorAvatar;

    private String patient;

    /**
     * Appointment time as text, with no format enforced.
     */
    private String scheduledTime;

    /**
     * takeNumUrl, takeNumPassword and callNumUrl cover taking a queue number and being called;
     * each is passed on as given.
     */
    private String takeNumUrl;

    private String takeNumPassword;

    private String callNumUrl;

    /**
     * medicalOrderId and medicalNum are separate fields from outBizNo and tradeNno, and nothing
     * here ties them together.
     */
    private String medicalOrderId;

    private String medicalNum;

    /**
     * Page the reminder links back to; passed on as given.
     */
    private String merchantOrderLinkPage;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getOutBizNo() {
        return outBizNo;
    }

    public void setOutBizNo(String outBizNo) {
        this.outBizNo = outBizNo;
    }

    /**
     * Returns the same reference that was set, so changes made through it show in this object.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderModifiedTime() {
        return orderModifiedTime;
    }

    public void setOrderModifiedTime(String orderModifiedTime) {
        this.orderModifiedTime = orderModifiedTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTradeNno() {
        return tradeNno;
    }

    public void setTradeNno(String tradeNno) {
        this.tradeNno = tradeNno;
    }

    public String getMerchantOrderStatus() {
        return merchantOrderStatus;
    }

    public void setMerchantOrderStatus(String merchantOrderStatus) {
        this.merchantOrderStatus = merchantOrderStatus;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDeptNum() {
        return deptNum;
    }

    public void setDeptNum(String deptNum) {
        this.deptNum = deptNum;
    }

    public String getDeptLoc() {
        return deptLoc;
    }

    public void setDeptLoc(String deptLoc) {
        this.deptLoc = deptLoc;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctorRank() {
        return doctorRank;
    }

    public void setDoctorRank(String doctorRank) {
        this.doctorRank = doctorRank;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getTakeNumUrl() {
        return takeNumUrl;
    }

    public void setTakeNumUrl(String takeNumUrl) {
        this.takeNumUrl = takeNumUrl;
    }

    public String getTakeNumPassword() {
        return takeNumPassword;
    }

    public void setTakeNumPassword(String takeNumPassword) {
        this.takeNumPassword = takeNumPassword;
    }

    public String getCallNumUrl() {
        return callNumUrl;
    }

    public void setCallNumUrl(String callNumUrl) {
        this.callNumUrl = callNumUrl;
    }

    public String getMedicalOrderId() {
        return medicalOrderId;
    }

    public void setMedicalOrderId(String medicalOrderId) {
        this.medicalOrderId = medicalOrderId;
    }

    public String getMedicalNum() {
        return medicalNum;
    }

    public void setMedicalNum(String medicalNum) {
        this.medicalNum = medicalNum;
    }

    public String getMerchantOrderLinkPage() {
        return merchantOrderLinkPage;
    }

    public void setMerchantOrderLinkPage(String merchantOrderLinkPage) {
        this.merchantOrderLinkPage = merchantOrderLinkPage;
    }
}
