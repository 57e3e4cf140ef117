/*
 * Makes random version-4 UUID strings with hyphens removed, leaving 32 hex characters.
 */
package com.tormeria.framework.utils;

import java.util.UUID;

/**
 * UUID 工具
 */
public final class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * 32位无连字符UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
