package com.tormeria.push.umeng.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.umeng.QueryPushUmengRecordReqVO;
import com.tormeria.push.pojo.umeng.UmAddApplicationReqVO;
import com.tormeria.push.pojo.umeng.UmGetMsgRspVO;
import com.tormeria.push.pojo.umeng.UmListCastReqVO;
import com.tormeria.push.pojo.umeng.UmPushMsgToAllReqVO;
import com.tormeria.push.pojo.umeng.UmPushRecordVo;
import com.tormeria.push.pojo.umeng.UmQueryMsgReqVO;
import com.tormeria.push.pojo.umeng.android.AndroidBroadcastReqVO;
import com.tormeria.push.pojo.umeng.android.AndroidUnicastReqVO;
import com.tormeria.push.pojo.umeng.ios.IOSBroadcastReqVO;
import com.tormeria.push.pojo.umeng.ios.IOSUnicastReqVO;

import java.util.List;

/**
 * Description: 友盟推送服务层接口
 */
public interface IUmengService {


    /**
     * 添加新的推送应用
     *
     * @param umAddApplicationReqVO 添加请求参数
     * @return
     */
    BaseResponse<?> addUmengApplication(UmAddApplicationReqVO umAddApplicationReqVO);

    /**
     * 友盟Android单播推送
     *
     * @param androidUnicastReqVO 消息主体
     */
    BaseResponse<?> pushUmAndroidUnicast(AndroidUnicastReqVO androidUnicastReqVO);

    /**
     * 友盟Android广播推送
     *
     * @param androidBroadcastReqVO 消息主体
     */
    BaseResponse<?> pushUmAndroidBroadcast(AndroidBroadcastReqVO androidBroadcastReqVO);

    /**
     * 友盟IOS单播推送
     *
     * @param iosUnicastReqVO 消息主体
     * @return
     */
    BaseResponse<?> pushUmIosUnicast(IOSUnicastReqVO iosUnicastReqVO);

    /**
     * 友盟IOS广播推送
     *
     * @param iosBroadcastReqVO 消息主体
     * @return
     */
    BaseResponse<?> pushUmIosBroadcast(IOSBroadcastReqVO iosBroadcastReqVO);

    /**
     * 根据应用code推送到各个终端
     *
     * @param umPushMsgToAllReqVO 消息主体
     * @return
     */
    BaseResponse<?> pushUmMsg2AllClient(UmPushMsgToAllReqVO umPushMsgToAllReqVO);

    /**
     * 根据请求参数查询发送记录
     *
     * @param queryPushMsgReqVO
     * @return
     */
    BaseResponse<?> getPushUmengRecord(QueryPushUmengRecordReqVO queryPushMsgReqVO);

    /**
     * 查询推送返回信息
     *
     * @param umQueryMsgReqVO
     * @return
     */
    BaseResponse<List<UmGetMsgRspVO>> getPushUmengMsg(UmQueryMsgReqVO umQueryMsgReqVO);


    /**
     * 查询医生信息
     *
     * @param doctorId
     * @param pageNum
     * @param pageSize
     * @return
     */
    BaseResponse<PageResult<UmPushRecordVo>> getDoctorUmengMsgRecord(String doctorId, String accountId, int pageNum, int pageSize);

    /**
     * 查询患者信息
     *
     * @param patientId
     * @param pageNum
     * @param pageSize
     * @return
     */
    BaseResponse<PageResult<UmPushRecordVo>> getPatientUmengMsgRecord(String patientId, int pageNum, int pageSize);

    /**
     * 查询具体Id的生产信息
     *
     * @param umQueryMsgReqVO
     */
    BaseResponse<UmGetMsgRspVO> getUmMsgRecord(UmQueryMsgReqVO umQueryMsgReqVO);


    /**
     * 通过列播方式发送
     *
     * @param umListCastReqVO 列播请求参数
     * @return
     */
    BaseResponse<?> pushUmCastList(UmListCastReqVO umListCastReqVO);


}
