package com.tormeria.push.umeng.pojo.bo.usercenter;

/**
 * 用户登录记录
 */
public class UserLoginInfoBO {
}
