/*
 * Issues image verification codes and checks them later, with Redis as the only state shared
 * between the two calls. getImageCode draws four random characters and renders them as a 120x40
 * Base64 image. It then stores the characters for ten minutes under a key built from the type and
 * a fresh id, and returns the id with the image. verifyImageCode needs that same type and id to
 * rebuild the key before it compares the submitted text.
 */
package com.tormeria.push.image.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.common.ImageConstants;
import com.tormeria.push.image.service.ImageService;
import com.tormeria.push.pojo.image.GetImageCodeReqVO;
import com.tormeria.push.pojo.image.ImageCodeRspVO;
import com.tormeria.push.pojo.image.VerifiImageCodeReqVO;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.utils.ImageBase64Utils;
import com.tormeria.push.utils.MessageUtils;
import com.tormeria.push.utils.RandomUtils;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ImageServiceImpl implements ImageService{

    private final static Logger log = LoggerFactory.getLogger(ImageServiceImpl.class);


    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public BaseResponse<?> getImageCode(GetImageCodeReqVO reqVo) {
        String type = reqVo.getType();

        // Any type not listed in ImageConstants.IMAGE_TYPE is rejected before anything is
        // generated or stored.
        if (!ImageConstants.IMAGE_TYPE.contains(type)){
            return BaseResponse.error("类型未定义!");
        }
        //生成4位随机字符串
        String imageCodeStr = RandomUtils.getStringRandom(4);

        //生成4位随机字符串的BASE64数据
        String base64 = "";
        try {
            base64 = ImageBase64Utils.imageToBase64(120, 40, imageCodeStr);
        } catch (Exception e) {
            log.error("图形验证码转换成Base64异常:{}", e);
        }
        // A rendering exception is only logged above and leaves base64 empty, so this check turns
        // it into an error response and nothing is cached.
        if (StringUtils.isBlank(base64)) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.IMAGE_VERIFICATION_FAIL.name()));
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        String randomStr = RandomUtils.getRandom8Length();
        // The id joins the current millisecond timestamp with a random string, so two requests in
        // the same millisecond differ only by the random part.
        String id = timeStamp + randomStr;

        // The key is KEY_PREFIX + type + "_" + id, and verifyImageCode builds the identical
        // string, so both places must change together.
        String key = ImageConstants.KEY_PREFIX.concat(type).concat("_").concat(id);

        // 设置验证码在缓存有效时长(10分钟)
        redisTemplate.opsForValue().set(key,imageCodeStr,600000L,TimeUnit.MILLISECONDS);
        //组装返回参数
        ImageCodeRspVO rsp = new ImageCodeRspVO(id,base64,type);
        log.info("该渠道：{}获取图片验证码", type);

        return BaseResponse.success(rsp);
    }

    @Override
    public BaseResponse<?> verifyImageCode(VerifiImageCodeReqVO reqVO) {

        // No entry means the id was never issued for this type, was already tried or its 10 minutes
        // have passed; all report as expired.
        String key = ImageConstants.KEY_PREFIX.concat(reqVO.getType()).concat("_").concat(reqVO.getImageId());
        // The cached value comes back as Object, and String.valueOf below turns it into text for
        // the comparison.
        Object imageCode = redisTemplate.opsForValue().get(key);
        if (imageCode == null){
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.IMAGE_VERIFICATION_CODE_HAS_EXPIRED.name()));
        }
        // One try per code: it is removed whether it matches or not.
        redisTemplate.delete(key);
        // The comparison ignores case, so a stored "aB3k" accepts "AB3K". A null submitted code
        // never matches, because equalsIgnoreCase returns false for null.
        if (!String.valueOf(imageCode).equalsIgnoreCase(reqVO.getImageCode())){
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.IMAGE_NOT_MATCH.name()));
        }
        return BaseResponse.success();
    }
}
