/*
 * Pushes two kinds of Alipay mini-program messages for a tenant app found by its client code.
 * pushSubscribeMessage fills a stored template with request data reordered by transformData, sends
 * it through AliAppMiniMsg and saves a MiniAppMsgRecord of the request and response.
 * medicalSmartMessageReminder first gets a user token from getTokenResponse, then routes by type
 * to hospitalOrder, hospitalCheck or hospitalMedicine. Each of those builds an
 * AlipayCommerceAppAuthUploadRequest with the same top-level body and item list and differs only
 * in its ext_info fields. Both paths read the app's secret as two keys joined by "###", and the
 * only shared state is the refresh token kept in Redis per outBizNo, which getTokenResponse reads
 * and rewrites.
 */
package com.tormeria.push.miniapp.alipay.service;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.domain.AlipayOpenAppMiniTemplatemessageSendModel;
import com.alipay.api.domain.CommerceAppUploadRequestContent;
import com.alipay.api.request.AlipayCommerceAppAuthUploadRequest;
import com.alipay.api.response.AlipayCommerceAppAuthUploadResponse;
import com.alipay.api.response.AlipayOpenAppMiniTemplatemessageSendResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.alipay.bo.AliAppMiniMsg;
import com.tormeria.push.miniapp.pojo.MiniAppInfo;
import com.tormeria.push.miniapp.pojo.MiniAppMsgRecord;
import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;
import com.tormeria.push.miniapp.service.MiniAppInfoService;
import com.tormeria.push.miniapp.service.MiniAppMsgRecordService;
import com.tormeria.push.miniapp.service.MiniAppMsgTmpService;
import com.tormeria.push.pojo.miniapp.AlibabaMedicalPushReqVO;
import com.tormeria.push.pojo.miniapp.ChecklistPushReqVo;
import com.tormeria.push.pojo.miniapp.MedicineListReqVO;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.pojo.miniapp.RegistrationPushReqVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class AliMiniServiceImpl implements AliMiniService {

    private final MiniAppMsgTmpService miniAppMsgTmpServiceImpl;
    private final MiniAppMsgRecordService miniAppMsgRecordServiceImpl;
    private final MiniAppInfoService miniAppInfoServiceImpl;
    /**
     * Lombok's generated constructor covers only final fields, so this non-final field is filled
     * by Spring field injection after construction instead.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Resolves the app and template, sends one template message and records it. The record is
     * written whether or not Alipay accepted the push; only the returned BaseResponse reflects the
     * outcome.
     */
    @Override
    public BaseResponse<?> pushSubscribeMessage(MiniappTmpMsgReqVO reqVO) {
        log.info("pushSubscribeMessage param ={}", reqVO);
        // The client code nested in getGetTokenReqVO() selects the app, so that nested object must
        // be present.
        String clientCode = reqVO.getGetTokenReqVO().getClientCode();
        MiniAppInfo appInfo = miniAppInfoServiceImpl.getByAppCode(clientCode);
        String appId = appInfo.getAppid();
        // The secret holds two keys joined by "###": part 0 is passed as the app private key and
        // part 1 as the Alipay public key, the same order getTokenResponse names them. A secret
        // without the separator gives a one-element array, and keys[1] then throws
        // ArrayIndexOutOfBoundsException.
        String[] keys = appInfo.getSecret().split("###");
        // The template is looked up by the app's internal id from MiniAppInfo, not by the Alipay
        // appid used for the push.
        MiniAppMsgTmp tmp = miniAppMsgTmpServiceImpl.getOneByTmpCodeAndAppId(reqVO.getTemplateCode(), appInfo.getId());
        AlipayOpenAppMiniTemplatemessageSendModel model = new AlipayOpenAppMiniTemplatemessageSendModel();
        model.setFormId("");
        model.setPage(reqVO.getPage());
        model.setToUserId(reqVO.getOpenId());
        model.setUserTemplateId(tmp.getTmpId());
        // Data is sent as a JSON string whose keys are the template's parameter names, produced by
        // transformData from the stored tmpContent.
        model.setData(JSON.toJSONString(transformData(tmp.getTmpContent(), reqVO.getData())));
        log.info("alipay miniapp subscribeMessage request param ={}", JSON.toJSONString(model));
        // The push uses the Alipay appid and both keys, and the response is logged in full before
        // any check.
        AlipayOpenAppMiniTemplatemessageSendResponse response = AliAppMiniMsg.pushMsg(appId, keys[0], keys[1], model);
        log.info("alipay miniapp subscribeMessage response ={}", JSON.toJSONString(response));
        // 操作日志记录
        MiniAppMsgRecord record = new MiniAppMsgRecord();
        // The record keys on internal ids (app row and template row) and stores the whole request
        // and raw response as JSON, so a failed push can be examined later.
        record.setAppId(appInfo.getId());
        record.setTmpId(tmp.getId());
        record.setToUserId(reqVO.getOpenId());
        record.setPushParams(JSON.toJSONString(reqVO));
        record.setPushRes(JSON.toJSONString(response));
        miniAppMsgRecordServiceImpl.save(record);
        // Success is taken from response.isSuccess(). On failure the error text names the app but
        // not Alipay's reason, which appears only in the saved record and the log.
        return response.isSuccess() ? BaseResponse.success() : BaseResponse.error("支付宝小程序[" + appInfo.getAppName() + "]模板订阅消息推送失败");
    }

    /**
     * @Description 将模板参数转换为与数据顺序一致的Map
     */
    private Map<String, Map<String, Object>> transformData(String tempContent, Map<String, Map<String, Object>> dataMap) {
        // Renames data entries by position: tempContent is a comma-separated list of template
        // parameter names, and the n-th name gets the value of the n-th entry in dataMap's
        // iteration order, dropping the data's own keys. For example, "keyword1,keyword2" with
        // {name={value=Ann}, time={value=9:00}} gives {keyword1={value=Ann},
        // keyword2={value=9:00}}. Pairing follows whatever order the caller's map iterates in.
        Map<String, Map<String, Object>> res = new LinkedHashMap<>();
        // String.split drops trailing empty items and trims nothing, so "a, b" yields the names
        // "a" and " b" with a leading space.
        List<String> templateParamList = new ArrayList<>(Arrays.asList(tempContent.split(",")));
        dataMap = new LinkedHashMap<>(dataMap);
        for (int i = 0; i < templateParamList.size(); i++) {
            // A fresh iterator each pass always yields the current first entry. Removing it after
            // use moves the next value to the front. Entries are removed from a copy, so the
            // caller's map keeps its data.
            Iterator<Map.Entry<String, Map<String, Object>>> iterator = dataMap.entrySet().iterator();
            // When data runs out before the names do, the remaining names are skipped and left out
            // of the result. When there are more data entries than names, the extras are never
            // read.
            if (iterator.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry = iterator.next();
                res.put(templateParamList.get(i), entry.getValue());
                dataMap.remove(entry.getKey());
            }
        }
        log.info("subscribe msg data ={}", res);
        return res;
    }

    /**
     * Gets a user token first, then dispatches on type: "1" builds with RegistrationPushReqVo in
     * hospitalOrder, "2" with ChecklistPushReqVo in hospitalCheck and "3" with MedicineListReqVO
     * in hospitalMedicine. Because the token exchange runs before the type is checked, an unknown
     * type still exchanges a token and rewrites the stored refresh token before returning the
     * error.
     */
    @Override
    public BaseResponse<?> medicalSmartMessageReminder(AlibabaMedicalPushReqVO alibabaMedicalPushReqVO) throws Exception {
        MiniAppInfo appInfo = miniAppInfoServiceImpl.getByAppCode(alibabaMedicalPushReqVO.getClientCode());
        // Same "###" layout as in pushSubscribeMessage: index 0 is the private key and index 1 the
        // Alipay public key.
        String[] keys = appInfo.getSecret().split("###");
        //获取token
        AlipaySystemOauthTokenResponse accessTokenByAuthCode = this.getTokenResponse(appInfo.getAppid(), keys[0], keys[1], alibabaMedicalPushReqVO);
        //创建支付宝客户端
        AlipayClient alipayClient = AliAppMiniMsg.getAlipayClient(appInfo.getAppid(), keys[0], keys[1]);
        //推送结果
        AlipayCommerceAppAuthUploadResponse alipayCommerceAppAuthUploadResponse = null;
        // Switching on a String throws NullPointerException when type is null, so a missing type
        // fails here and never reaches the default branch.
        switch (alibabaMedicalPushReqVO.getType()) {
            case "1":
                alipayCommerceAppAuthUploadResponse = this.hospitalOrder(accessTokenByAuthCode, alibabaMedicalPushReqVO, alipayClient, appInfo);
                break;
            case "2":
                alipayCommerceAppAuthUploadResponse = this.hospitalCheck(accessTokenByAuthCode, alibabaMedicalPushReqVO, alipayClient, appInfo);
                break;
            case "3":
                alipayCommerceAppAuthUploadResponse = this.hospitalMedicine(accessTokenByAuthCode, alibabaMedicalPushReqVO, alipayClient, appInfo);
                break;
            default:
                return BaseResponse.error("type类型有误");

        }
        // Only the three branches reach this line, and each leaves a response. A failed upload
        // returns Alipay's sub-message as the error text.
        return alipayCommerceAppAuthUploadResponse.isSuccess() ? BaseResponse.success() : BaseResponse.error(alipayCommerceAppAuthUploadResponse.getSubMsg());
    }

    /**
     * With an auth code, exchanges it for a token. Without one, reuses the refresh token stored
     * under "refresh_token:" plus outBizNo. Either way, once the exchange succeeds, the refresh
     * token returned is written back under that key with no expiry, so the next call without an
     * auth code continues from the latest one.
     */
    private AlipaySystemOauthTokenResponse getTokenResponse(String appId, String privateKey, String alipayPublicKey, AlibabaMedicalPushReqVO alibabaMedicalPushReqVO) throws Exception {
        AlipaySystemOauthTokenResponse accessTokenByAuthCode = null;
        // StrUtil.isBlank treats null, empty and whitespace-only codes alike, so any of them takes
        // the refresh-token path.
        if (StrUtil.isBlank(alibabaMedicalPushReqVO.getAuthCode())) {
            // If nothing is stored under the key, the read yields null, and String.valueOf turns
            // it into the text "null". That text is passed to the refresh call as is, and the
            // isSuccess check below then decides the result.
            Object refreshToken = redisTemplate.opsForValue().get("refresh_token:" + alibabaMedicalPushReqVO.getOutBizNo());
            accessTokenByAuthCode = AliAppMiniMsg.toRefreshAccessToken(appId, privateKey, alipayPublicKey, String.valueOf(refreshToken));
        } else {
            accessTokenByAuthCode = AliAppMiniMsg.getAccessTokenByAuthCode(appId, privateKey, alipayPublicKey, alibabaMedicalPushReqVO.getAuthCode());
        }
        // An unsuccessful exchange is thrown as AlipayApiException with Alipay's sub-message. It
        // propagates out of medicalSmartMessageReminder, so no upload is attempted.
        if (!accessTokenByAuthCode.isSuccess()) {
            throw new AlipayApiException(accessTokenByAuthCode.getSubMsg());
        }
        redisTemplate.opsForValue().set("refresh_token:" + alibabaMedicalPushReqVO.getOutBizNo(), accessTokenByAuthCode.getRefreshToken());
        return accessTokenByAuthCode;
    }

    /**
     * Builds and uploads the registration card. The body has order fields from the top-level
     * request, buyer_id from the token's user id, app ids from MiniAppInfo, one item in
     * item_order_list and an ext_info with hospital, department, doctor, queue-number and link
     * fields. Here data is read only for serviceName, activityId, orderType and outBizType.
     */
    private AlipayCommerceAppAuthUploadResponse hospitalOrder(AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse,
                                                              AlibabaMedicalPushReqVO alibabaMedicalPushReqVO,
                                                              AlipayClient alipayClient,
                                                              MiniAppInfo appInfo) throws Exception {
        // data is an untyped payload; serialising it and parsing it back maps it onto
        // RegistrationPushReqVo, and any field absent from the payload keeps its default.
        RegistrationPushReqVo data = JSON.parseObject(JSON.toJSONString(alibabaMedicalPushReqVO.getData()), RegistrationPushReqVo.class);
        AlipayCommerceAppAuthUploadRequest request = new AlipayCommerceAppAuthUploadRequest();
        request.setServiceName(data.getServiceName());
        // targetId and tenantAppId come from the app's configuration, while serviceName and
        // activityId come from the per-message data.
        request.setTargetId(appInfo.getTargetId());

        CommerceAppUploadRequestContent content = new CommerceAppUploadRequestContent();
        content.setTenantAppId(appInfo.getTenantAppId());
        content.setActivityId(data.getActivityId());

        //设置业务数据
        JSONObject json_body = new JSONObject();

        //挂号单明细字段
        json_body.put("out_biz_no", alibabaMedicalPushReqVO.getOutBizNo());
        json_body.put("partner_id", appInfo.getPartnerId());
        // buyer_id is the Alipay user id returned with the token, which ties the card to the user
        // who granted the auth code or whose refresh token was used.
        json_body.put("buyer_id", alipaySystemOauthTokenResponse.getUserId());
        json_body.put("tiny_app_id", appInfo.getTinyAppId());
        json_body.put("order_create_time", alibabaMedicalPushReqVO.getOrderCreateTime());
        json_body.put("order_modified_time", alibabaMedicalPushReqVO.getOrderModifiedTime());
        json_body.put("amount", alibabaMedicalPushReqVO.getAmount());
        json_body.put("pay_amount", alibabaMedicalPushReqVO.getPayAmount());
        json_body.put("trade_no", alibabaMedicalPushReqVO.getTradeNno());
        json_body.put("order_type", data.getOrderType());
        json_body.put("out_biz_type", data.getOutBizType());
        json_body.put("merchant_order_status", alibabaMedicalPushReqVO.getMerchantOrderStatus());


        // item_order_list always holds exactly one item built from top-level request fields.
        // element() is net.sf.json's setter that stores the array under the key.
        JSONArray item_order_list = new JSONArray();
        com.alibaba.fastjson.JSONObject item_order = new com.alibaba.fastjson.JSONObject();
        item_order.put("item_name", alibabaMedicalPushReqVO.getItemName());
        // quantity goes through Integer.valueOf so it is written as a JSON number.
        item_order.put("quantity", Integer.valueOf(alibabaMedicalPushReqVO.getQuantity()));
        item_order.put("sku_id", alibabaMedicalPushReqVO.getSkuId());
        item_order.put("unit_price", alibabaMedicalPushReqVO.getUnitPrice());
        item_order_list.add(item_order);
        json_body.element("item_order_list", item_order_list);

        // ext_info and item_order are fastjson objects nested inside a net.sf.json body, and
        // fastjson's toJSONString below serialises the whole tree together.
        com.alibaba.fastjson.JSONObject ext_info = new com.alibaba.fastjson.JSONObject();
        ext_info.put("hospital", appInfo.getAppName());
        ext_info.put("hospital_register_id", appInfo.getHospitalRegisterId());
        ext_info.put("department", alibabaMedicalPushReqVO.getDepartment());
        ext_info.put("dept_num", alibabaMedicalPushReqVO.getDeptNum());
        ext_info.put("dept_loc", alibabaMedicalPushReqVO.getDeptLoc());
        ext_info.put("navigation", alibabaMedicalPushReqVO.getNavigation());
        ext_info.put("doctor", alibabaMedicalPushReqVO.getDoctor());
        ext_info.put("doctor_rank", alibabaMedicalPushReqVO.getDoctorRank());
        ext_info.put("doctor_id",  alibabaMedicalPushReqVO.getDoctorId());
        ext_info.put("doctor_avatar", alibabaMedicalPushReqVO.getDoctorAvatar());
        ext_info.put("patient", alibabaMedicalPushReqVO.getPatient());
        ext_info.put("scheduled_time", alibabaMedicalPushReqVO.getScheduledTime());
        ext_info.put("take_num_url", alibabaMedicalPushReqVO.getTakeNumUrl());
        ext_info.put("take_num_password", alibabaMedicalPushReqVO.getTakeNumPassword());
        ext_info.put("call_num_url",  alibabaMedicalPushReqVO.getCallNumUrl());
        ext_info.put("medical_order_id", alibabaMedicalPushReqVO.getMedicalOrderId());
        ext_info.put("medical_num", alibabaMedicalPushReqVO.getMedicalNum());
        ext_info.put("merchant_order_link_page", alibabaMedicalPushReqVO.getMerchantOrderLinkPage());
        json_body.put("ext_info", ext_info);

        // The body travels as one JSON string inside content, not as separate request fields.
        content.setBody(com.alibaba.fastjson.JSONObject.toJSONString(json_body));
        request.setContent(content);
        log.info("挂号单入参 == ->{}",com.alibaba.fastjson.JSONObject.toJSONString(request));
        // The upload runs with the user's access token from getTokenResponse. Exceptions from
        // execute propagate to the caller unchanged.
        AlipayCommerceAppAuthUploadResponse execute = alipayClient.execute(request, alipaySystemOauthTokenResponse.getAccessToken());
        log.info("挂号单出参 == ->{}",com.alibaba.fastjson.JSONObject.toJSONString(execute));
        return execute;
    }

    /**
     * Builds and uploads the check card. The body and item list match hospitalOrder, and ext_info
     * adds the check item, time, number, location, precautions and report link read from
     * ChecklistPushReqVo.
     */
    private AlipayCommerceAppAuthUploadResponse hospitalCheck(AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse,
                                             AlibabaMedicalPushReqVO alibabaMedicalPushReqVO,
                                             AlipayClient alipayClient,
                                             MiniAppInfo appInfo) throws Exception
    {
        // Same JSON round trip as in hospitalOrder, here onto ChecklistPushReqVo, which also
        // supplies the check_* and report_url fields.
        ChecklistPushReqVo data = JSON.parseObject(JSON.toJSONString(alibabaMedicalPushReqVO.getData()), ChecklistPushReqVo.class);
        AlipayCommerceAppAuthUploadRequest request = new AlipayCommerceAppAuthUploadRequest();
        request.setServiceName(data.getServiceName());
        request.setTargetId(appInfo.getTargetId());

        CommerceAppUploadRequestContent content = new CommerceAppUploadRequestContent();
        content.setTenantAppId(appInfo.getTenantAppId());
        content.setActivityId(data.getActivityId());

        //设置业务数据
        JSONObject json_body = new JSONObject();

        //业务数据
        json_body.put("out_biz_no", alibabaMedicalPushReqVO.getOutBizNo());
        json_body.put("partner_id",  appInfo.getPartnerId());
        json_body.put("buyer_id", alipaySystemOauthTokenResponse.getUserId());
        json_body.put("tiny_app_id", appInfo.getTinyAppId());
        json_body.put("order_create_time", alibabaMedicalPushReqVO.getOrderCreateTime());
        json_body.put("order_modified_time", alibabaMedicalPushReqVO.getOrderModifiedTime());
        json_body.put("amount", alibabaMedicalPushReqVO.getAmount());
        json_body.put("pay_amount", alibabaMedicalPushReqVO.getPayAmount());
        json_body.put("trade_no", alibabaMedicalPushReqVO.getTradeNno());
        json_body.put("order_type", data.getOrderType());
        json_body.put("out_biz_type", data.getOutBizType());
        json_body.put("merchant_order_status", alibabaMedicalPushReqVO.getMerchantOrderStatus());

        JSONArray item_order_list = new JSONArray();
        com.alibaba.fastjson.JSONObject item_order = new com.alibaba.fastjson.JSONObject();
        item_order.put("item_name",  alibabaMedicalPushReqVO.getItemName());
        item_order.put("quantity", Integer.valueOf(alibabaMedicalPushReqVO.getQuantity()));
        item_order.put("sku_id", alibabaMedicalPushReqVO.getSkuId());
        item_order.put("unit_price", alibabaMedicalPushReqVO.getUnitPrice());
        item_order_list.add(item_order);
        json_body.element("item_order_list", item_order_list);

        com.alibaba.fastjson.JSONObject ext_info = new com.alibaba.fastjson.JSONObject();
        ext_info.put("hospital", appInfo.getAppName());
        ext_info.put("hospital_register_id",  appInfo.getHospitalRegisterId());
        ext_info.put("department", alibabaMedicalPushReqVO.getDepartment());
        ext_info.put("dept_num", alibabaMedicalPushReqVO.getDeptNum());
        ext_info.put("dept_loc",  alibabaMedicalPushReqVO.getDeptLoc());
        ext_info.put("navigation", alibabaMedicalPushReqVO.getNavigation());
        ext_info.put("doctor", alibabaMedicalPushReqVO.getDoctor());
        ext_info.put("doctor_rank",  alibabaMedicalPushReqVO.getDoctorRank());
        ext_info.put("doctor_id", alibabaMedicalPushReqVO.getDoctorId());
        ext_info.put("doctor_avatar", alibabaMedicalPushReqVO.getDoctorAvatar());
        ext_info.put("patient", alibabaMedicalPushReqVO.getPatient());
        ext_info.put("scheduled_time",  alibabaMedicalPushReqVO.getScheduledTime());
        // Check-specific values come from data. The shared doctor and queue fields around them
        // come from the top-level request.
        ext_info.put("check_item",  data.getCheckItem());
        ext_info.put("check_time",  data.getCheckTime());
        ext_info.put("check_num",  data.getCheckNum());
        ext_info.put("check_loc",  data.getCheckLoc());
        ext_info.put("check_precautions",  data.getCheckPrecautions());
        ext_info.put("take_num_url",  alibabaMedicalPushReqVO.getTakeNumUrl());
        ext_info.put("take_num_password", alibabaMedicalPushReqVO.getTakeNumPassword());
        ext_info.put("call_num_url",  alibabaMedicalPushReqVO.getCallNumUrl());
        ext_info.put("report_url", data.getReportUrl());
        ext_info.put("medical_order_id",  alibabaMedicalPushReqVO.getMedicalOrderId());
        ext_info.put("medical_num",  alibabaMedicalPushReqVO.getMedicalNum());
        ext_info.put("merchant_order_link_page",  alibabaMedicalPushReqVO.getMerchantOrderLinkPage());
        json_body.put("ext_info", ext_info);

        content.setBody(com.alibaba.fastjson.JSONObject.toJSONString(json_body));
        request.setContent(content);
        log.info("检查单入参 == ->{}",com.alibaba.fastjson.JSONObject.toJSONString(request));
        AlipayCommerceAppAuthUploadResponse execute = alipayClient.execute(request,alipaySystemOauthTokenResponse.getAccessToken());
        log.info("检查单出参 == ->{}",com.alibaba.fastjson.JSONObject.toJSONString(execute));
        return execute;
    }

    /**
     * Builds and uploads the medicine card. The body and item list match hospitalOrder, but
     * ext_info carries only hospital, patient, order, department and link fields plus the
     * take_medicine_* values from MedicineListReqVO. No doctor, schedule or queue-number fields
     * are sent.
     */
    private AlipayCommerceAppAuthUploadResponse hospitalMedicine(AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse,
                                            AlibabaMedicalPushReqVO alibabaMedicalPushReqVO,
                                            AlipayClient alipayClient,
                                            MiniAppInfo appInfo

    ) throws Exception {
        MedicineListReqVO data = JSON.parseObject(JSON.toJSONString(alibabaMedicalPushReqVO.getData()), MedicineListReqVO.class);

        AlipayCommerceAppAuthUploadRequest request = new AlipayCommerceAppAuthUploadRequest();
        request.setServiceName(data.getServiceName());
        request.setTargetId(appInfo.getTargetId());

        CommerceAppUploadRequestContent content = new CommerceAppUploadRequestContent();
        content.setTenantAppId(appInfo.getTenantAppId());
        content.setActivityId(data.getActivityId());

        //设置业务数据
        JSONObject json_body = new JSONObject();

        //业务数据
        json_body.put("out_biz_no", alibabaMedicalPushReqVO.getOutBizNo());
        json_body.put("partner_id", appInfo.getPartnerId());
        json_body.put("buyer_id",  alipaySystemOauthTokenResponse.getUserId());
        json_body.put("tiny_app_id",  appInfo.getTinyAppId());
        json_body.put("order_create_time",  alibabaMedicalPushReqVO.getOrderCreateTime());
        json_body.put("order_modified_time",  alibabaMedicalPushReqVO.getOrderModifiedTime());
        json_body.put("amount",  alibabaMedicalPushReqVO.getAmount());
        json_body.put("pay_amount", alibabaMedicalPushReqVO.getPayAmount());
        json_body.put("trade_no", alibabaMedicalPushReqVO.getTradeNno());
        json_body.put("order_type", data.getOrderType());
        json_body.put("out_biz_type", data.getOutBizType());
        json_body.put("merchant_order_status",  alibabaMedicalPushReqVO.getMerchantOrderStatus());

        JSONArray item_order_list = new JSONArray();
        com.alibaba.fastjson.JSONObject item_order = new com.alibaba.fastjson.JSONObject();
        item_order.put("item_name", alibabaMedicalPushReqVO.getItemName());
        item_order.put("quantity", Integer.valueOf(alibabaMedicalPushReqVO.getQuantity()));
        item_order.put("sku_id", alibabaMedicalPushReqVO.getSkuId());
        item_order.put("unit_price", alibabaMedicalPushReqVO.getUnitPrice());
        item_order_list.add(item_order);
        json_body.element("item_order_list", item_order_list);

        com.alibaba.fastjson.JSONObject ext_info = new com.alibaba.fastjson.JSONObject();

        ext_info.put("hospital",  appInfo.getAppName());
        ext_info.put("hospital_register_id", appInfo.getHospitalRegisterId());
        ext_info.put("patient",  alibabaMedicalPushReqVO.getPatient());
        ext_info.put("medical_order_id", alibabaMedicalPushReqVO.getMedicalOrderId());
        ext_info.put("department", alibabaMedicalPushReqVO.getDepartment());
        // These four pickup fields are the only ext_info values taken from data.
        ext_info.put("take_medicine_num",  data.getTakeMedicineNum());
        ext_info.put("take_medicine_window", data.getTakeMedicineWindow());
        ext_info.put("take_medicine_loc", data.getTakeMedicineLoc());
        ext_info.put("take_medicine_url", data.getTakeMedicineUrl());
        ext_info.put("merchant_order_link_page", alibabaMedicalPushReqVO.getMerchantOrderLinkPage());
        json_body.put("ext_info", ext_info);

        content.setBody(com.alibaba.fastjson.JSONObject.toJSONString(json_body));
        request.setContent(content);
        log.info("医药单入参 == ->{}",com.alibaba.fastjson.JSONObject.toJSONString(request));
        // As in the other two builders, the response is returned unchecked, and
        // medicalSmartMessageReminder turns it into a BaseResponse.
        AlipayCommerceAppAuthUploadResponse execute = alipayClient.execute(request, alipaySystemOauthTokenResponse.getAccessToken());
        log.info("医药单出参 == ->{}",com.alibaba.fastjson.JSONObject.toJSONString(execute));
        return execute;
    }
}
