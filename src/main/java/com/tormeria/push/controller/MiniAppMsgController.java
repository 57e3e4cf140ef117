/*
 * Routes mini-program messaging requests under /miniAppMsg to three injected services.
 * MiniappService handles subscription pushes, template lookup and saving app and template records.
 * The WeChat implementation handles access tokens and the health check, and AliMiniService handles
 * the medical reminder. No handler here declares @Validated, so any input checking is left to the
 * services. The two save endpoints turn the service's boolean result into a success response or a
 * "保存失败" error.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.alipay.service.AliMiniService;
import com.tormeria.push.miniapp.pojo.MiniAppInfo;
import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;
import com.tormeria.push.miniapp.service.MiniappService;
import com.tormeria.push.miniapp.wechat.service.WxMiniappServiceImpl;
import com.tormeria.push.pojo.miniapp.AlibabaMedicalPushReqVO;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.pojo.wechat.GetTokenReqVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "小程序订阅消息推送 相关操作")
@RestController
@RequestMapping(value = "/miniAppMsg",produces = "application/json;charset=UTF-8")
public class MiniAppMsgController {

    private static final Logger log = LoggerFactory.getLogger(MiniAppMsgController.class);

    /**
     * Injected by interface type and used for pushes, template lookup and both save operations.
     */
    @Autowired
    private MiniappService miniappServiceImpl;

    /**
     * Injected by concrete class rather than interface and used only for token retrieval and the
     * health check.
     */
    @Autowired
    private WxMiniappServiceImpl wxminiAppServiceImpl;

    @Autowired
    AliMiniService aliMiniService;

    @ApiOperation(value = "小程序订阅消息推送接口", httpMethod ="POST",notes = "微信订阅消息推送接口")
    @ApiImplicitParam(name = "reqVO", value = "小程序订阅消息推送接口", required = true, dataType = "MiniappTmpMsgReqVO")
    @PostMapping("/msg_push")
    public BaseResponse<?> pushSubscribeMessage(@RequestBody MiniappTmpMsgReqVO reqVO){
        // Logs through the placeholder, so the output depends on the request object's toString,
        // unlike the JSON logging in the token handlers.
        log.info("pushSubscribeMessage param = {}",reqVO);
        return miniappServiceImpl.pushSubscribeMessage(reqVO);
    }

    @ApiOperation(value = "小程序智能消息提醒接口", httpMethod ="POST",notes = "支付宝小程序智能消息提醒接口")
    @ApiImplicitParam(name = "reqVO", value = "小程序智能消息提醒接口", required = true)
    @PostMapping("/medicalSmartMessageReminder")
    public BaseResponse<?> medicalSmartMessageReminder(@RequestBody AlibabaMedicalPushReqVO reqVO) throws Exception {
        // Nothing is logged here, and any checked exception from the Alipay service propagates out
        // of the handler to Spring's error handling.
        return aliMiniService.medicalSmartMessageReminder(reqVO);
    }

    /**
     * 获取accessToken
     */
    @ApiOperation(value = "获取微信AccessToken", httpMethod ="POST",notes = "获取微信AccessToken")
    @ApiImplicitParam(name = "reqVO", value = "获取微信AccessToken", required = true, dataType = "GetTokenReqVO")
    @PostMapping("/get_access_token")
    public BaseResponse<?> getAccessToken(@RequestBody GetTokenReqVO reqVO){
        log.info("getAccessToken param = {}",JSONObject.toJSONString(reqVO));
        return wxminiAppServiceImpl.getAccessToken(reqVO);
    }

    @PostMapping("/subscribe_template_get")
    public BaseResponse<List<Map<String, Object>>> getSubscribeTemplate(@RequestBody GetTokenReqVO reqVO){
        log.info("getSubscribeTemplate param = {}",JSONObject.toJSONString(reqVO));
        // Reuses the token request type but reads only its clientCode to look up templates for
        // that app.
        List<Map<String,Object>> res = miniappServiceImpl.getTmpByAppCode(reqVO.getClientCode());
        // The list is wrapped as a success whatever its size, so an app with no templates gets a
        // success response with an empty list.
        return BaseResponse.success(res);
    }

    @GetMapping("/check_health")
    public BaseResponse<?> checkHealth(){
        // GET with no input, and the service builds the whole response.
        return wxminiAppServiceImpl.checkHealth();
    }

    @PostMapping("/saveMiniapp")
    public BaseResponse<?> saveMiniapp(@RequestBody MiniAppInfo miniAppInfo){
        boolean saved = miniappServiceImpl.saveMiniapp(miniAppInfo);
        // A false result from the service becomes a generic save-failure error with no further
        // detail.
        return saved?BaseResponse.success():BaseResponse.error("保存失败");
    }

    @PostMapping("/saveMiniappMsgTmp")
    public BaseResponse<?> saveMiniappMsgTmp(@RequestBody MiniAppMsgTmp miniAppMsgTmp){
        boolean saved = miniappServiceImpl.saveMiniappMsgTmp(miniAppMsgTmp);
        // Same mapping as saveMiniapp, applied to the template save.
        return saved?BaseResponse.success():BaseResponse.error("保存失败");
    }




}
