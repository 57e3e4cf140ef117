/*
 * Declares the /smsapi route base with a UTF-8 JSON response type and a logger but no handler
 * methods, so no request is served by this class.
 */
package com.tormeria.push.controller;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * sms controller
 *
 *
 */
@RestController
@RequestMapping(value = "/smsapi",produces = "application/json;charset=UTF-8")
@Api(tags = "阿里短信推送")
public class SmsController {

    private static final Logger log = LoggerFactory.getLogger(SmsController.class);

}
