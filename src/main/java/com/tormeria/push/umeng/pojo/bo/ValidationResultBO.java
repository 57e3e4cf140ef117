/*
 * Result bean of a bean-validation run. hasErrors starts false and errorMsg null, and
 * ParamsValidationUtils sets both only when violations are found, keyed by property path.
 */
package com.tormeria.push.umeng.pojo.bo;

import java.util.Map;

/**
 * 参数校验结果
 */
public class ValidationResultBO {

    /**
     * 是否有错误
     */
    private boolean hasErrors;

    /**
     * 字段 -> 错误信息
     */
    private Map<String, String> errorMsg;

    public boolean isHasErrors() {
        return hasErrors;
    }

    public void setHasErrors(boolean hasErrors) {
        this.hasErrors = hasErrors;
    }

    public Map<String, String> getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Map<String, String> errorMsg) {
        this.errorMsg = errorMsg;
    }
}
