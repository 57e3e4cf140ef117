/*
 * Loads messages.properties once at class initialization and answers every lookup from that one
 * shared Properties object.
 */
package com.tormeria.push.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 提示信息: messages.properties 中按key取文本, 没有的key原样返回
 */
public class MessageUtils {

    private static final Properties MESSAGES = new Properties();

    static {
        try (InputStream in = MessageUtils.class.getResourceAsStream("/messages.properties")) {
            // Read through a UTF-8 reader rather than the raw stream, which Properties would
            // decode as ISO-8859-1. An IOException here fails class initialization.
            MESSAGES.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private MessageUtils() {
    }

    public static String get(String key) {
        return MESSAGES.getProperty(key, key);
    }
}
