/*
 * Top-level mini-app contract: push a subscribe message to the platform named in the request,
 * register apps and templates, and list an app's templates given its client code.
 */
package com.tormeria.push.miniapp.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.pojo.MiniAppInfo;
import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;

import java.util.List;
import java.util.Map;

public interface MiniappService {


  BaseResponse<?> pushSubscribeMessage(MiniappTmpMsgReqVO miniappTmpMsgReqVO);

  boolean saveMiniapp(MiniAppInfo miniAppInfo);

  boolean saveMiniappMsgTmp(MiniAppMsgTmp miniAppMsgTmp);

  List<Map<String, Object>> getTmpByAppCode(String clientCode);
}
