/*
 * Sends WeChat template and subscribe messages for a client application found by its client code.
 * The application row supplies the app id and secret for an access token; push first tries the
 * cached token, while the other callers go straight to the database path. push builds the data
 * fields from comma-separated params and takes the recipient from the Redis-cached or stored push
 * user. pushSubscribeMessage renames request data to the template's parameter names. Both methods
 * send through WechatMessage and store a WxPushHistory row with the WeChat errcode. Exceptions are
 * caught and returned as BaseResponse errors carrying localized messages.
 */
package com.tormeria.push.wechat.service;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.wechat.GetTokenReqVO;
import com.tormeria.push.pojo.wechat.PushSubscribeMessageReqVO;
import com.tormeria.push.pojo.wechat.PushTemplateMessageReqVO;
import com.tormeria.push.pojo.wechat.PushUserReqVO;
import com.tormeria.push.utils.MessageUtils;
import com.tormeria.push.wechat.config.IWechatConstants;
import com.tormeria.push.wechat.dao.WxPushApplicationMapper;
import com.tormeria.push.wechat.dao.WxPushHistoryMapper;
import com.tormeria.push.wechat.dao.WxPushTemplateMapper;
import com.tormeria.push.wechat.dao.WxPushUserMapper;
import com.tormeria.push.wechat.enums.PushDataKeyEnum;
import com.tormeria.push.wechat.enums.ResultEnum;
import com.tormeria.push.wechat.enums.WxNotificationEnum;
import com.tormeria.push.wechat.manager.WechatMessage;
import com.tormeria.push.wechat.pojo.bo.BaseResBO;
import com.tormeria.push.wechat.pojo.bo.GetTokenResBO;
import com.tormeria.push.wechat.pojo.bo.TemplateMessageBO;
import com.tormeria.push.wechat.pojo.entity.WxPushApplicationEntity;
import com.tormeria.push.wechat.pojo.entity.WxPushHistory;
import com.tormeria.push.wechat.pojo.entity.WxPushTemplate;
import com.tormeria.push.wechat.pojo.entity.WxPushUser;
import com.tormeria.push.wechat.utils.RedisUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.JedisCluster;

/**
 * 微信消息推送业务实现
 **/
@Service
public class WechatMessageServiceImpl implements WechatMessageService {

    private static final Logger log = LoggerFactory.getLogger(WechatMessageServiceImpl.class);

    @Autowired
    private WxPushApplicationMapper wxPushApplicationMapper;
    @Autowired
    private WxPushUserMapper wxPushUserMapper;
    @Autowired
    private WxPushTemplateMapper wxPushTemplateMapper;
    @Autowired
    private WxPushHistoryMapper wxPushHistoryMapper;

    /**
     * Calls getGetTokenResBO directly rather than getMsgAccessToken, so the cached token is not
     * tried first. A null errcode counts as authorized; otherwise the whole token response,
     * serialized to JSON, becomes the error message.
     */
    @Override
    public BaseResponse<?> getAccessToken(GetTokenReqVO getTokenReqVO) {
        // 获取token
        GetTokenResBO getTokenResBO = getGetTokenResBO(getTokenReqVO.getClientCode());
        // 已授权
        if (getTokenResBO.getErrcode() == null) {
            return BaseResponse.success(getTokenResBO.getAccessToken());
        }
        return BaseResponse.error(JSONObject.toJSONString(getTokenResBO));
    }

    /**
     * 保存推送用户
     *
     * @param pushUserReqVO
     * @return
     */
    @Override
    public BaseResponse<?> savePushUser(PushUserReqVO pushUserReqVO) {
        JedisCluster jedisCluster = RedisUtil.getJedis();
        WxPushUser wxPushUser = new WxPushUser();
        try {
            // Copies properties whose names match, so WxPushUser receives only the fields it
            // shares with the request.
            BeanUtils.copyProperties(pushUserReqVO, wxPushUser);
            // 保存到数据库中
            wxPushUserMapper.insertOne(wxPushUser);
            // 保存到redis缓存中(过期时间设置为1小时)
            String redisKey = pushUserReqVO.getUserId() + "_" + IWechatConstants.REDIS_PUSH_USER;
            // The Redis entry is written only when the key is absent, so an existing cached user
            // keeps its old value and remaining expiry. The database insert has already happened,
            // so a Redis failure here still returns an error while the row stays saved.
            boolean exists = jedisCluster.exists(redisKey);
            if (!exists) {
                // Expiry of 3600 seconds, that is one hour. The value is the request object as
                // JSON, which initTemplateMessageBO later parses as a WxPushUser.
                RedisUtil.setDataAndExpired(redisKey, JSONObject.toJSONString(pushUserReqVO), 3600);
            }
            return BaseResponse.success();
        } catch (Exception e) {
            log.error("savePusher error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.SAVE_PUSH_ERROR.name()));
        }
    }

    /**
     * 推送发送消息
     *
     * @param pushTemplateMessageReqVO
     * @return
     */
    @Override
    public BaseResponse<?> push(PushTemplateMessageReqVO pushTemplateMessageReqVO) {
        JedisCluster jedisCluster = RedisUtil.getJedis();
        try {
            String clientCode = pushTemplateMessageReqVO.getClientCode();
            // Uses the cached token when one exists and otherwise falls back to the application's
            // app id and secret.
            GetTokenResBO getTokenResBO = this.getMsgAccessToken(clientCode);
            WxPushApplicationEntity wxPushApplicationEntity = wxPushApplicationMapper.selectByClientCode(clientCode);
            // 从数据库中获取模板信息
            WxPushTemplate wxPushTemplate = wxPushTemplateMapper.selectOne(pushTemplateMessageReqVO.getTemplateCode(), wxPushApplicationEntity.getId());
            TemplateMessageBO templateMessageBO = new TemplateMessageBO();
            String accessToken = getTokenResBO.getAccessToken();
            //  第一步 判断Redis中有没有此用户
            String redisKey = pushTemplateMessageReqVO.getUserId() + "_" + IWechatConstants.REDIS_PUSH_USER;
            // 初始化推送参数
            this.initPushParams(templateMessageBO, pushTemplateMessageReqVO);
            // 初始化模板消息Bo
            boolean userCached = this.initTemplateMessageBO(pushTemplateMessageReqVO, templateMessageBO, wxPushTemplate, redisKey);
            // 第二步 发送信息到 微信推送服务器
            BaseResBO baseResBO = WechatMessage.push(templateMessageBO, accessToken, IWechatConstants.PUSH_MESSAGE_URL);
            //第三步，更新用户状态
            wxPushUserMapper.updateStatus(pushTemplateMessageReqVO.getUserId());
            // The user status update above and the steps below run whatever errcode WeChat
            // returned; only an exception stops them.
            log.info("wx push errCode =" + baseResBO.getErrcode() + ",errMsg=" + baseResBO.getErrmsg());
            // 第四步，用户消息推送后，删除redis
            if (userCached) {
                // userCached is true only when the user came from Redis. Removing the entry makes later
                // pushes for this user read the database row.
                jedisCluster.del(redisKey);
            }
            // 第五步，保存消息发送记录
            WxPushHistory wxPushHistory = this.buildMsgHistory(pushTemplateMessageReqVO, templateMessageBO, wxPushTemplate, baseResBO);
            // History is stored for both successful and failed sends, with buildMsgHistory
            // deriving the status from the errcode.
            wxPushHistoryMapper.insertOne(wxPushHistory);

            return BaseResponse.success();
        } catch (Exception e) {
            log.info("wx push error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.WX_PUSH_ERROR.name()));
        }
    }

    /**
     * 根据clientCode获取订阅推送的模板
     *
     * @param clientCode
     * @return
     */
    @Override
    public BaseResponse<?> getSubscribeTemplate(String clientCode) {
        try {
            // 获取当前应用
            WxPushApplicationEntity wxPushApplicationEntity = wxPushApplicationMapper.selectByClientCode(clientCode);
            if (wxPushApplicationEntity == null) {
                // A missing application gives an error naming the client code instead of the
                // exception path.
                return BaseResponse.error("this application is not exists,clientCode=" + clientCode);
            }

            return BaseResponse.success(wxPushTemplateMapper.selectList(wxPushApplicationEntity.getId()));
        } catch (Exception e) {
            log.error("getSubscribeTemplate error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.GET_PUSH_TEMPLATE_ERROR.name()));
        }
    }

    /**
     * 微信推送功能检查
     *
     * @return
     */
    @Override
    public BaseResponse<?> checkHealth() {
        try {
            // 获取当前应用
            WxPushApplicationEntity wxPushApplicationEntity = wxPushApplicationMapper.selectByClientCode(IWechatConstants.CHECK_HEALTH_CODE);
            if (wxPushApplicationEntity == null) {
                return BaseResponse.error("this application is not exists,clientCode=server_finished_notify");
            }

            return BaseResponse.success(wxPushTemplateMapper.selectList(wxPushApplicationEntity.getId()));
        } catch (Exception e) {
            log.error("getSubscribeTemplate error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.GET_PUSH_TEMPLATE_ERROR.name()));
        }
    }

    /**
     * 推送订阅消息
     *
     * @param pushSubscribeMessageReqVO
     * @return
     */
    @Override
    public BaseResponse<?> pushSubscribeMessage(PushSubscribeMessageReqVO pushSubscribeMessageReqVO) {
        // Created before the try so the final error return can read the errmsg WeChat replied.
        BaseResBO baseResBO = new BaseResBO();
        try {
            String clientCode = pushSubscribeMessageReqVO.getClientCode();
            // 获取当前应用
            WxPushApplicationEntity wxPushApplicationEntity = wxPushApplicationMapper.selectByClientCode(clientCode);

            // 获取access token
            GetTokenResBO getTokenResBO = this.getGetTokenResBO(clientCode);

            // 从数据库中获取模板信息
            WxPushTemplate wxPushTemplate = wxPushTemplateMapper.selectOne(pushSubscribeMessageReqVO.getTemplateCode(), wxPushApplicationEntity.getId());
            log.info("user template =" + JSONObject.toJSONString(wxPushTemplate));
            // 处理发送格式
            this.transformData(wxPushTemplate, pushSubscribeMessageReqVO);
            // 初始化参数
            TemplateMessageBO templateMessageBO = this.initSubscribeParam(pushSubscribeMessageReqVO, wxPushTemplate.getTempId());
            // 发送信息到 微信推送服务器
            baseResBO = WechatMessage.push(templateMessageBO, getTokenResBO.getAccessToken(), IWechatConstants.PUSH_SUBSCRIBE_MESSAGE_URL);
            log.info("pushSubscribeMessage result =" + JSONObject.toJSONString(baseResBO));
            // 保存消息发送记录
            WxPushHistory wxPushHistory = this.buildMsgHistory(pushSubscribeMessageReqVO, templateMessageBO, wxPushTemplate, baseResBO);
            // The request is serialized after transformData, so the stored parameters carry the
            // template parameter names.
            wxPushHistoryMapper.insertOne(wxPushHistory);

            if (baseResBO.getErrcode() == 0) {
                return BaseResponse.success(baseResBO);
            }
        } catch (Exception e) {
            log.error("pushSubscribeMessage error,e=", e);
            return BaseResponse.error(MessageUtils.get(WxNotificationEnum.WX_PUSH_ERROR.name()));
        }
        // Reached when WeChat returns a nonzero errcode.
        return BaseResponse.error(baseResBO.getErrmsg());
    }

    /**
     * 数据格式转换
     *
     * @param wxPushTemplate
     * @param pushSubscribeMessageReqVO
     */
    private void transformData(WxPushTemplate wxPushTemplate, PushSubscribeMessageReqVO pushSubscribeMessageReqVO) {
        // A LinkedHashMap keeps the result in the template's parameter order.
        Map<String, Map<String, Object>> resultMap = new LinkedHashMap<>();
        // 模板参数 thing1,time2,amount3,phrase4
        List<String> templateParamList = new ArrayList<>(Arrays.asList(wxPushTemplate.getTempContent().split(",")));
        Map<String, Map<String, Object>> dataMap = pushSubscribeMessageReqVO.getData();
        // 重新转为格式
        for (int i = 0; i < templateParamList.size(); i++) {
            // A fresh iterator each pass takes whatever entry comes first in the remaining request
            // data, and removing it by key afterwards causes no concurrent-modification failure.
            // For example, names "thing1,time2" with data {a:{value:x}, b:{value:y}} in that
            // iteration order give {thing1:{value:x}, time2:{value:y}}. The pairing follows the
            // request map's iteration order. Surplus data entries are dropped, and surplus names
            // get no entry.
            Iterator<Map.Entry<String, Map<String, Object>>> iterator = dataMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry = iterator.next();
                resultMap.put(templateParamList.get(i), entry.getValue());
                // 删除
                dataMap.remove(entry.getKey());
            }
        }
        pushSubscribeMessageReqVO.setData(resultMap);
        log.info("subscribe data =" + JSONObject.toJSONString(resultMap));
    }

    /**
     * Unlike the template path, no form_id or emphasis keyword is set here.
     */
    private TemplateMessageBO initSubscribeParam(PushSubscribeMessageReqVO reqVO, String templateId) {
        TemplateMessageBO templateMessageBO = new TemplateMessageBO();
        templateMessageBO.setTouser(reqVO.getOpenId());
        templateMessageBO.setData(reqVO.getData());
        templateMessageBO.setPage(reqVO.getPage());
        templateMessageBO.setTemplate_id(templateId);
        templateMessageBO.setLang(reqVO.getLang());
        return templateMessageBO;
    }

    private GetTokenResBO getMsgAccessToken(String clientCode) {
        // 从Redis中获取token
        String accessToken = WechatMessage.getAccessTokenFromCache(clientCode);
        // Only a null result triggers a new token lookup through the application row.
        if (accessToken != null) {
            return new GetTokenResBO(accessToken);
        }
        // 重新获取
        return this.getGetTokenResBO(clientCode);
    }

    /**
     * The application is assumed to exist; a null row throws when its app id is read.
     */
    private GetTokenResBO getGetTokenResBO(String clientCode) {
        // 获取当前应用
        WxPushApplicationEntity wxPushApplicationEntity = wxPushApplicationMapper.selectByClientCode(clientCode);
        // 获取access token
        return WechatMessage.getAccessTokenFromDB(wxPushApplicationEntity.getAppId(), wxPushApplicationEntity.getSecret(), clientCode);
    }

    /**
     * The generic request object is stored as JSON so both request types share this method.
     * Comparing errCode with 0 unboxes the Integer, so a null errcode throws. The status is the
     * lower-cased text of the ResultEnum constant.
     */
    private <T> WxPushHistory buildMsgHistory(T t, TemplateMessageBO templateMessageBO, WxPushTemplate wxPushTemplate, BaseResBO baseResBO) {
        // 保存消息发送记录
        WxPushHistory wxPushHistory = new WxPushHistory();
        wxPushHistory.setOpenId(templateMessageBO.getTouser());
        wxPushHistory.setTempFkId(wxPushTemplate.getId());
        wxPushHistory.setWxPushParam(JSONObject.toJSONString(t));
        Integer errCode = baseResBO.getErrcode();
        if (errCode == 0) {
            wxPushHistory.setWxPushStatus(ResultEnum.SUCCESS.toString().toLowerCase());
        } else {
            wxPushHistory.setWxPushStatus(ResultEnum.ERROR.toString().toLowerCase());
        }
        wxPushHistory.setWxErrcode(baseResBO.getErrcode().toString());
        wxPushHistory.setWxErrmsg(baseResBO.getErrmsg());
        return wxPushHistory;
    }

    /**
     * 初始化推送参数值
     * @param templateMessageBO
     * @param templateMessageReqVO
     */
    private void initPushParams(TemplateMessageBO templateMessageBO, PushTemplateMessageReqVO templateMessageReqVO) {
        // Splitting on commas turns params "a,b" into entries DATA_PREFIX_KEY+"1" and
        // DATA_PREFIX_KEY+"2", each a map holding "a" or "b" under the VALUE key name. An empty
        // string still yields one entry holding "", and null params throw into push's catch.
        List<String> list = new ArrayList<>(Arrays.asList(templateMessageReqVO.getParams().split(",")));
        // 组装keyword
        Map<String, Map<String, Object>> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            // 以keyword作为key，params中角标相对应的作为value
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put(PushDataKeyEnum.VALUE.getName(), list.get(i));
            // Keys are 1-based, so the first param gets the suffix 1.
            map.put(IWechatConstants.DATA_PREFIX_KEY + (i + 1), valueMap);
        }
        templateMessageBO.setData(map);
    }

    /**
     * Returns whether the user was read from Redis, which tells push whether the Redis key should
     * be deleted after sending.
     */
    private boolean initTemplateMessageBO(PushTemplateMessageReqVO pushTemplateMessageReqVO, TemplateMessageBO templateMessageBO, WxPushTemplate wxPushTemplate, String redisKey) {
        JedisCluster jedisCluster = RedisUtil.getJedis();
        WxPushUser wxPushUser;
        // 从redis缓存中拿用户，拿不到再从数据库中取
        boolean userCached = jedisCluster.exists(redisKey);
        if (userCached) {
            // The cached JSON was written from the save request, so only fields whose names match
            // WxPushUser are filled.
            wxPushUser = JSONObject.parseObject(jedisCluster.get(redisKey), WxPushUser.class);
        } else {
            // If the database has no row either, the user is null and the next line throws into
            // push's catch.
            wxPushUser = wxPushUserMapper.selectOne(pushTemplateMessageReqVO.getUserId());
        }
        templateMessageBO.setForm_id(wxPushUser.getFormId());
        templateMessageBO.setTouser(wxPushUser.getOpenId());
        templateMessageBO.setEmphasis_keyword(wxPushTemplate.getEmphasisKeyword());
        // 跳转的页面
        templateMessageBO.setPage(pushTemplateMessageReqVO.getPage());
        // The WeChat template id comes from the stored template row, not from the request's
        // template code.
        templateMessageBO.setTemplate_id(wxPushTemplate.getTempId());
        return userCached;
    }
}
