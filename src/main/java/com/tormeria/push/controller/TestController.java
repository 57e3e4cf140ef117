/*
 * Exposes GET /test/getConfig, which returns the service_name property read at startup, wrapped in
 * a success response.
 */
package com.tormeria.push.controller;

import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/test", produces = {"application/json;charset=UTF-8"})
@Api(tags = "测试接口")
public class TestController {
    // Injected once from configuration; startup fails if service_name is not defined, since no
    // default is given.
    @Value("${service_name}")
    private String serviceName;


    @GetMapping("/getConfig")
    @ApiOperation(value = "测试查询科室信息")
    public BaseResponse getServiceName(){
        return BaseResponse.success(serviceName);
    }

}
