/*
 * Sends WeChat mini-program subscribe messages and serves related lookups, backed by the mini-app
 * info, template and record services. A push resolves the app by client code and fetches an access
 * token through the database-backed path. It then loads the template, renames the caller's data
 * entries to the template's parameter names, builds and posts the message, and saves a record of
 * request and response before mapping the error code to a response. Token and template-list
 * queries reuse the same app lookup by client code. The health check instead reads the application
 * and template tables through the mappers, using a fixed client code.
 */
package com.tormeria.push.miniapp.wechat.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.pojo.MiniAppInfo;
import com.tormeria.push.miniapp.pojo.MiniAppMsgRecord;
import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;
import com.tormeria.push.miniapp.service.MiniAppInfoService;
import com.tormeria.push.miniapp.service.MiniAppMsgRecordService;
import com.tormeria.push.miniapp.service.MiniAppMsgTmpService;
import com.tormeria.push.miniapp.wechat.config.IWechatConstants;
import com.tormeria.push.miniapp.wechat.dao.WxPushApplicationMapper;
import com.tormeria.push.miniapp.wechat.dao.WxPushHistoryMapper;
import com.tormeria.push.miniapp.wechat.dao.WxPushTemplateMapper;
import com.tormeria.push.miniapp.wechat.enums.PushDataKeyEnum;
import com.tormeria.push.miniapp.wechat.enums.ResultEnum;
import com.tormeria.push.miniapp.wechat.enums.WxNotificationEnum;
import com.tormeria.push.miniapp.wechat.manager.WechatMessage;
import com.tormeria.push.miniapp.wechat.pojo.bo.BaseResBO;
import com.tormeria.push.miniapp.wechat.pojo.bo.GetTokenResBO;
import com.tormeria.push.miniapp.wechat.pojo.bo.TemplateMessageBO;
import com.tormeria.push.miniapp.wechat.pojo.entity.SubMsgApp;
import com.tormeria.push.miniapp.wechat.pojo.entity.SubMsgHis;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.pojo.wechat.GetTokenReqVO;
import com.tormeria.push.pojo.wechat.PushTemplateMessageReqVO;
import com.tormeria.push.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxMiniappServiceImpl implements WxMiniappService {

    private static final Logger log = LoggerFactory.getLogger(WxMiniappServiceImpl.class);
    /**
     * Of the mappers, only the application and template ones are read in this class, and only by
     * checkHealth.
     */
    @Autowired
    private WxPushApplicationMapper wxPushApplicationMapper;
    @Autowired
    private WxPushTemplateMapper wxPushTemplateMapper;
    @Autowired
    private WxPushHistoryMapper wxPushHistoryMapper;

    @Autowired
    private MiniAppInfoService miniAppInfoServiceImpl;
    @Autowired
    private MiniAppMsgTmpService miniAppMsgTmpServiceImpl;
    @Autowired
    private MiniAppMsgRecordService miniAppMsgRecordServiceImpl;

    @Override
    public BaseResponse<?> getAccessToken(GetTokenReqVO getTokenReqVO) {
        // Goes straight to the database-backed token path rather than the cache-first
        // getMsgAccessToken. A null errcode is treated as success; otherwise the whole result is
        // serialised into the error message.
        GetTokenResBO getTokenResBO = getGetTokenResBO(getTokenReqVO.getClientCode());
        if (getTokenResBO.getErrcode() == null) {
            return BaseResponse.success(getTokenResBO.getAccessToken());
        }
        return BaseResponse.error(JSONObject.toJSONString(getTokenResBO));
    }

    @Override
    public BaseResponse<?> pushSubscribeMessage(MiniappTmpMsgReqVO req) {
        log.info("pushSubscribeMessage ={}", req);
        String clientCode = req.getGetTokenReqVO().getClientCode();
        MiniAppInfo appinfo = miniAppInfoServiceImpl.getByAppCode(clientCode);
        // The app is looked up again inside getGetTokenResBO, so the token is obtained before the
        // template is even loaded.
        GetTokenResBO getTokenResBO = getGetTokenResBO(clientCode);
        MiniAppMsgTmp tmp = miniAppMsgTmpServiceImpl.getOneByTmpCodeAndAppId(req.getTemplateCode(), appinfo.getId());
        log.info("template info={},data={}", tmp, req.getData());
        // 转换数据
        transformData(tmp, req);
        // transformData must run first because it rewrites the request's data map in place, and
        // initSubscribeParam copies that rewritten map into the message.
        TemplateMessageBO templateMessageBO = initSubscribeParam(req, tmp.getTmpId());
        log.info("wx push subscribMessage req param={}", templateMessageBO);
        BaseResBO baseResBO = WechatMessage.push(templateMessageBO, getTokenResBO.getAccessToken(),
                IWechatConstants.PUSH_SUBSCRIBE_MESSAGE_URL);
        log.info("wx push subscribMessage res data={}", JSONObject.toJSONString(baseResBO));
        // 插入发送记录
        MiniAppMsgRecord msgRecord = new MiniAppMsgRecord();
        // The record is saved whatever WeChat answered. It stores the request after transformation
        // (so keyed by template parameter names) and the raw response, both as JSON.
        msgRecord.setAppId(appinfo.getId());
        msgRecord.setTmpId(tmp.getId());
        msgRecord.setToUserId(req.getOpenId());
        msgRecord.setPushParams(JSON.toJSONString(req));
        msgRecord.setPushRes(JSON.toJSONString(baseResBO));
        miniAppMsgRecordServiceImpl.save(msgRecord);
        // 结果返回
        if (baseResBO.getErrcode() == 0) {
            // Reached only for errcode 0; any other code returns WeChat's errmsg as the error
            // text.
            return BaseResponse.success(baseResBO);
        }else{
            return BaseResponse.error(baseResBO.getErrmsg());
        }
    }

    @Override
    public BaseResponse<?> getSubscribeTemplate(String clientCode) {
        // An unknown client code yields an explicit error. Any exception from the lookups is
        // logged and turned into the localized GET_PUSH_TEMPLATE_ERROR message.
        try {
            MiniAppInfo appInfo = miniAppInfoServiceImpl.getByAppCode(clientCode);
            if (appInfo == null) {
                return BaseResponse.error("this application is not exists,clientCode=" + clientCode);
            }
            List<Map<String, Object>> maps = miniAppMsgTmpServiceImpl.selListByAppId(appInfo.getId());
            return BaseResponse.success(maps);
        } catch (Exception e) {
            log.error("getSubscribeTemplate error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.GET_PUSH_TEMPLATE_ERROR.name()));
        }
    }

    @Override
    public BaseResponse<?> checkHealth() {
        try {
            // Uses the fixed CHECK_HEALTH_CODE application and returns its template rows, so the
            // check fails when that row is missing or a query throws.
            SubMsgApp subMsgApp = wxPushApplicationMapper.selectByClientCode(IWechatConstants.CHECK_HEALTH_CODE);
            if (subMsgApp == null) {
                return BaseResponse.error("this application is not exists,clientCode=server_finished_notify");
            }
            return BaseResponse.success(wxPushTemplateMapper.selectList(subMsgApp.getId()));
        } catch (Exception e) {
            log.error("getSubscribeTemplate error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.GET_PUSH_TEMPLATE_ERROR.name()));
        }
    }

    /**
     * 数据转换
     *
     * @param subMsgTmp
     * @param req
     */
    private void transformData(MiniAppMsgTmp subMsgTmp, MiniappTmpMsgReqVO req) {
        // Pairs template parameter names, taken from the comma-separated template content, with
        // the caller's data values by position. The i-th name gets whichever entry the data map
        // yields first at that moment, and that entry is then removed so the next pass takes the
        // following one. Example: content "thing1,time2" with data {a:{value:x}, b:{value:y}} in
        // that iteration order gives {thing1:{value:x}, time2:{value:y}}. Original keys are
        // discarded, so the pairing depends on the data map's iteration order.
        Map<String, Map<String, Object>> resultMap = new LinkedHashMap<>();
        List<String> templateParamList = new ArrayList<>(Arrays.asList(subMsgTmp.getTmpContent().split(",")));
        Map<String, Map<String, Object>> dataMap = req.getData();
        for (int i = 0; i < templateParamList.size(); i++) {
            Iterator<Map.Entry<String, Map<String, Object>>> iterator = dataMap.entrySet().iterator();
            // When the data runs out first, the remaining names are skipped rather than given
            // empty values.
            if (iterator.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry = iterator.next();
                resultMap.put(templateParamList.get(i), entry.getValue());
                dataMap.remove(entry.getKey());
            }

        }
        // Replacing the request's map drops any data entries left over once all names are used;
        // LinkedHashMap keeps the names in template order.
        req.setData(resultMap);
        log.info("subscribe data ={}", resultMap);
    }

    /**
     * 构造消息参数
     *
     * @param reqVO
     * @param templateId
     * @return
     */
    private TemplateMessageBO initSubscribeParam(MiniappTmpMsgReqVO reqVO, String templateId) {
        // Copies recipient openId, the already-transformed data, page and language from the
        // request. The template id comes from the stored template, not from the request's template
        // code.
        TemplateMessageBO templateMessageBO = new TemplateMessageBO();
        templateMessageBO.setTouser(reqVO.getOpenId());
        templateMessageBO.setData(reqVO.getData());
        templateMessageBO.setPage(reqVO.getPage());
        templateMessageBO.setTemplate_id(templateId);
        templateMessageBO.setLang(reqVO.getLang());
        return templateMessageBO;
    }

    /**
     * 获取accessToken 优先从cache获取,获取不到从db
     *
     * @param clientCode
     * @return
     */
    private GetTokenResBO getMsgAccessToken(String clientCode) {
        // A cached token is wrapped alone with no errcode, so a caller testing errcode for null
        // treats it as success; otherwise it falls back to the database path.
        String accessToken = WechatMessage.getAccessTokenFromCache(clientCode);
        if (accessToken != null) {
            return new GetTokenResBO(accessToken);
        }
        return getGetTokenResBO(clientCode);
    }

    /**
     * 从db获取accessToken
     *
     * @param clientCode
     * @return
     */
    private GetTokenResBO getGetTokenResBO(String clientCode) {
        // Reads the app's appid and secret by client code and passes them, together with the
        // client code, to WechatMessage.getAccessTokenFromDB.
        MiniAppInfo miniAppInfo = miniAppInfoServiceImpl.getByAppCode(clientCode);
        return WechatMessage.getAccessTokenFromDB(miniAppInfo.getAppid(), miniAppInfo.getSecret(), clientCode);
    }

    /**
     * 构造微信推送记录
     *
     * @param t
     * @param templateMessageBO
     * @param subMsgTmp
     * @param baseResBO
     * @param <T>
     * @return
     */
    private <T> SubMsgHis buildMsgHistory(T t, TemplateMessageBO templateMessageBO, MiniAppMsgTmp subMsgTmp, BaseResBO baseResBO) {
        // Status is the lowercased ResultEnum name: SUCCESS for errcode 0 and ERROR otherwise. The
        // raw errcode and errmsg are kept alongside, and the generic argument is stored serialised
        // as the push parameters.
        SubMsgHis subMsgHis = new SubMsgHis();
        subMsgHis.setOpenId(templateMessageBO.getTouser());
        subMsgHis.setTempFkId(subMsgTmp.getId());
        subMsgHis.setWxPushParam(JSONObject.toJSONString(t));
        Integer errCode = baseResBO.getErrcode();
        if (errCode == 0) {
            subMsgHis.setWxPushStatus(ResultEnum.SUCCESS.toString().toLowerCase());
        } else {
            subMsgHis.setWxPushStatus(ResultEnum.ERROR.toString().toLowerCase());
        }
        subMsgHis.setWxErrcode(baseResBO.getErrcode().toString());
        subMsgHis.setWxErrmsg(baseResBO.getErrmsg());
        return subMsgHis;
    }

    /**
     * 建立推送参数
     *
     * @param templateMessageBO
     * @param templateMessageReqVO
     */
    private void initPushParams(TemplateMessageBO templateMessageBO, PushTemplateMessageReqVO templateMessageReqVO) {
        // Turns a comma-separated params string into numbered data entries. The i-th value is
        // stored under DATA_PREFIX_KEY followed by i+1, wrapped in a map keyed by the name of
        // PushDataKeyEnum.VALUE. For "A,B" this gives prefix1 -> {value-key: A} and then prefix2
        // -> {value-key: B}, kept in that order by LinkedHashMap.
        List<String> list = new ArrayList<>(Arrays.asList(templateMessageReqVO.getParams().split(",")));
        Map<String, Map<String, Object>> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put(PushDataKeyEnum.VALUE.getName(), list.get(i));
            map.put(IWechatConstants.DATA_PREFIX_KEY + (i + 1), valueMap);
        }
        templateMessageBO.setData(map);
    }
}
