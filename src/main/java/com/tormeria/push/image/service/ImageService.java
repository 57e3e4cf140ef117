/*
 * Declares the two image verification operations, issuing a code for a request type and checking a
 * submitted code, each returning a BaseResponse.
 */
package com.tormeria.push.image.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.image.GetImageCodeReqVO;
import com.tormeria.push.pojo.image.VerifiImageCodeReqVO;

public interface ImageService {
    BaseResponse<?> verifyImageCode(VerifiImageCodeReqVO verifyImageCodeReqVo);

    BaseResponse<?> getImageCode(GetImageCodeReqVO getImageCodeReqVO);
}
