/*
 * Sends push notifications through a shared PushClient, keeps a history row for each attempt, and
 * serves those rows back to clients as message lists that are marked read once fetched. Each push
 * method first looks up the application config by client code and device type. It then copies
 * request fields onto a history entity and builds the platform message with the config's SDK id,
 * master secret and environment. Finally it sends the message, parses the JSON reply into
 * UmengPushRspBO and inserts the history row, whose processing step records how far the attempt
 * got. The read methods walk the section relation tree from a client's root entry down to the
 * section codes stored as busiCode on history rows, page those rows with PageHelper, convert them
 * to response objects and write them back as read. Every PageHelper.startPage call sits directly
 * before the single mapper query it is meant to page.
 */
package com.tormeria.push.umeng.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.push.common.GlobalConstants;
import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.pojo.umeng.QueryPushUmengRecordReqVO;
import com.tormeria.push.pojo.umeng.QueryPushUmengRecordRspVO;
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
import com.tormeria.push.umeng.business.APushUmCastList;
import com.tormeria.push.umeng.dao.UmApplicationMapper;
import com.tormeria.push.umeng.dao.UmBusiMsgRelationMapper;
import com.tormeria.push.umeng.dao.UmSendHistoryMapper;
import com.tormeria.push.umeng.enums.UmNotificationEnum;
import com.tormeria.push.umeng.pojo.bo.AndroidNotification;
import com.tormeria.push.umeng.pojo.bo.PushClient;
import com.tormeria.push.umeng.pojo.bo.UmengPushRspBO;
import com.tormeria.push.umeng.pojo.bo.UmengPushRspDataBO;
import com.tormeria.push.umeng.pojo.bo.android.AndroidBroadcast;
import com.tormeria.push.umeng.pojo.bo.android.AndroidUnicast;
import com.tormeria.push.umeng.pojo.bo.ios.IOSBroadcast;
import com.tormeria.push.umeng.pojo.bo.ios.IOSUnicast;
import com.tormeria.push.umeng.pojo.entity.BaseEntity;
import com.tormeria.push.umeng.pojo.entity.UmApplicationEntity;
import com.tormeria.push.umeng.pojo.entity.UmBusiMsgRelationEntity;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntity;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;
import com.tormeria.push.umeng.service.IUmengService;
import com.tormeria.push.utils.DateUtils;
import com.tormeria.push.utils.MessageUtils;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 友盟推送服务实现类
 *
 */
@Service
public class IUmengServiceImpl implements IUmengService {

    private static final Logger log = LoggerFactory.getLogger(IUmengServiceImpl.class);

    /**
     * Sends a built Android or iOS message and returns the raw reply text, which each push method
     * parses into UmengPushRspBO. Only pushUmMsg2AllClient checks for a blank reply; in the other
     * methods a reply that cannot be parsed or read ends in their exception branch.
     */
    @Autowired
    private PushClient pushClient;

    /**
     * Supplies the SDK id, master secret and environment for every push. addUmengApplication
     * refuses a second config for the same client code and device type pair, so lookups by that
     * pair expect a single row.
     */
    @Autowired
    private UmApplicationMapper umApplicationMapper;

    /**
     * Each push attempt that passes the config lookup inserts a row here. The read methods page
     * these rows and update them so that the read status and device number are stored.
     */
    @Autowired
    private UmSendHistoryMapper umSendHistoryMapper;
    
    /**
     * Section relation rows form a tree through parent ids: a client root, its sections, and
     * deeper sections whose codes are matched against busiCode on history rows.
     */
    @Autowired
    private UmBusiMsgRelationMapper umBusiMsgRelationMapper;
    
    /**
     * Runs the background updates that store the read status for the doctor and patient record
     * queries, so those replies do not wait for the write.
     */
    @Resource(name = GlobalConstants.FIXED_THREAD_POOL)
    private ExecutorService fixedThread;

    /**
     * Registers an application config for a client and device type pair. The pair is counted
     * first, and a non-zero count returns an error naming both values. Otherwise the request's
     * secrets, SDK id, client code and client name are copied onto a new entity and inserted.
     */
    @Override
    public BaseResponse<?> addUmengApplication(UmAddApplicationReqVO reqVO) {
        String clientCode = reqVO.getClientCode();
        String appDeviceType = reqVO.getAppDeviceType();

        // 查询此客户端和设备是否已配置过
        long existing = umApplicationMapper
                .countByClientCodeAndAppDeviceType(clientCode, appDeviceType);
        if (existing > 0) {
            return BaseResponse.error(clientCode + "与" + appDeviceType + "已存在，修改相关参数再提交!");
        }

        // 客户端和设备未配置过，执行新增
        UmApplicationEntity entity = new UmApplicationEntity();
        entity.setAppDeviceType(appDeviceType);
        entity.setAppMasterSecret(reqVO.getAppMasterSecret());
        entity.setAppMsgSecret(reqVO.getAppMsgSecret());
        entity.setAppSdkId(reqVO.getAppSdkId());
        entity.setClientCode(clientCode);
        entity.setClientName(reqVO.getClientName());

        umApplicationMapper.insertSelective(entity);
        return BaseResponse.success();
    }

    /**
     * Sends one Android message to the request's device tokens. A missing Android config returns
     * an error before any history row exists. Past that point exactly one history row is inserted
     * on every path: failed reply, success or exception. Request fields fill both the row and the
     * message, optional channel keys are added only when present, and the reply's msgId and taskId
     * are stored on success.
     */
    @Override
    public BaseResponse<?> pushUmAndroidUnicast(AndroidUnicastReqVO reqVO) {

        String clientCode = reqVO.getClientCode();
        // 查询此客户端是否配置安卓数据
        UmApplicationEntity umApp = umApplicationMapper
                .findByClientCodeAndAppDeviceType(clientCode, UMengConstants.ANDROID_TYPE);
        if (umApp == null) {
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.NO_RELATED_CONFIG.name()));
        }


        // 历史添加数据
        UmSendHistoryEntityWithBLOBs history = new UmSendHistoryEntityWithBLOBs();
        // The history row is filled before the try so that the catch branch can still insert it
        // with the business code, text, title, tokens and the whole request serialized as JSON.
        history.setUmMsgType(UMengConstants.UM_MSG_UNICAST);
        history.setBusiCode(reqVO.getBusiCode());
        history.setBusiStyle(reqVO.getText());
        history.setTitle(reqVO.getTitle());
        history.setUmDeviceToken(reqVO.getDeviceTokens());
        // tempFkId holds the application config id as text, linking each history row back to the
        // config that was used.
        history.setTempFkId(umApp.getId().toString());
        //原始请求消息
        String umOrigMsg = JSON.toJSONString(reqVO);
        history.setUmOrigMsg(umOrigMsg);
        history.setUmTargetClient(UMengConstants.ANDROID_TYPE);
        // Seconds since the epoch, cut to int; for example 1700000000123 ms divides to 1700000000.
        // The value is sent below under the timestamp key.
        String timestamp = Integer.toString((int) (System.currentTimeMillis() / 1000));
        try {
            // proStep moves from assembly to sending to reply as the message progresses. The catch
            // branch overwrites it with the exception step, so only the last value set before the
            // insert is stored.
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ASS);
            history.setUserId(reqVO.getUserId());
            AndroidUnicast msg = new AndroidUnicast(umApp.getAppSdkId(), umApp.getAppMasterSecret());
            msg.setDeviceToken(reqVO.getDeviceTokens());
            msg.setTicker(reqVO.getTitle());
            msg.setTitle(reqVO.getTitle());
            msg.setText(reqVO.getText());
            msg.setCustomField(reqVO.getCustom());
            // Any non-empty silence value, whatever its text, selects the MESSAGE display type for
            // silent delivery. A null or empty value falls back to a visible NOTIFICATION.
            if (!StringUtils.isEmpty(reqVO.getSilence())) {
                // TODO: 设置透传消息
                msg.setDisplayType(AndroidNotification.DisplayType.MESSAGE);
            } else {
                // TODO: 设置默认值：通知
                msg.setDisplayType(AndroidNotification.DisplayType.NOTIFICATION);
            }
            //设置小米消息类别
            msg.setMinPush(Boolean.TRUE);
            // The min-push flag and a fixed offline activity are set on every Android unicast,
            // independent of the request.
            msg.setMiActivity(UMengConstants.ANDROID_OFFLINE_PACKAGE);
            // TODO: 推送环境 1:生产环境 2:测试环境
            int environment = umApp.getEnvironment();
            // Only the test environment constant switches to test mode; any other stored value,
            // known or not, sends in production mode.
            if (UMengConstants.UM_ENVIRONMENT_TEST == environment) {
                msg.setTestMode();
            } else {
                msg.setProductionMode();
            }
            msg.setPredefinedKeyValue("timestamp", timestamp);
            String channelActivity = reqVO.getChannel_activity();
            //小米消息分类ID
            String xiaomiChannelId = reqVO.getXiaomi_channel_id();
            //Vivo消息分类
            String vivoCategory = reqVO.getVivo_category();
            //OPPO消息分类ID
            String oppoChannelId = reqVO.getOppo_channel_id();
            String mainActivity = reqVO.getMain_activity();
            //华为渠道重要性
            String huaweiChannelImportance = reqVO.getHuawei_channel_importance();
            //华为渠道分类
            String huaweiChannelCategory = reqVO.getHuawei_channel_category();
            //fcm渠道
            String channelFcm = reqVO.getChannel_fcm();
            // An empty channel_activity falls back to a fixed activity class name, so this key is
            // always sent, unlike the optional keys below.
            if (StringUtils.isEmpty(channelActivity)) {
                msg.setPredefinedKeyValue("channel_activity", "com.kangxin.doctor.ui.splash.SplashActivity");
            } else {
                msg.setPredefinedKeyValue("channel_activity", channelActivity);
            }

            // Each channel key below is added only when the request value is non-empty, so blank
            // values are left out of the message instead of being sent as empty strings.
            if (!StringUtils.isEmpty(xiaomiChannelId)) {
                msg.setPredefinedKeyValue("xiaomi_channel_id", xiaomiChannelId);
            }

            if (!StringUtils.isEmpty(vivoCategory)) {
                msg.setPredefinedKeyValue("vivo_category", vivoCategory);
            }
            if (!StringUtils.isEmpty(oppoChannelId)) {
                msg.setPredefinedKeyValue("oppo_channel_id", oppoChannelId);
            }
            if (!StringUtils.isEmpty(mainActivity)) {
                msg.setPredefinedKeyValue("main_activity", mainActivity);
            }

            if (!StringUtils.isEmpty(huaweiChannelImportance)) {
                msg.setPredefinedKeyValue("huawei_channel_importance", huaweiChannelImportance);
            }
            if (!StringUtils.isEmpty(huaweiChannelCategory)) {
                msg.setPredefinedKeyValue("huawei_channel_category", huaweiChannelCategory);
            }
            if (!StringUtils.isEmpty(channelFcm)) {
                msg.setPredefinedKeyValue("channel_fcm", channelFcm);
            }


            // 设置扩展字段
            Map<String, String> extraMap = reqVO.getExtra();
            // Each extra entry becomes a message extra field. The map is also stored as JSON on
            // the history row, but only when it has entries, so a null or empty map leaves
            // extraStr unset.
            if (extraMap != null && !extraMap.isEmpty()) {
                Set<String> keyset = extraMap.keySet();
                for (String key : keyset) {
                    msg.setExtraField(key, extraMap.get(key));
                }
                // 设置扩展数据
                history.setExtraStr(JSON.toJSONString(extraMap));
            }
            // 正式发送推送信息
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ING);
            // The send happens inside the try, so a network error here or a malformed reply below
            // ends in the catch branch with the exception step.
            String result = pushClient.send(msg);
            log.info("友盟推送 - Android推送响应 - [result: {} ]", result);
            UmengPushRspBO rspBO = JSON.parseObject(result, UmengPushRspBO.class);
            // For this method the stored step is END for both a failed and a successful reply; in
            // the history, the stored msgId tells them apart.
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_END);
            // 根据友盟推送结果进行处理
            if (UMengConstants.UM_PUSH_FAIL.equals(rspBO.getRet())) {
                log.warn("友盟单播推送 - Android单条推送失败 ---- >{}",result);
                umSendHistoryMapper.insertSelective(history);
                return  BaseResponse.error(MessageUtils.get(UmNotificationEnum.UM_RETURN_FAIL.name()));
            } else {
                UmengPushRspDataBO rspDataBO = rspBO.getData();
                // msgId and taskId come from the reply's data block; convertUmengMsg later returns
                // this msgId as the message id.
                history.setUmMsgId(rspDataBO.getMsgId());
                history.setUmTaskId(rspDataBO.getTaskId());
                log.info("推送记录：{}",JSON.toJSONString(history));
                umSendHistoryMapper.insertSelective(history);
            }

        } catch (Exception e) {
            // Any exception after the config lookup lands here. The row is still inserted with the
            // exception step, and a failure message is returned.
            log.error("友盟单播推送 - Android单条推送异常----> ", e);
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_EXCEPTION);
            umSendHistoryMapper.insertSelective(history);
            return  BaseResponse.error(MessageUtils.get(UmNotificationEnum.UM_RETURN_FAIL.name()));
        }

        return BaseResponse.success();
    }
    /**
     * 广播推送技术实现
     *
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<?> pushUmAndroidBroadcast(AndroidBroadcastReqVO reqVO) {
        String clientCode = reqVO.getClientCode();
        // 查询此客户端是否配置安卓数据
        UmApplicationEntity umApp = umApplicationMapper
                .findByClientCodeAndAppDeviceType(clientCode, UMengConstants.ANDROID_TYPE);
        if (umApp == null) {
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.NO_RELATED_CONFIG.name()));
        }

        // 历史添加数据
        UmSendHistoryEntityWithBLOBs history = new UmSendHistoryEntityWithBLOBs();
        // The row gets no device token or user id, because a broadcast has no single target.
        history.setUmMsgType(UMengConstants.UM_MSG_BROADCAST);
        history.setBusiCode(reqVO.getBusiCode());
        history.setTitle(reqVO.getTitle());
        history.setBusiStyle(reqVO.getText());
        history.setTempFkId(umApp.getId().toString());
        //原始请求消息
        String umOrigMsg = JSON.toJSONString(reqVO);
        history.setUmOrigMsg(umOrigMsg);
        history.setUmTargetClient(UMengConstants.ANDROID_TYPE);
        // Same seconds-based timestamp as the unicast, for example 1700000000 for 1700000000123
        // ms.
        String timestamp = Integer.toString((int) (System.currentTimeMillis() / 1000));
        try {
            AndroidBroadcast msg = new AndroidBroadcast(umApp.getAppSdkId(),
                    umApp.getAppMasterSecret());
            // TODO: 推送环境 1:生产环境 2:测试环境
            int environment = umApp.getEnvironment();
            if (UMengConstants.UM_ENVIRONMENT_TEST == environment) {
                msg.setTestMode();
            } else {
                msg.setProductionMode();
            }
            msg.setDisplayType(AndroidNotification.DisplayType.NOTIFICATION);
            msg.setTicker(reqVO.getTitle());
            msg.setTitle(reqVO.getTitle());
            msg.setText(reqVO.getText());
            msg.setPredefinedKeyValue("timestamp", timestamp);
            // The description is fixed text, not taken from the request.
            msg.setDescription("广播通知");
            // 正式发送推送信息
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ING);
            String result = pushClient.send(msg);
            log.info("友盟广播推送 - Android推送响应 - [result: {} ]", result);
            UmengPushRspBO rspBO = JSON.parseObject(result, UmengPushRspBO.class);
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_END);
            // 根据友盟推送结果进行处理
            if(UMengConstants.UM_PUSH_FAIL.equals(rspBO.getRet())){
                log.warn("友盟广播推送 - Android广播推送失败 ---- >{}",result);
                // FAIL replaces the END step set just above, so failures are recorded distinctly;
                // the data block is not read on this path.
                history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                umSendHistoryMapper.insertSelective(history);
                return  BaseResponse.error(MessageUtils.get(UmNotificationEnum.UM_BROADCAST_RETURN_FAIL.name()));
            }else{
                UmengPushRspDataBO rspDataBO = rspBO.getData();
                history.setUmMsgId(rspDataBO.getMsgId());
                history.setUmTaskId(rspDataBO.getTaskId());
                // SUCCESS is stored together with the msgId and taskId from the reply's data
                // block.
                history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_SUCCESS);
                umSendHistoryMapper.insertSelective(history);
            }
        } catch (Exception e) {
            log.error("友盟广播推送 - Android广播推送异常----> ", e);
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_EXCEPTION);
            umSendHistoryMapper.insertSelective(history);
            return  BaseResponse.error(MessageUtils.get(UmNotificationEnum.SYSTEM_ABNORMALITY.name()));
        }
        return BaseResponse.success();
    }

    /**
     * iOS单播技术实现
     *
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<?> pushUmIosUnicast(IOSUnicastReqVO reqVO) {
        String clientCode = reqVO.getClientCode();

        UmApplicationEntity umApp = umApplicationMapper
                .findByClientCodeAndAppDeviceType(clientCode, UMengConstants.IOS_TYPE);
        if (umApp == null) {
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.NO_RELATED_CONFIG.name()));
        }


        // 历史添加数据
        UmSendHistoryEntityWithBLOBs history = new UmSendHistoryEntityWithBLOBs();
        history.setUmMsgType(UMengConstants.UM_MSG_UNICAST);
        history.setBusiCode(reqVO.getBusiCode());
        history.setTempFkId(umApp.getId().toString());
        // busiStyle takes the body when present and falls back to the request's busiStyle only
        // when body is null, so an empty body still wins.
        if (reqVO.getBody()==null){
            history.setBusiStyle(reqVO.getBusiStyle());
        }else {
            history.setBusiStyle(reqVO.getBody());
        }
        history.setTitle(reqVO.getTitle());
        history.setUmDeviceToken(reqVO.getDeviceTokens());
        // The user id is stored on the row so that record queries by user can find unicast
        // messages.
        history.setUserId(reqVO.getUserId());
        //原始请求消息
        String umOrigMsg = JSON.toJSONString(reqVO);
        history.setUmOrigMsg(umOrigMsg);
        history.setUmTargetClient(UMengConstants.IOS_TYPE);
        try {
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ASS);
            IOSUnicast msg = new IOSUnicast(umApp.getAppSdkId(), umApp.getAppMasterSecret());

            // TODO: 推送环境 1:生产环境 2:测试环境
            int environment = umApp.getEnvironment();
            if (UMengConstants.UM_ENVIRONMENT_TEST == environment) {
                msg.setTestMode();
            } else {
                msg.setProductionMode();
            }

            msg.setDeviceToken(reqVO.getDeviceTokens());
            // Badge 0 and the default sound constant are set on every iOS unicast; neither comes
            // from the request.
            msg.setBadge(0);
            msg.setSound(UMengConstants.IOS_DEFAULT_SOUND);
            // Any non-empty silence value sends content-available 1 with no alert. Otherwise the
            // alert from createIOSAlert is set, with an empty string in place of a title.
            if (!StringUtils.isEmpty(reqVO.getSilence())) {
                // TODO: 设置透传消息
                msg.setContentAvailable(1);
            } else {
                msg.setPredefinedKeyValue("alert",
                        createIOSAlert("", reqVO.getSubTitle(), reqVO.getBody())
                );
            }

            // 设置扩展字段
            Map<String, String> extra = reqVO.getExtra();
            if (extra != null && !extra.isEmpty()) {
                Set<String> keyset = extra.keySet();
                for (String key : keyset) {
                    // Each extra entry becomes a customized field on the message. The map is kept
                    // as JSON on the row only when it has entries.
                    msg.setCustomizedField(key, extra.get(key));
                }
                // 设置扩展数据
                history.setExtraStr(JSON.toJSONString(extra));
            }
            // 正式发送推送信息
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ING);
            String result = pushClient.send(msg);
            log.info("友盟推送 - IOS推送响应 - [result:{}]", result);
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_END);
            UmengPushRspBO rspBO = JSON.parseObject(result, UmengPushRspBO.class);
            // The data block is read before ret is checked because both branches use it: the
            // failure branch for its error text, the success branch for msgId and taskId.
            UmengPushRspDataBO rspDataBO = rspBO.getData();
            if (UMengConstants.UM_PUSH_FAIL.equals(rspBO.getRet())) {
                history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                umSendHistoryMapper.insertSelective(history);
                // The caller receives the error text carried in the reply rather than a message
                // from MessageUtils.
                return BaseResponse.error(rspDataBO.getErrorMsg());
            } else {
                history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_SUCCESS);
                history.setUmMsgId(rspDataBO.getMsgId());
                history.setUmTaskId(rspDataBO.getTaskId());
                umSendHistoryMapper.insertSelective(history);
            }
        } catch (Exception e) {
            // The exception branch stores the row with the exception step and returns the
            // push-abnormality message.
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_EXCEPTION);
            umSendHistoryMapper.insertSelective(history);
            log.error("友盟单播推送 - IOS单播推送异常----> {}", e);
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.PUSH_ABNORMALITY.name()));
        }

        return BaseResponse.success();
    }
    /***
     * iOS广播
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<?> pushUmIosBroadcast(IOSBroadcastReqVO reqVO) {
        String clientCode = reqVO.getClientCode();

        UmApplicationEntity umApp = umApplicationMapper
                .findByClientCodeAndAppDeviceType(clientCode, UMengConstants.IOS_TYPE);
        if (umApp==null){
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.NO_RELATED_CONFIG.name()));
        }


        // 历史添加数据
        UmSendHistoryEntityWithBLOBs history = new UmSendHistoryEntityWithBLOBs();
        history.setUmMsgType(UMengConstants.UM_MSG_BROADCAST);
        history.setBusiCode(reqVO.getBusiCode());
        history.setTitle(reqVO.getTitle());
        history.setTempFkId(umApp.getId().toString());
        //消息内容及原始请求消息
        history.setBusiStyle(reqVO.getBody());
        String umOrigMsg = JSON.toJSONString(reqVO);
        history.setUmOrigMsg(umOrigMsg);
        history.setUmTargetClient(UMengConstants.IOS_TYPE);


        try{
            // The step is set after the message is built, but a failure in the constructor still
            // falls into the catch and is recorded.
            IOSBroadcast msg = new IOSBroadcast(umApp.getAppSdkId(), umApp.getAppMasterSecret());
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ASS);
            // TODO: 推送环境 1:生产环境 2:测试环境
            int environment = umApp.getEnvironment();
            if(UMengConstants.UM_ENVIRONMENT_TEST == environment){
                msg.setTestMode();
            }else{
                msg.setProductionMode();
            }
            msg.setBadge(0);
            msg.setSound(UMengConstants.IOS_DEFAULT_SOUND);
            // Unlike the unicast, the alert's title here comes from the request.
            msg.setPredefinedKeyValue("alert",
                    createIOSAlert(reqVO.getTitle(), reqVO.getSubTitle(), reqVO.getBody())
            );
            // 设置扩展字段
            Map<String, String> extra = reqVO.getExtra();
            if (extra != null && !extra.isEmpty()){
                Set<String> keyset = extra.keySet();
                for (String key: keyset) {
                    msg.setCustomizedField(key, extra.get(key));
                }
                // 设置扩展数据
                history.setExtraStr(JSON.toJSONString(extra));
            }

            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ING);
            // Sent inside the try, so a reply that cannot be parsed, or one without a data block,
            // ends in the exception branch.
            String result=pushClient.send(msg);
            log.info("友盟广播推送 - IOS广播推送响应 - [result:{}]", result);
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_END);
            UmengPushRspBO rspBO = JSON.parseObject(result, UmengPushRspBO.class);
            UmengPushRspDataBO rspDataBO = rspBO.getData();
            if(UMengConstants.UM_PUSH_FAIL.equals(rspBO.getRet())){
                history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                umSendHistoryMapper.insertSelective(history);
                return BaseResponse.error(rspDataBO.getErrorMsg());
            }else {
                history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_SUCCESS);
                history.setUmMsgId(rspDataBO.getMsgId());
                history.setUmTaskId(rspDataBO.getTaskId());
                umSendHistoryMapper.insertSelective(history);
            }
        } catch (Exception e) {
            history.setProStep(UMengConstants.SEND_UM_MSG_PUSH_EXCEPTION);
            umSendHistoryMapper.insertSelective(history);
            log.error("友盟广播推送 - IOS广播推送异常----> {}", e);
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.PUSH_ABNORMALITY.name()));
        }

        return BaseResponse.success();
    }


    /**
     * 消息推送全部客户
     *
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<?> pushUmMsg2AllClient(UmPushMsgToAllReqVO reqVO) {
        String targetApp = reqVO.getUmAppCode();
        List<UmApplicationEntity> app;
        // A blank app code, whether null, empty or whitespace, selects every config; otherwise
        // only configs of that client code are used.
        if (StringUtils.isBlank(targetApp)) {
            app = umApplicationMapper.findAll();
        } else {
            app = umApplicationMapper.findByClientCode(targetApp);
        }
        // A null or empty config list returns an error, and nothing is sent or recorded.
        if (app == null || app.isEmpty()) {
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.NO_APPLICATION_CONFIGURATION.name()));
        }
        //获取额外的信息
        Map<String, String> extraMap = reqVO.getExtra();

        // The request is serialized once, and the same JSON is stored on every row.
        String umOrigMsg = JSON.toJSONString(reqVO);
        List<UmSendHistoryEntityWithBLOBs> historyList = new ArrayList<>();
        // historyList is appended from inside the lambda; this works because the stream is
        // sequential.
        app.stream().forEach(um -> {
            // 消息记录
            UmSendHistoryEntityWithBLOBs historyEntity = new UmSendHistoryEntityWithBLOBs();
            historyEntity.setTempFkId(um.getId().toString());
            historyEntity.setUmMsgType(UMengConstants.UM_MSG_BROADCAST);
            historyEntity.setBusiCode(reqVO.getBusiCode());
            //消息内容及原始请求消息
            historyEntity.setBusiStyle(reqVO.getBody());
            historyEntity.setUmOrigMsg(umOrigMsg);
            int environment = um.getEnvironment();
            String appDeviceType = um.getAppDeviceType();
            // 添加目标客户端
            historyEntity.setUmTargetClient(appDeviceType);
            // An app whose device type matches neither platform constant enters neither branch and
            // adds no row.
            if (UMengConstants.ANDROID_TYPE.equals(appDeviceType)) {
                try {
                    historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ASS);
                    // 安卓推送
                    AndroidBroadcast androidBroadcast = new AndroidBroadcast(um.getAppSdkId(), um.getAppMasterSecret());
                    if (UMengConstants.UM_ENVIRONMENT_TEST == environment) {
                        androidBroadcast.setTestMode();
                    } else {
                        androidBroadcast.setProductionMode();
                    }
                    androidBroadcast.setDisplayType(AndroidNotification.DisplayType.NOTIFICATION);
                    // The Android notification takes its ticker from the request title, its
                    // visible title from the subtitle and its text from the body. The iOS alert
                    // below receives title, subtitle and body separately.
                    androidBroadcast.setPredefinedKeyValue("ticker", reqVO.getTitle());
                    androidBroadcast.setPredefinedKeyValue("title", reqVO.getSubTitle());
                    androidBroadcast.setPredefinedKeyValue("text", reqVO.getBody());
                    if (extraMap != null && !extraMap.isEmpty()) {
                        Set<String> keySet = extraMap.keySet();
                        for (String key : keySet) {
                            androidBroadcast.setExtraField(key, extraMap.get(key));
                        }
                        // 扩充数据
                        historyEntity.setExtraStr(JSON.toJSONString(extraMap));
                    }
                    // The description comes from the request here, unlike the fixed text in
                    // pushUmAndroidBroadcast.
                    androidBroadcast.setDescription(reqVO.getDescription());
                    historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ING);
                    String umResult = pushClient.send(androidBroadcast);
                    // A blank reply is stored as FAIL without parsing. A non-blank reply is
                    // parsed, and its ret decides between FAIL and SUCCESS, with msgId and taskId
                    // kept on success.
                    if (StringUtils.isBlank(umResult)) {
                        historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                    } else {
                        UmengPushRspBO rspBO = JSON.parseObject(umResult, UmengPushRspBO.class);
                        if (UMengConstants.UM_PUSH_FAIL.equals(rspBO.getRet())) {
                            historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                        } else {
                            UmengPushRspDataBO bo = rspBO.getData();
                            historyEntity.setUmMsgId(bo.getMsgId());
                            historyEntity.setUmTaskId(bo.getTaskId());
                            historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_SUCCESS);
                        }
                    }
                } catch (Exception e) {
                    log.error("友盟--全员推送--安卓--异常---{}", e);
                    historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_EXCEPTION);
                }
                // The row is added after the try, so it is kept whether the send succeeded, failed
                // or threw.
                historyList.add(historyEntity);
            }
            if (UMengConstants.IOS_TYPE.equals(appDeviceType)) {
                try {
                    historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ASS);
                    // iOS推送
                    IOSBroadcast iosBroadcast = new IOSBroadcast(um.getAppSdkId(), um.getAppMasterSecret());
                    if (UMengConstants.UM_ENVIRONMENT_TEST == environment) {
                        iosBroadcast.setTestMode();
                    } else {
                        iosBroadcast.setProductionMode();
                    }
                    // The iOS broadcast uses badge 0 and the default sound for every app, as the
                    // single iOS methods do.
                    iosBroadcast.setBadge(0);
                    iosBroadcast.setSound(UMengConstants.IOS_DEFAULT_SOUND);
                    iosBroadcast.setPredefinedKeyValue("alert",
                            createIOSAlert(reqVO.getTitle(), reqVO.getSubTitle(), reqVO.getBody()));
                    if (extraMap != null && !extraMap.isEmpty()) {
                        Set<String> keySet = extraMap.keySet();
                        for (String key : keySet) {
                            iosBroadcast.setCustomizedField(key, extraMap.get(key));
                        }
                        // 扩充数据
                        historyEntity.setExtraStr(JSON.toJSONString(extraMap));
                    }
                    iosBroadcast.setDescription(reqVO.getDescription());
                    historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_ING);
                    String umResult = pushClient.send(iosBroadcast);
                    // Same reply handling as the Android branch: blank gives FAIL, a failing ret
                    // gives FAIL, and anything else gives SUCCESS with the ids.
                    if (StringUtils.isBlank(umResult)) {
                        historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                    } else {
                        UmengPushRspBO rspBO = JSON.parseObject(umResult, UmengPushRspBO.class);
                        if (UMengConstants.UM_PUSH_FAIL.equals(rspBO.getRet())) {
                            historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_FAIL);
                        } else {
                            UmengPushRspDataBO bo = rspBO.getData();
                            historyEntity.setUmMsgId(bo.getMsgId());
                            historyEntity.setUmTaskId(bo.getTaskId());
                            historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_SUCCESS);
                        }
                    }
                } catch (Exception e) {
                    log.error("友盟--全员推送--苹果--异常---{}", e);
                    historyEntity.setProStep(UMengConstants.SEND_UM_MSG_PUSH_EXCEPTION);
                }
                historyList.add(historyEntity);
            }

        });
        // The batch insert is skipped when no app produced a row, for example when every config
        // had an unknown device type.
        if (!historyList.isEmpty()) {
            umSendHistoryMapper.insertAll(historyList);
        }

        return BaseResponse.success();
    }


    /**
     * 按用户编码查询用户推送记录
     *
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<?> getPushUmengRecord(QueryPushUmengRecordReqVO reqVO) {
        // 查询所有未读信息
        PageHelper.startPage(reqVO.getPage(), reqVO.getSize());
        // Because startPage is called just above, PageHelper pages this query and returns it as a
        // Page carrying the page number, size and page count.
        Page<UmSendHistoryEntityWithBLOBs> page = umSendHistoryMapper.queryMsgHistoryPage(reqVO.getUserId(),0);
        // A null page returns a "no messages" error. An empty page returns success with empty
        // content.
        if (page == null) {
            return BaseResponse.error("暂无消息!");
        }
        List<UmSendHistoryEntityWithBLOBs> historyList = page.getResult();

        // No device number and an empty client code mean no message is filtered out. Every fetched
        // row is still marked read, and its stored device number is left as it is.
        List<QueryPushUmengRecordRspVO> rspVOs = this.convertUmengMsg(historyList, null, "",null);
        //构建分页返回对象
        PageResult<QueryPushUmengRecordRspVO> pageData = new PageResult();
        pageData.setContent(rspVOs);
        // The orderBy label is set on the result only; the query above has already run and does
        // not use it.
        pageData.setOrderBy("createDate");
        pageData.setPageNum(page.getPageNum());
        pageData.setPageSize(page.getPageSize());
        pageData.setTotalPages(page.getPages());
        List<String> msgIdList = new ArrayList<>();
        pageData.getContent().forEach(content -> {
            msgIdList.add(content.getMsgId());
        });
        return BaseResponse.success(pageData);
    }

    /**
     * 获取消息
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<List<UmGetMsgRspVO>> getPushUmengMsg(UmQueryMsgReqVO reqVO) {
        // 客户端编号
        String sectionCode = reqVO.getClientCode();
        // The request's client code names the root relation entry; an unknown code skips to the
        // error at the end.
        UmBusiMsgRelationEntity relationEntity=umBusiMsgRelationMapper.findBySectionCode(sectionCode);
        List<UmGetMsgRspVO> rspVos = new ArrayList<UmGetMsgRspVO>();
        if(relationEntity!=null){
            // 用户id
            String userId = reqVO.getUserId();
            //客户段编号和账号,两者只有一个
            String accountId = reqVO.getAccountId();
            //模块（套餐）code
            String pageCode = reqVO.getSectionCode();
            Long id = relationEntity.getId();
            List<UmBusiMsgRelationEntity> childBusi;
            //根据模块（套餐）code查询下级套餐
            if (StringUtils.isNotBlank(pageCode)) {
                childBusi = umBusiMsgRelationMapper.findByParentIdAndSectionCode(id, pageCode);
            } else {
                childBusi = umBusiMsgRelationMapper.findByParentId(id);
            }
            // Each child runs its own relation query and its own paged history query, so a root
            // with 3 children costs 6 queries after the root lookup.
            childBusi.forEach(child -> {
                Long childId = child.getId();
                List<UmBusiMsgRelationEntity> grandchildren=umBusiMsgRelationMapper.findByParentId(childId);
                if(grandchildren.isEmpty()){
                    UmGetMsgRspVO rspVO = new UmGetMsgRspVO();
                    rspVO.setSectionCode(child.getSectionCode());
                    rspVO.setSectionName(child.getSectionName());
                    // startPage applies only to the next query on this thread, so it is called
                    // again for each child; every section uses the same page number and size.
                    PageHelper.startPage(reqVO.getPageNum(), reqVO.getPageSize());
                    Page<UmSendHistoryEntityWithBLOBs> msgs;
                    // A non-empty account id selects the account query; otherwise messages are
                    // matched by user id alone.
                    if(StringUtils.isNotEmpty(accountId)){
                        msgs = umSendHistoryMapper.findMsgHistoryAccountPage(userId, accountId,child.getSectionCode());
                    }else {
                        msgs = umSendHistoryMapper.findMsgHistoryPage(userId, child.getSectionCode());
                    }
                    // No relation map is passed for a child without children, so byhEnumCode in
                    // its messages comes out empty.
                    rspVO.setMsgList(this.convertUmengMsg(msgs.getResult(), reqVO.getDeviceNum(), sectionCode,null));
                    rspVos.add(rspVO);
                }else {
                    // Grandchildren keyed by section code, keeping the first on duplicates.
                    // convertUmengMsg looks up each message's busiCode in it to fill byhEnumCode.
                    Map<String, UmBusiMsgRelationEntity> map =grandchildren.stream().collect(Collectors.toMap(UmBusiMsgRelationEntity::getSectionCode, a -> a, (k1, k2)->k1));
                    UmGetMsgRspVO rspVO = new UmGetMsgRspVO();
                    rspVO.setSectionCode(child.getSectionCode());
                    rspVO.setSectionName(child.getSectionName());
                    // Codes are wrapped in single quotes and joined with comma separators; for
                    // example, codes A and B give 'A','B', and that text is passed to the history
                    // query.
                    String sectionCodes= grandchildren.stream().map(UmBusiMsgRelationEntity::getSectionCode).collect(Collectors.joining("','", "'", "'"));
                    PageHelper.startPage(reqVO.getPageNum(), reqVO.getPageSize());
                    Page<UmSendHistoryEntityWithBLOBs> msgs;
                    if(StringUtils.isNotEmpty(accountId)){
                        msgs = umSendHistoryMapper.findMsgHistoryAccountPage(userId, accountId,sectionCodes);
                    }else {
                        msgs = umSendHistoryMapper.findMsgHistoryPage(userId, sectionCodes);
                    }
                    rspVO.setMsgList(this.convertUmengMsg(msgs.getResult(), reqVO.getDeviceNum(), sectionCode, map));
                    rspVos.add(rspVO);
                }
            });
            return BaseResponse.success(rspVos);
        }
        // Reached only when the client code matches no relation entry.
        return BaseResponse.error(MessageUtils.get(UmNotificationEnum.UN_RECOGNIZED_CLIENT_CODE.name()));
    }

    /**
     * 组装iOS通知的alert内容
     * @param title
     * @param subTitle
     * @param body
     * @return
     */
    private JSONObject createIOSAlert(String title, String subTitle, String body) {
        JSONObject prams = new JSONObject() {
            private static final long serialVersionUID = 1L;

            {
                put("title", title);
                put("subtitle", subTitle);
                put("body", body);
            }
        };
        return prams;
    }

    /**
     * 转化为前端友盟消息推送API对象
     *
     * @param data
     * @return
     */
    private List<QueryPushUmengRecordRspVO> convertUmengMsg(List<UmSendHistoryEntityWithBLOBs> data, String deviceNum,
                                                           String clientCode,Map<String, UmBusiMsgRelationEntity> map) {
        // Each row becomes a response object. Null title, content, msgId, extraStr, busiCode and
        // byhEnumCode become empty strings, and sendTime comes from DateUtils.dateToStamp of
        // createDate and createTime joined by a space. Rows whose stored device number equals the
        // caller's are left out only when the client code is the patient constant; every other row
        // is returned in query order.
        List<QueryPushUmengRecordRspVO> rsp = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            data.forEach(dataPo -> {
                QueryPushUmengRecordRspVO rspVO = new QueryPushUmengRecordRspVO();
                rspVO.setContent(dataPo.getBusiStyle() == null ? "" : dataPo.getBusiStyle());
                rspVO.setTitle(dataPo.getTitle() == null ? "" : dataPo.getTitle());
                String createDate=dataPo.getCreateDate();
                String createTime=dataPo.getCreateTime();
                rspVO.setMsgId(dataPo.getUmMsgId() == null ? "" : dataPo.getUmMsgId());
                rspVO.setSendTime(DateUtils.dateToStamp(createDate+" "+createTime));
                rspVO.setExtraStr(dataPo.getExtraStr() == null ? "" : dataPo.getExtraStr());
                String busiCode=dataPo.getBusiCode();
                if(map!=null){
                    // A busiCode absent from the map, or a null map, leaves byhEnumCode unset, and
                    // the next step turns that into an empty string.
                    UmBusiMsgRelationEntity ur=map.get(busiCode);
                    if(ur!=null){
                        rspVO.setByhEnumCode(ur.getByhEnumCode());
                    }
                }
                rspVO.setByhEnumCode(Optional.ofNullable(rspVO.getByhEnumCode()).orElse(""));
                rspVO.setBusiCode(busiCode==null?"":busiCode);
                // The read status is set on the entity itself, and the batch update after the loop
                // writes it back.
                dataPo.setReadStatus(UMengConstants.MSG_HAVE_READ);
                String orgiDeviceNum = dataPo.getDeviceNum();
                // A row with no stored device number takes the caller's.
                if (StringUtils.isEmpty(orgiDeviceNum)) {
                    dataPo.setDeviceNum(deviceNum);
                } else {
                    //如果该消息的deice_num和当前设备的device_num相同 过滤掉当前消息不返回
                    if (orgiDeviceNum.equals(deviceNum) && UMengConstants.PATIENT_CLIENT.equals(clientCode)) {
                        return;
                    }
                    // Otherwise the stored device number is replaced by the caller's.
                    dataPo.setDeviceNum(deviceNum);
                }
                rsp.add(rspVO);
            });
            // Every row in data is written back here, including rows skipped from the reply, so
            // fetching a page always marks all of them read and stamps them with the caller's
            // device number (a null one leaves the stored number). A null or empty list skips the
            // update and returns an empty list.
            umSendHistoryMapper.updateAllWithBLOBs(data);
            return rsp;
        }
        return rsp;
    }

    /***
     * @description 获取医生消息记录
     * @param doctorId
     * @param accountId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @Override
    public BaseResponse<PageResult<UmPushRecordVo>> getDoctorUmengMsgRecord(String doctorId,String accountId,int pageNum,int pageSize) {
        //查找第一层（大类编号）
        List<UmBusiMsgRelationEntity> busiMsgRelations = umBusiMsgRelationMapper.getClientRelation(UMengConstants.RELATION_ENABLED,UMengConstants.DOCTOR_CLIENT);
        //拼接字符串
        String ids = busiMsgRelations.stream().map(BaseEntity::getId).map(String::valueOf).collect(Collectors.joining(","));
        //查找第二层（大类编号）
        List<UmBusiMsgRelationEntity> firstChildRelations = umBusiMsgRelationMapper.getChildRelation(UMengConstants.RELATION_ENABLED,ids);
        //拼接字符串
        String firstIds = firstChildRelations.stream().map(BaseEntity::getId).map(String::valueOf).collect(Collectors.joining(","));
        //查找第三层（套餐编号）
        List<UmBusiMsgRelationEntity> secondChildRelation = umBusiMsgRelationMapper.getChildRelation(UMengConstants.RELATION_ENABLED,firstIds);
        //转换成map
        Map<String, UmBusiMsgRelationEntity> relationsMap = secondChildRelation.stream().collect(Collectors.toMap(UmBusiMsgRelationEntity::getSectionCode, item -> item, (v1, v2) -> v1));
        //拼接字符串
        String sectionCodes = secondChildRelation.stream().map(UmBusiMsgRelationEntity::getSectionCode).collect(Collectors.joining("','","'","'"));
        // The strings above come from a three-level walk of enabled relations for the doctor
        // client: root ids joined with commas (3 and 7 give "3,7") select children, and their ids
        // select grandchildren. The grandchildren's section codes, quoted as 'A','B', select
        // history rows, and relationsMap supplies each record's name and byhEnumCode.
        Page<UmSendHistoryEntity> page;
        // 当userId不能为空时，按userId查询
        if(StringUtils.isNotEmpty(doctorId)) {
            // startPage is repeated in each branch so that it sits right before the query it
            // pages. A non-empty doctor id queries by user id; otherwise the account id is used.
            PageHelper.startPage(pageNum,pageSize);
            page = umSendHistoryMapper.getMsgRecordByUserId(doctorId,sectionCodes);
        }else {
            PageHelper.startPage(pageNum,pageSize);
            page = umSendHistoryMapper.getMsgRecordByAccountId(accountId,sectionCodes);
        }
        List<UmSendHistoryEntity> pageInfo = page.getResult();
        // Conversion also marks each entity read, which the background update below relies on.
        List<UmPushRecordVo> list = convertToUmPushRecordVo(pageInfo,relationsMap);
        // updateAll runs on the pool, so the reply does not wait for it, and an error in the
        // update never reaches the caller.
        fixedThread.execute(() -> {
            umSendHistoryMapper.updateAll(pageInfo);
        });
        PageResult<UmPushRecordVo> pageResult = new PageResult<>();
        pageResult.setTotalPages(page.getPages());
        // The total row count is cast from long to int for the page result.
        pageResult.setTotal((int) page.getTotal());
        pageResult.setPageSize(page.getPageSize());
        pageResult.setPageNum(page.getPageNum());
        pageResult.setContent(list);
        return BaseResponse.success(pageResult);
    }

    /**
     * Returns one page of a patient's push records. It uses the same three-level relation walk as
     * the doctor query, starting from the enabled patient client relations, and always queries by
     * the patient id as the user id. Rows are marked read during conversion and written back on
     * the thread pool.
     */
    @Override
    public BaseResponse<PageResult<UmPushRecordVo>> getPatientUmengMsgRecord(String patientId,int pageNum,int pageSize) {
        //查找第一层（大类编号）
        List<UmBusiMsgRelationEntity> busiMsgRelations = umBusiMsgRelationMapper.getClientRelation(UMengConstants.RELATION_ENABLED,UMengConstants.PATIENT_CLIENT);
        //拼接字符串
        String ids = busiMsgRelations.stream().map(BaseEntity::getId).map(String::valueOf).collect(Collectors.joining(","));
        //查找第二层（大类编号）
        List<UmBusiMsgRelationEntity> firstChildRelations = umBusiMsgRelationMapper.getChildRelation(UMengConstants.RELATION_ENABLED,ids);
        //拼接字符串
        String firstIds = firstChildRelations.stream().map(BaseEntity::getId).map(String::valueOf).collect(Collectors.joining(","));
        //查找第三层（套餐编号）
        List<UmBusiMsgRelationEntity> secondChildRelation = umBusiMsgRelationMapper.getChildRelation(UMengConstants.RELATION_ENABLED,firstIds);
        //转换成map
        Map<String, UmBusiMsgRelationEntity> relationsMap = secondChildRelation.stream().collect(Collectors.toMap(UmBusiMsgRelationEntity::getSectionCode, item -> item, (v1, v2) -> v1));
        //拼接字符串
        String sectionCodes = secondChildRelation.stream().map(UmBusiMsgRelationEntity::getSectionCode).collect(Collectors.joining("','","'","'"));
        //根据用户id和渠道编码查询消息记录
        PageHelper.startPage(pageNum,pageSize);
        Page<UmSendHistoryEntity> page = umSendHistoryMapper.getMsgRecordByUserId(patientId,sectionCodes);
        List<UmSendHistoryEntity> pageInfo = page.getResult();
        List<UmPushRecordVo> list = convertToUmPushRecordVo(pageInfo,relationsMap);
        fixedThread.execute(() -> {
            umSendHistoryMapper.updateAll(pageInfo);
        });
        PageResult<UmPushRecordVo> pageResult = new PageResult<>();
        pageResult.setTotalPages(page.getPages());
        pageResult.setTotal((int) page.getTotal());
        pageResult.setPageSize(page.getPageSize());
        pageResult.setPageNum(page.getPageNum());
        pageResult.setContent(list);
        return BaseResponse.success(pageResult);

    }

    /**
     * Copies matching properties from each history row onto a new record with Spring's BeanUtils.
     * sendTime is set only when both createDate and createTime are non-empty ("d" and "t" give "d
     * t"). The source row is marked read for the later update. busiName and byhEnumCode are taken
     * from the relation whose section code equals the row's busiCode.
     */
    private static List<UmPushRecordVo> convertToUmPushRecordVo(List<UmSendHistoryEntity> pageInfo, Map<String, UmBusiMsgRelationEntity> relationsMap) {
        List<UmPushRecordVo> list = new ArrayList<>();
        pageInfo.forEach(msgRecord -> {
            UmPushRecordVo umPushRecordVo = UmPushRecordVo.builder().build();
            BeanUtils.copyProperties(msgRecord,umPushRecordVo);
            String createDate = msgRecord.getCreateDate();
            String createTime = msgRecord.getCreateTime();
            if(StringUtils.isNotEmpty(createDate)&&StringUtils.isNotEmpty(createTime)){
                String sendTime = createDate + " " + createTime;
                umPushRecordVo.setSendTime(sendTime);
            }
            String busiCode = msgRecord.getBusiCode();
            msgRecord.setReadStatus(UMengConstants.MSG_HAVE_READ);
            UmBusiMsgRelationEntity umBusiMsgRelationEntity = relationsMap.get(busiCode);
            umPushRecordVo.setBusiName(umBusiMsgRelationEntity.getSectionName());
            umPushRecordVo.setByhEnumCode(umBusiMsgRelationEntity.getByhEnumCode());
            list.add(umPushRecordVo);
        });
        return list;
    }

    /**查找单个模块（modelity）下的消息记录
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<UmGetMsgRspVO> getUmMsgRecord(UmQueryMsgReqVO reqVO) {
        // 客户端编号
        String sectionCode = reqVO.getClientCode();
        // Returns one section's messages for a client. The client code finds the root relation,
        // and the requested section code picks its matching children. The enabled grandchildren of
        // those children give the codes of the history rows, which are paged by user id. An
        // unknown client code returns a DATA_ERROR error.
        UmBusiMsgRelationEntity relationEntity=umBusiMsgRelationMapper.findBySectionCode(sectionCode);
        UmGetMsgRspVO rspVO=new UmGetMsgRspVO();
        if(relationEntity!=null){
            // 用户id
            String userId = reqVO.getUserId();
            //模块（套餐）code
            String pageCode = reqVO.getSectionCode();
            Long id = relationEntity.getId();
            //根据模块（套餐）code查询下级套餐
            List<UmBusiMsgRelationEntity> childBusi = umBusiMsgRelationMapper.findByParentIdAndSectionCode(id, pageCode);
            //根据套餐编号查询下级套餐编号
            String firstIds = childBusi.stream().map(BaseEntity::getId).map(String::valueOf).collect(Collectors.joining(","));
            // Children keyed by section code, keeping the first on duplicates. It gives the section
            // name below; byhEnumCode comes from the grandchildren, whose codes the messages carry.
            Map<String, UmBusiMsgRelationEntity> map =childBusi.stream().collect(Collectors.toMap(UmBusiMsgRelationEntity::getSectionCode, a -> a, (k1, k2)->k1));
            // Only enabled grandchildren are used. Their codes, quoted and comma-joined, are
            // matched by the history query, and they also form the map passed to convertUmengMsg
            // for byhEnumCode.
            List<UmBusiMsgRelationEntity> secondChildRelation = umBusiMsgRelationMapper.getChildRelation(UMengConstants.RELATION_ENABLED,firstIds);
            String sectionCodes= secondChildRelation.stream().map(UmBusiMsgRelationEntity::getSectionCode).collect(Collectors.joining("','", "'", "'"));
            // Set right before the query; the page number and size come straight from the request.
            PageHelper.startPage(reqVO.getPageNum(), reqVO.getPageSize());
            //根据userId和渠道编码分页查询
            Page<UmSendHistoryEntityWithBLOBs> msgs = umSendHistoryMapper.findMsgHistoryPage(userId, sectionCodes);
            // The device-number filter in convertUmengMsg applies here only when the client code
            // equals the patient constant.
            rspVO.setMsgList(this.convertUmengMsg(msgs.getResult(), reqVO.getDeviceNum(), sectionCode,
                    secondChildRelation.stream().collect(Collectors.toMap(UmBusiMsgRelationEntity::getSectionCode, a -> a, (k1, k2)->k1))));
            rspVO.setSectionCode(reqVO.getSectionCode());
            // The section name comes from the children matched by the requested section code. A
            // code that matches none (empty or unknown) gives an empty name and no messages.
            rspVO.setSectionName(Optional.ofNullable(map.get(reqVO.getSectionCode())).map(UmBusiMsgRelationEntity::getSectionName).orElse(""));
            return BaseResponse.success(rspVO);
        }
        return BaseResponse.error(IError.DATA_ERROR,MessageUtils.get(UmNotificationEnum.UN_RECOGNIZED_CLIENT_CODE.name()));
    }

    /**
     * 组播
     * @param reqVO
     * @return
     */
    @Override
    public BaseResponse<?> pushUmCastList(UmListCastReqVO reqVO) {
        //1.判断参数是否合法
        Map<String,UmApplicationEntity> map=this.checkCastListParam(reqVO);
        // The map holds at most one Android and one iOS config. Each is present only when the
        // request gave device numbers for that platform and the config exists, so an empty map
        // means neither, and nothing is sent.
        if (map.isEmpty()){
            //应用不存在
            return BaseResponse.error(MessageUtils.get(UmNotificationEnum.APPLICATION_NOT_EXISTS.name()));
        }
        //2.开始推送
        APushUmCastList.push(reqVO, map);
        // Success is returned once APushUmCastList.push returns; this method does not inspect any
        // per-device outcome.
        return BaseResponse.success();
    }
    /**
     * 验证组播参数是否合法
     * @param reqVO
     */
    private Map<String, UmApplicationEntity> checkCastListParam(UmListCastReqVO reqVO) {
        // Android is checked here and iOS inside initApplication; both end up in the same map
        // keyed by device type.
        String umAppCode = reqVO.getClientCode();
        Map<String, UmApplicationEntity> umApplicationMap = new HashMap<>();
        UmApplicationEntity umAndroid = this.checkApplication(umAppCode,reqVO.getAndroidDeviceNum(), UMengConstants.ANDROID_TYPE);
        this.initApplication(reqVO, umAppCode, umApplicationMap, umAndroid);
        return umApplicationMap;
    }
    /**
     * Adds the Android config when one was found, then looks up and adds the iOS config the same
     * way. A missing config for either platform leaves its key out.
     */
    private void initApplication(UmListCastReqVO reqVO, String umAppCode, Map<String, UmApplicationEntity> umApplicationMap, UmApplicationEntity umAndroid) {
        if (umAndroid != null){
            // Keyed by the application's own device type, so a client with both applications
            // gets two entries.
            umApplicationMap.put(umAndroid.getAppDeviceType(),umAndroid);
        }
        UmApplicationEntity umIos = this.checkApplication(umAppCode,reqVO.getIosDeviceNum(), UMengConstants.IOS_TYPE);
        if (umIos != null){
            umApplicationMap.put(umIos.getAppDeviceType(),umIos);
        }
    }
    /**
     * Queries the config only when the platform's device-number map is non-empty; a null or empty
     * map returns null without a query. A missing config is logged with the client code and also
     * returns null.
     */
    private UmApplicationEntity checkApplication(String umAppCode, Map<String, String> deviceNum, String appDeviceType) {
        //判断是否有发送对象
        if (!CollectionUtils.isEmpty(deviceNum)){
            //查询应用信息
            UmApplicationEntity umApp = umApplicationMapper.findByClientCodeAndAppDeviceType(umAppCode, appDeviceType);
            //判断应用是否存在
            if (umApp != null) {
                return umApp;
            }
            log.error("应用未配置,umAppCode="+umAppCode);
        }
        return null;
    }

}
