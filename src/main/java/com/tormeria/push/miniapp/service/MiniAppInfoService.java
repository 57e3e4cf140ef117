/*
 * Service contract for storing a mini-app and fetching one by its code.
 */
package com.tormeria.push.miniapp.service;

import com.tormeria.push.miniapp.pojo.MiniAppInfo;

public interface MiniAppInfoService {


  boolean save(MiniAppInfo miniAppInfo);

  MiniAppInfo getByAppCode(String appCode);
}
