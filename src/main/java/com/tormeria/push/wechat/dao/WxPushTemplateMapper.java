/*
 * MyBatis mapper for WeChat push templates. selectOne binds its two arguments under the names
 * templateCode and id, which the SQL mapping must use, while selectList takes a single unnamed id.
 */
package com.tormeria.push.wechat.dao;

import com.tormeria.push.wechat.pojo.entity.WxPushTemplate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WxPushTemplateMapper {

    /**
     * 查询一个数据
     */
    WxPushTemplate selectOne(@Param("templateCode")String templateCode,@Param("id")Long id);

    /**
     * 通过机构ID获取机构下的模版列表
     *
     * @param id 机构id
     * @return list
     */
    List<Map<String,Object>> selectList(Long id);
}
