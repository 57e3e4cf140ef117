/*
 * Holds a push response as a status string plus a nested data object, with plain getters and
 * setters and no validation.
 */
package com.tormeria.push.umeng.pojo.bo;

/**
 * @description 推送的响应结果值
 */
public class UmengPushRspBO {

    /**
     * 返回的状态
     */
    private String ret;


    private UmengPushRspDataBO data;


    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public UmengPushRspDataBO getData() {
        return data;
    }

    public void setData(UmengPushRspDataBO data) {
        this.data = data;
    }
}
