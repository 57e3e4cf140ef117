/*
 * REST endpoints under /imageapi that issue and check image captchas. Both handlers log the
 * request as JSON and pass it to ImageService unchanged, returning its BaseResponse; this class
 * adds no validation.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.image.service.ImageService;
import com.tormeria.push.pojo.image.GetImageCodeReqVO;
import com.tormeria.push.pojo.image.VerifiImageCodeReqVO;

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
 * 图片验证码Controller
 */
@RestController
@RequestMapping(value = "/imageapi", produces = {"application/json;charset=UTF-8"})
@Api(tags = "图片验证码")
public class ImageController {

    private static final Logger log  = LoggerFactory.getLogger(ImageController.class);

    @Autowired
    private ImageService imageService;

    // Uses POST even for fetching, taking its request as a JSON body; the service decides what the
    // response holds.
    @ApiOperation(value = "获取图片验证码", httpMethod = "POST",
            notes = "获取图片验证码")
    @RequestMapping(value = "/getimagecode", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "获取图片验证码", required = true, dataType = "GetImageCodeReqVO")
    public BaseResponse<?> getImageCode(@RequestBody GetImageCodeReqVO reqVO) {
        // The request is logged before the service runs, so it appears in the logs whether or not
        // the call succeeds.
        log.info("getImageCode param=" + JSON.toJSONString(reqVO));
        return imageService.getImageCode(reqVO);
    }

    @ApiOperation(value = "验证图片验证码接口", httpMethod = "POST",
            notes = "验证图片验证码接口")
    @RequestMapping(value = "/verifiImageCode", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "验证图片验证码接口", required = true, dataType = "VerifiImageCodeReqVO")
    public BaseResponse<?> verifiImageCode(@RequestBody VerifiImageCodeReqVO reqVO) {
        log.info("verifiImageCode param=" + JSON.toJSONString(reqVO));
        // The handler is named verifiImageCode but calls verifyImageCode on the service; the
        // outcome is whatever that call returns.
        return imageService.verifyImageCode(reqVO);
    }
}
