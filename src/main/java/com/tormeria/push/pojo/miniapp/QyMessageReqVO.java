/*
 * Request body for sending an application text message: a recipient, a message type, an agent id,
 * and a nested QyTextReqVO whose content is the text. Nothing sets msgtype or agentid by default,
 * so both read null until set.
 */
package com.tormeria.push.pojo.miniapp;

import java.io.Serializable;

/**
 * 企业微信发送应用消息的请求体: 成员ID, 消息类型, 应用id, 文本内容
 */
public class QyMessageReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String touser;

    private String msgtype;

    private String agentid;

    private QyTextReqVO text;

    /**
     * Bean property names come from the getters and are all lowercase here (getMsgtype gives
     * msgtype), so renaming a getter renames the property.
     */
    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public QyTextReqVO getText() {
        return text;
    }

    public void setText(QyTextReqVO text) {
        this.text = text;
    }
}
