package com.tormeria.push.wechat.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.wechat.GetTokenReqVO;
import com.tormeria.push.pojo.wechat.PushSubscribeMessageReqVO;
import com.tormeria.push.pojo.wechat.PushTemplateMessageReqVO;
import com.tormeria.push.pojo.wechat.PushUserReqVO;

/**
 * 微信消息推送业务接口
 **/
public interface WechatMessageService {

    /**
     * 获取accessToken
     * @param getTokenReqVO
     * @return
     */
    BaseResponse<?> getAccessToken(GetTokenReqVO getTokenReqVO);

    /**
     * 保存推送用户
     * @param pushUserReqVO
     * @return
     */
    BaseResponse<?> savePushUser(PushUserReqVO pushUserReqVO);

    /**
     * 推送发送消息
     *
     * @param pushTemplateMessageReqVO
     * @return
     */
    BaseResponse<?> push(PushTemplateMessageReqVO pushTemplateMessageReqVO);

    /**
     * 推送订阅消息
     *
     * @param pushSubscribeMessageReqVO
     * @return
     */
    BaseResponse<?> pushSubscribeMessage(PushSubscribeMessageReqVO pushSubscribeMessageReqVO);

    /**
     * 根据clientCode获取订阅推送的模板
     * @param clientCode
     * @return
     */
    BaseResponse<?> getSubscribeTemplate(String clientCode);

    /**
     * 微信推送功能检查
     * @return
     */
    BaseResponse<?> checkHealth();
}
