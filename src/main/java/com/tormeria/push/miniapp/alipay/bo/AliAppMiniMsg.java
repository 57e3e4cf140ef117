/*
 * Wraps calls to the Alipay OpenAPI for mini-app template messages and OAuth token exchange. Every
 * request builds a fresh DefaultAlipayClient from the same shared gateway, format, charset and
 * signing constants. pushMsg returns null when the SDK throws. The two token methods return an
 * empty response object instead, so callers must check the result for null or failure in both
 * cases.
 */
package com.tormeria.push.miniapp.alipay.bo;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayOpenAppMiniTemplatemessageSendModel;
import com.alipay.api.request.AlipayOpenAppMiniTemplatemessageSendRequest;
import com.alipay.api.request.AlipaySystemOauthTokenRequest;
import com.alipay.api.response.AlipayOpenAppMiniTemplatemessageSendResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.esotericsoftware.minlog.Log;

/**
 * @Description: 支付宝小程序工具类
 **/
public class AliAppMiniMsg {

    /**
     * The gateway can be overridden with the system property alipay.gateway.url. The property is
     * read once, when the class loads.
     */
    public static final String serverUrl = System.getProperty("alipay.gateway.url", "https://openapi.alipay.com/gateway.do");
    public static final String format = "json";
    /**
     * Both sides of the signed exchange use this charset, so parameters must be representable in
     * GBK.
     */
    public static final String charset = "GBK";
    public static final String signType = "RSA2";


    /**
     * A new client is built per call, so keys are never cached between calls.
     */
    public static AlipayOpenAppMiniTemplatemessageSendResponse pushMsg(String appId, String privateKey, String alipayPublicKey, AlipayOpenAppMiniTemplatemessageSendModel model) {
        AlipayClient alipayClient = new DefaultAlipayClient(serverUrl, appId, privateKey, format, charset, alipayPublicKey, signType);
        AlipayOpenAppMiniTemplatemessageSendRequest request = new AlipayOpenAppMiniTemplatemessageSendRequest();
        request.setBizModel(model);
        AlipayOpenAppMiniTemplatemessageSendResponse response = null;
        try {
            response = alipayClient.execute(request);
        } catch (AlipayApiException e) {
            // Only AlipayApiException is caught. After printing the trace, the method returns
            // null, so callers must null-check.
            e.printStackTrace();
        }
        return response;
    }
    /**
     * 获取AlipayClient
     * @param appId
     * @param privateKey
     * @param alipayPublicKey
     * @return
     */
    public static AlipayClient getAlipayClient(String appId, String privateKey, String alipayPublicKey) {
        // Same constructor arguments as pushMsg, so pushes and token calls share one signing
        // configuration.
        return new DefaultAlipayClient(serverUrl, appId, privateKey,  format,charset, alipayPublicKey, signType);
    }

    /**
     * 获取AccessToken
     * 调用Alipay.system.oauth.token(换取应用授权令牌)接⼝
     * @param appId
     * @param privateKey
     * @param alipayPublicKey
     * @param authCode
     * @return
     */
    public static AlipaySystemOauthTokenResponse getAccessTokenByAuthCode(String appId, String privateKey, String alipayPublicKey,String authCode){
        AlipayClient alipayClient = getAlipayClient(appId,privateKey,alipayPublicKey);
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        // The authorization_code grant exchanges the user's one-time auth code for an access
        // token.
        request.setGrantType("authorization_code");
        request.setCode(authCode);
        AlipaySystemOauthTokenResponse response = null;
        try{
            Log.info("获取AccessToken入参->{}", request.getGrantType());
            response = alipayClient.execute(request);
        }catch (Exception e){
            Log.error("获取AccessToken出错信息为->{}",e);
            // Failure yields an empty response rather than null, so callers see no user id or
            // token instead of a NullPointerException.
            return new AlipaySystemOauthTokenResponse();
        }
        Log.info("获取access_token返回内容为->{}", response.getUserId());
        return response;
    }

    /**
     * 获取AccessToken
     * 调用Alipay.system.oauth.token(换取应用授权令牌)接⼝ 通过 Refresh_token
     * 使用 refresh_token 换取新的AccessToken
     * @param appId
     * @param privateKey
     * @param alipayPublicKey
     * @return
     */
    public static AlipaySystemOauthTokenResponse toRefreshAccessToken(String appId, String privateKey, String alipayPublicKey,String refreshToken){
        AlipayClient alipayClient = getAlipayClient(appId,privateKey,alipayPublicKey);
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        // The refresh_token grant swaps a stored refresh token for a new access token without a
        // fresh user authorisation.
        request.setGrantType("refresh_token");
        request.setRefreshToken(refreshToken);
        AlipaySystemOauthTokenResponse response =null;
        try {
            Log.info("获取AccessToken入参->{}", request.getGrantType());
            response = alipayClient.execute(request);
        }catch (Exception e){
            Log.error("获取AccessToken出错信息为->{}",e);
            return new AlipaySystemOauthTokenResponse();
        }
        // Success or failure only goes to stdout. The response is returned either way, so callers
        // must check isSuccess themselves.
        if(response.isSuccess()){
            System.out.println("调用成功");
        } else {
            System.out.println("调用失败");
        }
        return response;
    }
}
