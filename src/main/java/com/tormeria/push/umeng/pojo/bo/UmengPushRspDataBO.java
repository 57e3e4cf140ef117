/*
 * Target bean for parsing the data part of a Umeng push response with fastjson; all four values
 * are strings, and any absent from the response stay null.
 */
package com.tormeria.push.umeng.pojo.bo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 友盟推送响应的 data: 成功时 msg_id(单播、列播) 或 task_id(广播等任务), 失败时 error_code, error_msg
 */
public class UmengPushRspDataBO {

    @JSONField(name = "msg_id")
    private String msgId;

    @JSONField(name = "task_id")
    private String taskId;

    @JSONField(name = "error_code")
    private String errorCode;

    @JSONField(name = "error_msg")
    private String errorMsg;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
