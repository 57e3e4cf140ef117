/*
 * Declares the mail operations: sending a message built from a template and checking a submitted
 * mail verification request.
 */
package com.tormeria.push.mail.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.MailVerificationVO;
import com.tormeria.push.pojo.MailWithTemplateVO;

public interface SendService {

    BaseResponse<?> sendWithTemplate(MailWithTemplateVO reqVO);

    BaseResponse<?> verify(MailVerificationVO reqVO);
}
