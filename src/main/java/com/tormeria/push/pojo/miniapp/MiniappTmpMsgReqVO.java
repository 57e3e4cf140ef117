/*
 * Carries one mini-program template-message push. A platform string selects the target and a
 * nested GetTokenReqVO goes with the request. The template code, recipient openId, landing page,
 * language and a two-level data map make up the message. All fields are plain mutable properties
 * with no checks, and toString is the only method with logic.
 */
package com.tormeria.push.pojo.miniapp;

import com.tormeria.push.pojo.wechat.GetTokenReqVO;

import java.io.Serializable;
import java.util.Map;

/**
 * 小程序订阅消息推送请求: 平台(wx/alipay), 应用编码, 模板编码, 用户openId, 跳转页面, 语言, 模板数据
 */
public class MiniappTmpMsgReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String platform;

    private GetTokenReqVO getTokenReqVO;

    private String templateCode;

    private String openId;

    private String page;

    private String lang;

    /**
     * Outer String keys map to inner maps of Object values, and the setter keeps the caller's map
     * itself, so later changes to that map show up here.
     */
    private Map<String, Map<String, Object>> data;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public GetTokenReqVO getGetTokenReqVO() {
        return getTokenReqVO;
    }

    public void setGetTokenReqVO(GetTokenReqVO getTokenReqVO) {
        this.getTokenReqVO = getTokenReqVO;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Map<String, Map<String, Object>> getData() {
        return data;
    }

    public void setData(Map<String, Map<String, Object>> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only the client code of getTokenReqVO is printed, or null when that object is absent, so
        // none of its other fields reach the text; data is printed through the maps' own toString.
        return "MiniappTmpMsgReqVO{" +
                "platform='" + platform + '\'' +
                ", getTokenReqVO=" + (getTokenReqVO == null ? null : getTokenReqVO.getClientCode()) +
                ", templateCode='" + templateCode + '\'' +
                ", openId='" + openId + '\'' +
                ", page='" + page + '\'' +
                ", lang='" + lang + '\'' +
                ", data=" + data +
                '}';
    }
}
