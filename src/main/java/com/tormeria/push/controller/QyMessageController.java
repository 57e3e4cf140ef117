/*
 * Exposes one POST endpoint, /qy_message/text_message_push, which validates the JSON body and
 * passes it straight to QyMessageService. No BindingResult follows the @Validated body, so Spring
 * rejects invalid input with its own exception before this method runs.
 */
package com.tormeria.push.controller;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.wechat.service.QyMessageService;
import com.tormeria.push.pojo.miniapp.QyMessageInterfaceReqVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 企业微信推送controller
 *
 *
 */
@RestController
@RequestMapping(value = "/qy_message",produces = "application/json;charset=UTF-8")
@Api(tags = "企业微信推送")
public class QyMessageController {

    private static final Logger log = LoggerFactory.getLogger(QyMessageController.class);


    @Autowired
    private QyMessageService qyMessageService;

    /**
     * 企业微信推送
     * @param reqVO
     * @return
     */
    @ApiOperation("推送文本消息")
    @PostMapping("/text_message_push")
    public BaseResponse<?> pushTextMessage(@RequestBody @Validated QyMessageInterfaceReqVO reqVO){
        // The service's BaseResponse is returned unchanged, and this handler does no logging or
        // extra checks.
        return qyMessageService.pushTextMessage(reqVO);
    }

}
