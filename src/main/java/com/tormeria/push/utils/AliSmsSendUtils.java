/*
 * Sends one SMS through the Aliyun Dysmsapi SendSms action using the generic CommonRequest API. A
 * fresh client is built from the given key pair for the cn-hangzhou region. The sign, template
 * code, JSON-encoded template parameters and phone numbers are added as query parameters, and the
 * JSON reply is parsed into AliSmsSendResponseBO. Null comes back when the reply body is empty or
 * when the SDK raises a server or client exception, so callers must check for null before reading
 * the result.
 */
package com.tormeria.push.utils;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.tormeria.push.sms.pojo.bo.AliSmsSendResponseBO;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliSmsSendUtils {

    private static final Logger log = LoggerFactory.getLogger(AliSmsSendUtils.class);
    private static final String PRODUCT = "Dysmsapi";//短信API产品名称
    private static final String SMS_DOMAIN = "dysmsapi.aliyuncs.com";//短信API产品域名
    private static final String REGION_ID = "cn-hangzhou";
    private static final String SMS_ACTION = "SendSms";
    /**
     * Version string sent with every request together with PRODUCT and SMS_ACTION.
     */
    private static final String VERSION = "2017-05-25";

    /**
     * 描    述:短信推送
     *
     * @param accessKeyId  ali访问id
     * @param secret       ali访问key
     * @param signName     签名
     * @param params       模板内参数
     * @param tempCode     阿里的模板编号
     * @param phoneNumbers 手机号码
     * @return 响应结果，失败或无响应时为null
     */
    public static AliSmsSendResponseBO sendSms(String accessKeyId, String secret, String signName, Map<String, String> params, String tempCode, String phoneNumbers) {
        //初始化ascClient
        DefaultProfile profile = DefaultProfile.getProfile(REGION_ID, accessKeyId, secret);
        // A new client is created on every call, so no client state is shared between sends.
        IAcsClient client = new DefaultAcsClient(profile);

        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(SMS_DOMAIN);
        request.setAction(SMS_ACTION);
        // Connect and read timeouts of 5000 ms each bound the blocking call below to about 10
        // seconds in the worst case.
        request.setConnectTimeout(5000);
        request.setReadTimeout(5000);
        request.setProduct(PRODUCT);
        request.setVersion(VERSION);

        request.putQueryParameter("RegionId",REGION_ID);
        //必填:短信签名
        request.putQueryParameter("SignName", signName);
        //必填:短信模板
        request.putQueryParameter("TemplateCode", tempCode);
        //模板中的变量替换JSON串
        request.putQueryParameter("TemplateParam", JSON.toJSONString(params));
        //必填:待发送手机号
        request.putQueryParameter("PhoneNumbers", phoneNumbers);
        //请求失败这里会抛ClientException异常
        log.info("init sms push param end!!");
        try {
            CommonResponse response = client.getCommonResponse(request);
            //解析数据
            String rspData = response.getData();
            log.info("ali工具类响应参数rspData:"+rspData);
            // An empty or null body is treated like a failed send and returns null without
            // parsing.
            if(StringUtils.isEmpty(rspData)){
                return null ;
            }
            AliSmsSendResponseBO aliSmsResponseDataBo = JSON.parseObject(rspData, AliSmsSendResponseBO.class);
            return aliSmsResponseDataBo;
        } catch (ServerException e) {
            e.printStackTrace();
            log.error("ServerException,e=",e);
        } catch (ClientException e) {
            e.printStackTrace();
            log.error("ClientException,e=",e);
        }
        // Reached only after a ServerException or ClientException has been logged.
        return null;
    }
}
