package com.tormeria.push.umeng.pojo.entity;

import java.io.Serializable;

/**
 * Persistable error record that stores a reason and the send parameters as two plain strings,
 * alongside the columns inherited from BaseEntity.
 */
public class UmErrorRecordEntity extends BaseEntity implements Serializable {
    private String errorReason;

    private String sendParams;

    private static final long serialVersionUID = 1L;

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getSendParams() {
        return sendParams;
    }

    public void setSendParams(String sendParams) {
        this.sendParams = sendParams;
    }
}
