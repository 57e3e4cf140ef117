/*
 * Exposes WeChat mini-program operations under /wechat_message: fetching an access token, pushing
 * a subscribe message, reading subscribe templates and a health check. Every handler delegates to
 * the concrete WxMiniappServiceImpl bean and returns its BaseResponse unchanged, with no
 * validation in this class.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.wechat.service.WxMiniappServiceImpl;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.pojo.wechat.GetTokenReqVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 微信端的推送接口
 **/
@RestController
@RequestMapping(value = "/wechat_message", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
@Api(tags = "微信推送")
public class WechatMessageController {


    private static final Logger log = LoggerFactory.getLogger(WechatMessageController.class);



    @Autowired
    private WxMiniappServiceImpl wxminiAppServiceImpl;

    @ApiOperation(value = "获取微信AccessToken", httpMethod = "POST", notes = "获取微信AccessToken")
    @ApiImplicitParam(name = "reqVO", value = "获取微信AccessToken", required = true, dataType = "GetTokenReqVO")
    @PostMapping("/get_access_token")
    public BaseResponse<?> getAccessToken(@RequestBody GetTokenReqVO reqVO){
        log.info("getAccessToken param = {}", JSONObject.toJSONString(reqVO));

        return  wxminiAppServiceImpl.getAccessToken(reqVO);
    }

    @ApiOperation(value = "微信订阅消息推送接口", httpMethod = "POST", notes = "微信订阅消息推送接口")
    @ApiImplicitParam(name = "reqVO", value = "微信订阅消息推送接口", required = true, dataType = "PushSubscribeMessageReqVO")
    @PostMapping("/subscribe_push")
    public BaseResponse<?> pushSubscribeMessage(@RequestBody MiniappTmpMsgReqVO reqVO){
        // The request object is logged through its own toString, not serialized to JSON as in the
        // other handlers, so the log text depends on how MiniappTmpMsgReqVO renders itself.
        log.info("pushSubscribeMessage param = {}",reqVO);

        return  wxminiAppServiceImpl.pushSubscribeMessage(reqVO);
    }

    @PostMapping("/subscribe_template_get")
    public BaseResponse<?> getSubscribeTemplate(@RequestBody GetTokenReqVO reqVO){

        log.info("getSubscribeTemplate param = {}", JSONObject.toJSONString(reqVO));

        // GetTokenReqVO is reused as the body here, but only its client code is passed on; any
        // other fields in the body are ignored.
        return  wxminiAppServiceImpl.getSubscribeTemplate(reqVO.getClientCode());

    }

    @GetMapping("/check_health")
    public BaseResponse<?> checkHealth(){
        // Takes no input and does no logging; the result depends entirely on the service's
        // checkHealth.
        return  wxminiAppServiceImpl.checkHealth();
    }

}
