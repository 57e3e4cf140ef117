/*
 * Builds one Android list-cast notification for a chunk of device tokens, along with one
 * send-history record for each user in that chunk. The notification gets the comma-joined tokens,
 * the title, text and ticker, test or production mode from the application's environment, and a
 * timestamp in seconds. The records copy fields from the request and are attached to the
 * notification so the worker can store them after sending. On any exception the error is logged
 * and msg is returned as it stands, which is null if construction itself failed.
 */
package com.tormeria.push.umeng.business;

import com.alibaba.fastjson.JSON;
import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.pojo.umeng.UmListCastReqVO;
import com.tormeria.push.umeng.pojo.bo.AndroidNotification;
import com.tormeria.push.umeng.pojo.bo.UmengNotification;
import com.tormeria.push.umeng.pojo.bo.android.AndroidUnicast;
import com.tormeria.push.umeng.pojo.entity.UmApplicationEntity;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 友盟安卓列表推送
 */
public class AndroidCastList extends APushUmCastList {

    private static final Logger log = LoggerFactory.getLogger(AndroidCastList.class);

    @Override
    UmengNotification initParam(UmListCastReqVO reqVO, UmApplicationEntity umApplicationEntity,
                                List<String> deviceIdList, List<String> userIdList, List<UmSendHistoryEntityWithBLOBs> recordList) {
        AndroidUnicast msg = null;
        try {
            msg = new AndroidUnicast(umApplicationEntity.getAppSdkId(), umApplicationEntity.getAppMasterSecret());
            //时间戳
            String timestamp = Integer.toString((int) (System.currentTimeMillis() / 1000));
            msg.setTicker(reqVO.getTicker());
            // Example: tokens ["t1", "t2"] become "t1,t2", a single device token value that covers
            // the whole chunk.
            String deviceId = StringUtils.join(deviceIdList, ",");
            msg.setDeviceToken(deviceId);
            msg.setTitle(reqVO.getTitle());
            msg.setText(reqVO.getText());
            msg.setPredefinedKeyValue("type", UMengConstants.UM_MSG_LISTCAST);
            msg.setDisplayType(AndroidNotification.DisplayType.NOTIFICATION);
            // Set 'production_mode' to 'false' if it's a test application (environment 2).
            if (UMengConstants.UM_ENVIRONMENT_TEST == umApplicationEntity.getEnvironment()) {
                msg.setTestMode();
            } else {
                msg.setProductionMode();
            }
            // The timestamp is whole seconds since the epoch, truncated to an int; for example,
            // 5999 ms gives "5".
            msg.setPredefinedKeyValue("timestamp", timestamp);
            //自定义参数
            Map<String, String> extraMap = reqVO.getExtra();

            // Each pass reads deviceIdList at the same index as userIdList, so deviceIdList must
            // be at least as long; an empty userIdList leaves recordList empty.
            for (int i = 0; i < userIdList.size(); i++) {
                UmSendHistoryEntityWithBLOBs record = new UmSendHistoryEntityWithBLOBs();
                // The extras are written onto msg again on every pass with the same keys and
                // values, so the notification's extras do not depend on the number of users; each
                // record gets its own JSON copy.
                if (null != extraMap && !extraMap.isEmpty()) {
                    Set<String> keyset = extraMap.keySet();
                    for (String key : keyset) {
                        msg.setExtraField(key, extraMap.get(key));
                    }
                    //保存自定义参数
                    record.setExtraStr(JSON.toJSONString(extraMap));
                }
                msg.setDescription("\u5217\u64ad\u901a\u77e5");
                // 消息类型：点对点(unicast),列播(listcast),
                // 文件播(filecast),组播(groupcast),广播(broadcast)
                record.setUmMsgType(UMengConstants.UM_MSG_UNICAST);
                record.setBusiCode(reqVO.getBusiCode());
                //当前业务消息code没有样式标识，保存消息体内容（原始消息体参数）
                record.setBusiStyle(reqVO.getText());
                //设置标题
                record.setTitle(reqVO.getTitle());
                //设置deviceToken
                record.setUmDeviceToken(deviceIdList.get(i));
                //应用id
                record.setTempFkId(umApplicationEntity.getId().toString());
                // The whole request is serialized again for each record, so every record stores
                // the full original request.
                String umOrigMsg = JSON.toJSONString(reqVO);
                //设置原始消息体
                record.setUmOrigMsg(umOrigMsg);
                //设置通知终端(iOS,安卓)
                record.setUmTargetClient(UMengConstants.ANDROID_TYPE);
                //设置当前通知状态
                record.setProStep(UMengConstants.SEND_UM_MSG_PUSH_END);
                //用户标识
                record.setUserId(userIdList.get(i));
                recordList.add(record);
            }
            // The caller's recordList object itself is attached, so the caller and the
            // notification share one list.
            msg.setUmSendHistoryEntityWithBLOBs(recordList);
        } catch (Exception e) {
            log.error("init android push param error,e=", e);
        }
        return msg;
    }
}
