/*
 * Serves queries over Umeng push messages and records under /ummsg, each delegating to the same
 * IUmengService that the sending endpoints use. Two POST endpoints take a UmQueryMsgReqVO body and
 * differ only in the service method and the result shape: a list of UmGetMsgRspVO or a single one.
 * A GET endpoint pages one patient's records using query parameters instead of a body.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.umeng.UmGetMsgRspVO;
import com.tormeria.push.pojo.umeng.UmPushRecordVo;
import com.tormeria.push.pojo.umeng.UmQueryMsgReqVO;
import com.tormeria.push.umeng.service.IUmengService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 查询友盟推送消息的接口
 **/
@RestController
@RequestMapping(value = "/ummsg", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
@Api(tags = "Umeng推送")
public class UmengMsgController {

    private static final Logger log = LoggerFactory.getLogger(UmengMsgController.class);

    @Autowired
    private IUmengService iUmengService;

    @ApiOperation(value = "获取友盟的消息推送记录", httpMethod = "POST", notes = "获取友盟的消息推送记录")
    @ApiImplicitParam(name = "reqVO", value = "获取友盟的消息推送记录", required = true, dataType = "UmQueryMsgReqVO")
    @RequestMapping(value = "/getumengmsg", method = RequestMethod.POST)
    public BaseResponse<List<UmGetMsgRspVO>> getUmengMsgRecord(@RequestBody UmQueryMsgReqVO reqVO){
        log.info("getUmengMsgRecord param =" + JSON.toJSONString(reqVO));
        return iUmengService.getPushUmengMsg(reqVO);
    }


    @ApiOperation(value = "获取友盟的推送记录-新", httpMethod = "POST", notes = "获取友盟的消息推送记录")
    @ApiImplicitParam(name = "reqVO", value = "获取友盟的消息推送记录", required = true, dataType = "UmQueryMsgReqVO")
    @RequestMapping(value = "/getumrecord", method = RequestMethod.POST)
    public BaseResponse<UmGetMsgRspVO> getUmMsgRecord(@RequestBody UmQueryMsgReqVO reqVO){
        log.info("getUmMsgRecord param =" + JSON.toJSONString(reqVO));
        // Takes the same request type as getUmengMsgRecord, but the service returns a single
        // UmGetMsgRspVO rather than a list.
        return iUmengService.getUmMsgRecord(reqVO);
    }

    @ApiOperation(value = "患者端查询医生推送信息")
    @GetMapping("/getPatientUmengMsgRecord")
    public BaseResponse<PageResult<UmPushRecordVo>> getPatientUmengMsgRecord(@RequestParam("patientId") String patientId,
                                                                             @RequestParam("pageNum") int pageNum,
                                                                             @RequestParam("pageSize") int pageSize){
        // All three query parameters are required under the @RequestParam defaults, so Spring
        // rejects a request with a missing one, or with a pageNum or pageSize that cannot parse to
        // int, before this line runs. Values such as pageNum=0 or a negative pageSize are not
        // checked here and reach the service as given.
        log.info("getPatientUmengMsgRecord param patientId=" + patientId + ",pageNum=" + pageNum + ",pageSize=" + pageSize);
        return iUmengService.getPatientUmengMsgRecord(patientId,pageNum,pageSize);
    }

}
