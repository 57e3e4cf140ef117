package com.tormeria.push.miniapp.wechat.dao;

import org.apache.ibatis.annotations.Mapper;

/**
 * @ClassName HisDoctorMapper
 */
@Mapper
public interface HisDoctorMapper {
    /**
     * 根据医生ID查询对应的企业微信Code
     * @param doctorId 医生ID
     * @return  企业微信Code
     */
    String selectQyCodeByDoctorId(String doctorId);
}
