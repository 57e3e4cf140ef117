package com.tormeria.push.miniapp.alipay.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.miniapp.AlibabaMedicalPushReqVO;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;

/**
 * @description : 发送阿里小程序相关
 */
public interface AliMiniService {
	/**
	 * 推送订阅消息
	 *
	 * @param reqVO 消息
	 * @return
	 */
	BaseResponse<?> pushSubscribeMessage(MiniappTmpMsgReqVO reqVO);


	/**
	 * 医疗智能消息提醒
	 * @param reqVO 消息
	 * @return
	 */
	BaseResponse<?> medicalSmartMessageReminder(AlibabaMedicalPushReqVO reqVO) throws Exception;

}
