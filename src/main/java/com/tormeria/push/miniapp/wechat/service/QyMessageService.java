package com.tormeria.push.miniapp.wechat.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.miniapp.QyMessageInterfaceReqVO;

/**
 * 企业微信推送服务接口
 */
public interface QyMessageService {
    /**
     * 推送文本消息
     *
     * @param req
     * @return
     */
    BaseResponse<?> pushTextMessage(QyMessageInterfaceReqVO req);
}
