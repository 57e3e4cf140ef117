/*
 * Serializable mini-program message template row, tied to its app by the numeric appId and looked
 * up by tmpCode.
 */
package com.tormeria.push.miniapp.pojo;

import java.io.Serializable;

/**
 * 小程序消息模板: 模板编码, 平台模板id, 模板参数名(逗号分隔)
 */
public class MiniAppMsgTmp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long appId;

    private String tmpCode;

    /**
     * Platform-side template id as a String; MiniAppMsgRecord.tmpId stores this row's Long id
     * instead.
     */
    private String tmpId;

    /**
     * Parameter names in one string, e.g. "name,time" names two parameters.
     */
    private String tmpContent;

    private Integer enabled;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getTmpCode() {
        return tmpCode;
    }

    public void setTmpCode(String tmpCode) {
        this.tmpCode = tmpCode;
    }

    public String getTmpId() {
        return tmpId;
    }

    public void setTmpId(String tmpId) {
        this.tmpId = tmpId;
    }

    public String getTmpContent() {
        return tmpContent;
    }

    public void setTmpContent(String tmpContent) {
        this.tmpContent = tmpContent;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }
}
