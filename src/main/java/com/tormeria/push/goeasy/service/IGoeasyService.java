/*
 * Push operations: send to one or several user ids, broadcast to every client, and page through
 * stored push history. Each returns a BaseResponse whose payload differs by method.
 */
package com.tormeria.push.goeasy.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.goeasy.GoeasyPushMsgWithUserIdReqVO;
import com.tormeria.push.pojo.goeasy.GoeasyQueryMsgReqVO;

public interface IGoeasyService {

    /**
     * 推送
     *
     * @param reqVO
     * @return
     */
    BaseResponse<?> pushGoeasyMsgByUserId(GoeasyPushMsgWithUserIdReqVO reqVO);

    /**
     * 全局广播
     * @param reqVO
     * @return
     */
    BaseResponse<?> pushGoeasyMsgByBroadcast(GoeasyPushMsgWithUserIdReqVO reqVO);

    /**
     * 查询推送记录
     * @param reqVO
     * @return
     */
    BaseResponse<?> getGoeasyMsgRecords(GoeasyQueryMsgReqVO reqVO);
}
