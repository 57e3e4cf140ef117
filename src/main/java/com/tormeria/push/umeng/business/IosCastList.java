/*
 * Builds one iOS list-cast notification for a chunk of device tokens, along with one send-history
 * record for each user in that chunk. The mode comes from the application's environment, the
 * tokens are comma-joined, the badge and sound are fixed, and the alert is built from the
 * request's title and text. Extras go onto the notification as customized fields and into each
 * record as JSON. The records are attached to the notification for the worker that stores them. On
 * any exception the error is logged and msg is returned as it stands, which is null if
 * construction failed.
 */
package com.tormeria.push.umeng.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.pojo.umeng.UmListCastReqVO;
import com.tormeria.push.umeng.pojo.bo.UmengNotification;
import com.tormeria.push.umeng.pojo.bo.ios.IOSUnicast;
import com.tormeria.push.umeng.pojo.entity.UmApplicationEntity;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: ios列播推送
 */
public class IosCastList extends APushUmCastList {

    private static final Logger log = LoggerFactory.getLogger(IosCastList.class);

    @Override
    UmengNotification initParam(UmListCastReqVO reqVO, UmApplicationEntity umApplicationEntity,
                                List<String> deviceIdList, List<String> userIdList, List<UmSendHistoryEntityWithBLOBs> recordList) {
        IOSUnicast msg = null;
        try {
            msg = new IOSUnicast(umApplicationEntity.getAppSdkId(), umApplicationEntity.getAppMasterSecret());
            //判断当前环境
            int environment = umApplicationEntity.getEnvironment();
            if (UMengConstants.UM_ENVIRONMENT_TEST == environment) {
                msg.setTestMode();
            } else {
                msg.setProductionMode();
            }
            msg.setPredefinedKeyValue("type", UMengConstants.UM_MSG_LISTCAST);
            // Example: tokens ["t1", "t2"] become "t1,t2", one value that covers every device in
            // the chunk.
            String deviceId = StringUtils.join(deviceIdList, ",");
            msg.setDeviceToken(deviceId);
            //角标，0为不显示角标,非0显示角标
            msg.setBadge(0);
            msg.setSound(UMengConstants.IOS_DEFAULT_SOUND);
            // The alert's title is empty, its subtitle is the request title, and its body is the
            // request text.
            msg.setPredefinedKeyValue("alert", createIOSAlert("", reqVO.getTitle(), reqVO.getText()));
            // Each pass reads deviceIdList at the same index, so it must be at least as long as
            // userIdList; no user ids means no records.
            for (int i = 0; i < userIdList.size(); i++) {
                UmSendHistoryEntityWithBLOBs record = new UmSendHistoryEntityWithBLOBs();
                //自定义参数
                Map<String, String> extra = reqVO.getExtra();
                // The same extras are written onto msg again on every pass; when the request has
                // no extras, the records' ExtraStr stays unset.
                if (null != extra && !extra.isEmpty()) {
                    Set<String> keyset = extra.keySet();
                    for (String key : keyset) {
                        msg.setCustomizedField(key, extra.get(key));
                    }
                    //保存自定义参数
                    record.setExtraStr(JSON.toJSONString(extra));
                }

                //消息类型
                record.setUmMsgType(UMengConstants.UM_MSG_UNICAST);
                //当前业务消息code
                record.setBusiCode(reqVO.getBusiCode());
                //应用id
                record.setTempFkId(umApplicationEntity.getId().toString());
                //当前业务消息code没有样式标识，保存消息体内容（原始消息体参数）
                record.setBusiStyle(reqVO.getText());
                //设置标题
                record.setTitle(reqVO.getTitle());
                //设置deviceToken
                record.setUmDeviceToken(deviceIdList.get(i));
                //用户唯一标识
                record.setUserId(userIdList.get(i));
                // The whole request is serialized again for each record, so every record keeps a
                // full copy of it.
                String umOrigMsg = JSON.toJSONString(reqVO);
                //设置原始消息体
                record.setUmOrigMsg(umOrigMsg);
                //设置通知终端(iOS,安卓)
                record.setUmTargetClient(UMengConstants.IOS_TYPE);
                //当前通知状态=发送完成
                record.setProStep(UMengConstants.SEND_UM_MSG_PUSH_END);
                recordList.add(record);
            }
            // The caller's own recordList object is attached, so the caller and the notification
            // share it.
            msg.setUmSendHistoryEntityWithBLOBs(recordList);
        } catch (Exception e) {
            log.error("init ios push param error,e=", e);
        }
        return msg;
    }

    /**
     * An instance initializer in an anonymous JSONObject subclass fills the three keys; the
     * parameters can be used there because they are effectively final.
     */
    private JSONObject createIOSAlert(String title, String subTitle, String body) {
        JSONObject prams = new JSONObject() {

            // The anonymous subclass inherits JSONObject's Serializable, so it declares its own
            // version id.
            private static final long serialVersionUID = 1L;

            {
                put("title", title);
                put("subtitle", subTitle);
                put("body", body);
            }
        };

        return prams;
    }
}
