/*
 * REST endpoints under /goeasy for GoEasy push: send to given users, broadcast, and look up past
 * push records. Each handler logs the request as JSON and hands it straight to the GoEasy service,
 * returning its BaseResponse; no checks run in this class.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.goeasy.service.IGoeasyService;
import com.tormeria.push.pojo.goeasy.GoeasyPushMsgWithUserIdReqVO;
import com.tormeria.push.pojo.goeasy.GoeasyQueryMsgReqVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * goeasy的Controller
 */
@RestController
@RequestMapping(value = "/goeasy", produces = {"application/json;charset=UTF-8"})
@Api(tags = "goeasy推送")
public class GoeasyController {

    private static final Logger log  = LoggerFactory.getLogger(GoeasyController.class);

    // This class's only dependency; all three endpoints delegate to it.
    @Autowired
    private IGoeasyService goeasyService;


    // The mapping path is all lowercase, pushgoeasyuserid, while the broadcast path keeps camel
    // case.
    @ApiOperation(value = "goeasy使用【userId】推送接口", httpMethod = "POST",
            notes = "goeasy使用【userId】推送接口")
    @RequestMapping(value = "/pushgoeasyuserid", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "goeasy使用【userId】推送接口", required = true, dataType = "GoeasyPushMsgWithUserIdReqVO")
    public BaseResponse<?> pushGoeasyMsgByUserId(@RequestBody GoeasyPushMsgWithUserIdReqVO reqVO) {
        // Logging happens before the service call, so the request is recorded even if the push
        // fails.
        log.info("pushGoeasyMsgByUserId param =" + JSON.toJSONString(reqVO));
        return goeasyService.pushGoeasyMsgByUserId(reqVO);
    }

    // Uses the same request type as the user push, so the body shape is identical; the service
    // decides which fields matter.
    @ApiOperation(value = "goeasy广播推送接口", httpMethod = "POST",
            notes = "goeasy广播推送接口")
    @RequestMapping(value = "/pushGoeasyMsgByBroadcast", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "goeasy使用【userId】推送接口", required = true, dataType = "GoeasyPushMsgWithUserIdReqVO")
    public BaseResponse<?> pushGoeasyMsgByBroadcast(@RequestBody GoeasyPushMsgWithUserIdReqVO reqVO) {
        log.info("pushGoeasyMsgByBroadcast param =" + JSON.toJSONString(reqVO));
        return goeasyService.pushGoeasyMsgByBroadcast(reqVO);
    }

    // Reads records but is mapped to POST, taking its query as a JSON body.
    @ApiOperation(value = "根据userId获取goeasy的推送记录", httpMethod = "POST",
            notes = "根据userId获取goeasy的推送记录")
    @RequestMapping(value = "/getgoeasymsg", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "根据userId获取goeasy的推送记录", required = true, dataType = "GoeasyQueryMsgReqVO")
    public BaseResponse<?> getGoeasyMsgRecords(@RequestBody GoeasyQueryMsgReqVO reqVO) {
        log.info("getGoeasyMsgRecords param =" + JSON.toJSONString(reqVO));
        // Whatever the service returns, including an empty result, is passed back unchanged.
        return goeasyService.getGoeasyMsgRecords(reqVO);
    }

}
