/*
 * Exposes Umeng push operations as JSON HTTP endpoints under /umapi: registering an application
 * configuration, Android and iOS unicast and broadcast pushes, push-to-all, batch pushes and paged
 * record queries. Each handler binds the JSON body into its request object, logs it as JSON, and
 * hands it to the one injected IUmengService, returning that service's BaseResponse unchanged.
 * Only the application-registration endpoint checks its input here; every other endpoint passes
 * the body to the service without local validation. The controller holds no state beyond the
 * logger and the service reference.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.umeng.QueryPushUmengRecordReqVO;
import com.tormeria.push.pojo.umeng.UmAddApplicationReqVO;
import com.tormeria.push.pojo.umeng.UmListCastReqVO;
import com.tormeria.push.pojo.umeng.UmPushMsgToAllReqVO;
import com.tormeria.push.pojo.umeng.android.AndroidBroadcastReqVO;
import com.tormeria.push.pojo.umeng.android.AndroidUnicastReqVO;
import com.tormeria.push.pojo.umeng.ios.IOSBroadcastReqVO;
import com.tormeria.push.pojo.umeng.ios.IOSUnicastReqVO;
import com.tormeria.push.umeng.pojo.bo.ValidationResultBO;
import com.tormeria.push.umeng.service.IUmengService;
import com.tormeria.push.utils.ParamsValidationUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 友盟的接口
 **/
@RestController
@RequestMapping(value = "/umapi", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
@Api(tags = "Umeng推送")
public class UmengController {

    private static final Logger log = LoggerFactory.getLogger(UmengController.class);

    /**
     * A single service instance injected by Spring; every endpoint in this class delegates to it,
     * so its behaviour decides each response.
     */
    @Autowired
    private IUmengService iUmengService;

    @ApiOperation(value = "添加友盟应用配置", httpMethod = "POST", notes = "添加友盟应用配置")
    @ApiImplicitParam(name = "reqVO", value = "添加友盟应用配置", required = true, dataType = "UmAddApplicationReqVO")
    @RequestMapping(value = "/addumapp", method = RequestMethod.POST)
    public BaseResponse<?> addUmengApp(@RequestBody UmAddApplicationReqVO reqVO){
        // The body is serialized with fastjson before the logger checks its level, so the JSON
        // string is built on every call even when info logging is off.
        log.info("addUmengApp param =" + JSON.toJSONString(reqVO));

//参数校验
        ValidationResultBO validateResult = ParamsValidationUtils.validateEntity(reqVO);
        // Validation runs before the service call, so a request with errors never reaches
        // addUmengApplication; the collected error messages are turned into text with toString and
        // returned as an error response instead.
        if (validateResult.isHasErrors()) {
            return BaseResponse.error(validateResult.getErrorMsg().toString());
        }
// 逻辑处理
        return iUmengService.addUmengApplication(reqVO);
    }

    @ApiOperation(value = "umeng【安卓】【指定设备号】端【单播】推送接口", httpMethod = "POST", notes = "umeng【安卓】【指定设备号】端【单播】推送接口")
    @ApiImplicitParam(name = "reqVO", value = "umeng【安卓】【指定设备号】端【单播】推送接口", required = true, dataType = "AndroidUnicastReqVO")
    @RequestMapping(value = "/pushandroidunicast", method = RequestMethod.POST)
    public BaseResponse<?> pushUmAndroidUnicast(@RequestBody AndroidUnicastReqVO reqVO){
        // Unlike addUmengApp, no validation step runs here; whatever fields the body holds go
        // straight to the service.
        log.info("pushUmAndroidUnicast param =" + JSON.toJSONString(reqVO));
// 逻辑处理
        return iUmengService.pushUmAndroidUnicast(reqVO);
    }


    @ApiOperation(value = "umeng【安卓】【无需设备号】端【广播】推送接口", httpMethod = "POST", notes = "umeng【安卓】【无需设备号】端【广播】推送接口")
    @ApiImplicitParam(name = "reqVO", value = "umeng【安卓】【无需设备号】端【广播】推送接口", required = true, dataType = "AndroidBroadcastReqVO")
    @RequestMapping(value = "/pushandroidbroadcast", method = RequestMethod.POST)
    public BaseResponse<?> pushUmAndroidBroadcast(@RequestBody AndroidBroadcastReqVO reqVO){
        log.info("pushUmAndroidBroadcast param =" + JSON.toJSONString(reqVO));
// 逻辑处理
        return iUmengService.pushUmAndroidBroadcast(reqVO);
    }

    @ApiOperation(value = "umeng【IOS】【指定设备号】端【单播】推送接口", httpMethod = "POST", notes = "umeng【IOS】【指定设备号】端【单播】推送接口")
    @ApiImplicitParam(name = "reqVO", value = "umeng【IOS】【指定设备号】端【单播】推送接口", required = true, dataType = "IOSUnicastReqVO")
    @RequestMapping(value = "/pushiosunicast", method = RequestMethod.POST)
    public BaseResponse<?> pushUmIosUnicast(@RequestBody IOSUnicastReqVO reqVO){
        // The iOS handlers mirror the Android ones; only the request type and the service method
        // differ.
        log.info("pushUmIosUnicast param =" + JSON.toJSONString(reqVO));
// 逻辑处理
        return iUmengService.pushUmIosUnicast(reqVO);
    }

    @ApiOperation(value = "umeng【IOS】【无需设备号】端【广播】推送接口", httpMethod = "POST", notes = "umeng【IOS】【无需设备号】端【广播】推送接口")
    @ApiImplicitParam(name = "reqVO", value = "umeng【IOS】【无需设备号】端【广播】推送接口", required = true, dataType = "IOSBroadcastReqVO")
    @RequestMapping(value = "/pushiosbroadcast", method = RequestMethod.POST)
    public BaseResponse<?> pushUmIosBroadcast(@RequestBody IOSBroadcastReqVO reqVO){
        log.info("pushUmIosBroadcast param =" + JSON.toJSONString(reqVO));
// 逻辑处理
        return iUmengService.pushUmIosBroadcast(reqVO);
    }

    /**
     * umeng推送消息到所有客户端
     */
    @ApiOperation(value = "umeng推送消息到所有客户端", httpMethod = "POST", notes = "umeng推送消息到所有客户端")
    @ApiImplicitParam(name = "reqVO", value = "umeng推送消息到所有客户端", required = true, dataType = "UmPushMsgToAllReqVO")
    @RequestMapping(value = "/pushumall", method = RequestMethod.POST)
    public BaseResponse<?> pushUmMsg2AllClient(@RequestBody UmPushMsgToAllReqVO reqVO){
        log.info("pushUmMsg2AllClient param =" + JSON.toJSONString(reqVO));
        return iUmengService.pushUmMsg2AllClient(reqVO);
    }




    @ApiOperation(value = "分页查询uemng推送记录", httpMethod = "POST", notes = "分页查询uemng推送记录")
    @ApiImplicitParam(name = "reqVO", value = "分页查询uemng推送记录", required = true, dataType = "QueryPushUmengRecordReqVO")
    @RequestMapping(value = "/getumrecord", method = RequestMethod.POST)
    public BaseResponse<?> getPushUmengRecord(@RequestBody QueryPushUmengRecordReqVO reqVO){
        // Reached at /umapi/getumrecord; the similarly named /ummsg/getumrecord in
        // UmengMsgController is a separate endpoint because the base paths differ.
        log.info("getPushUmengRecord param =" + JSON.toJSONString(reqVO));
        return iUmengService.getPushUmengRecord(reqVO);
    }

    /**
     * umeng批量推送接口
     */
    @ApiOperation(value = "umeng批量推送接口", httpMethod = "POST", notes = "umeng批量推送接口")
    @ApiImplicitParam(name = "reqVO", value = "umeng批量推送接口", required = true, dataType = "UmListCastReqVO")
    @RequestMapping(value = "/push_cast_list")
    public BaseResponse<?> pushUmCastList(@RequestBody UmListCastReqVO reqVO){
        // The mapping above gives no method attribute, so Spring routes every HTTP method on
        // /umapi/push_cast_list here, while the other handlers accept POST only; a body is still
        // required because @RequestBody defaults to required.
        log.info("pushUmCastList param =" + JSON.toJSONString(reqVO));
// 逻辑处理
        return iUmengService.pushUmCastList(reqVO);
    }

}
