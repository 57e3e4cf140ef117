/*
 * Front service for mini-app messaging. pushSubscribeMessage uses the request's platform string to
 * pick a platform implementation from the Spring context, then passes it the whole request. Saving
 * an app fills in the enabled flag and the grant type before delegating. Listing templates first
 * resolves the client code to an app id, then lists the templates for that id.
 */
package com.tormeria.push.miniapp.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.alipay.service.AliMiniServiceImpl;
import com.tormeria.push.miniapp.pojo.MiniAppInfo;
import com.tormeria.push.miniapp.pojo.MiniAppMsgTmp;
import com.tormeria.push.miniapp.service.MiniAppInfoService;
import com.tormeria.push.miniapp.service.MiniAppMsgTmpService;
import com.tormeria.push.miniapp.service.MiniappService;
import com.tormeria.push.miniapp.wechat.service.WxMiniappServiceImpl;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.utils.SpringContextHolder;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class MiniappServiceImpl implements MiniappService {

  /**
   * Both collaborators are injected through the constructor that Lombok generates.
   */
  private final MiniAppInfoService miniAppInfoServiceImpl;
  private final MiniAppMsgTmpService miniAppMsgTmpServiceImpl;

  @Override
  public BaseResponse<?> pushSubscribeMessage(MiniappTmpMsgReqVO tmpMsgReqVO) {
    String platform = tmpMsgReqVO.getPlatform();
    // A null platform makes this switch throw NullPointerException, and any string other than "wx"
    // or "alipay" reaches the default branch and throws IllegalStateException.
    switch (platform){
      case "wx" : {
        // The platform bean is fetched from the context at call time rather than injected, so it
        // is resolved only when that platform is requested.
        WxMiniappServiceImpl wxMiniappService = SpringContextHolder.getBean(WxMiniappServiceImpl.class);
        return wxMiniappService.pushSubscribeMessage(tmpMsgReqVO);
      }
      case "alipay" : {
        AliMiniServiceImpl aliMiniService = SpringContextHolder.getBean(AliMiniServiceImpl.class);
        return aliMiniService.pushSubscribeMessage(tmpMsgReqVO);
      }
      default: throw new IllegalStateException("Unexpected value: " + platform);
    }

  }

  @Override
  public boolean saveMiniapp(MiniAppInfo miniAppInfo) {
    // New apps are always stored as enabled with grant type client_credential, overwriting
    // whatever the caller supplied.
    miniAppInfo.setEnabled(1);
    miniAppInfo.setGrantType("client_credential");
    return miniAppInfoServiceImpl.save(miniAppInfo);
  }

  @Override
  public boolean saveMiniappMsgTmp(MiniAppMsgTmp miniAppTmpMsg) {
    // No defaults are set here, because the template service sets enabled itself before the
    // insert.
    return miniAppMsgTmpServiceImpl.save(miniAppTmpMsg);
  }

  @Override
  public List<Map<String, Object>> getTmpByAppCode(String clientCode) {
    // An unknown code throws IllegalArgumentException at this line, so the template list is
    // queried only with the id of a stored app.
    MiniAppInfo appInfo = miniAppInfoServiceImpl.getByAppCode(clientCode);
    return miniAppMsgTmpServiceImpl.selListByAppId(appInfo.getId());
  }
}
