package com.tormeria.push.utils;

public class RedisLockKeyRuleUtils {

    /**
     * 获取redis存储string键
     * 规则：type+name
     * @param type 类型
     * @param name 名称
     * @return
     */
    public static String getRedisStringKey(String type,String name)
    {
        // The parts are joined with no separator, e.g. ("lock_", "abc") gives "lock_abc". A null
        // type throws NullPointerException.
        StringBuilder keyBuilder = new StringBuilder(type);
        keyBuilder.append(name);
        return keyBuilder.toString();
    }
}
