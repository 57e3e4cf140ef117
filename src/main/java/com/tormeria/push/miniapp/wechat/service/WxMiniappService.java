package com.tormeria.push.miniapp.wechat.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.pojo.wechat.GetTokenReqVO;

/**
 * @Description 小程序服务 接口类
 */
public interface WxMiniappService {

    /**
     * 获取小程序accessToken
     *
     * @param getTokenReqVO 小程序id和密钥
     * @return 获取结果
     */

    BaseResponse<?> getAccessToken(GetTokenReqVO getTokenReqVO);


    /**
     * 微信推送用户接口
     *
     * @param miniappTmpMsgReqVO
     * @return
     */
    BaseResponse<?> pushSubscribeMessage(MiniappTmpMsgReqVO miniappTmpMsgReqVO);

    /**
     * 根据模版code  获取模版详细
     *
     * @param clientCode
     *
     */
    BaseResponse<?> getSubscribeTemplate(String clientCode);

    /**
     * 微信接口连通性测试
     * @return
     */
    BaseResponse<?> checkHealth();
}
