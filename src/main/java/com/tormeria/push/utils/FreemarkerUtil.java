/*
 * Renders FreeMarker templates from the classpath through one static Configuration. It is set up
 * once in the static block to load templates relative to /templates, with UTF-8 as the default
 * encoding.
 */
package com.tormeria.push.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

/**
 * FreeMarker模板解析, 模板放在 classpath:/templates/ 下
 */
public class FreemarkerUtil {

    private static final Configuration CONFIGURATION = new Configuration(Configuration.VERSION_2_3_31);

    static {
        CONFIGURATION.setClassForTemplateLoading(FreemarkerUtil.class, "/templates");
        CONFIGURATION.setDefaultEncoding("UTF-8");
    }

    private FreemarkerUtil() {
    }

    /**
     * 用参数解析模板
     * @param path 模板路径(相对 classpath:/templates/)
     * @param params 模板参数
     * @return 解析后的内容
     */
    public static String parseTpl(String path, Map<String, Object> params) throws IOException, TemplateException {
        StringWriter writer = new StringWriter();
        // getTemplate throws IOException when the path is not found, and process throws
        // TemplateException on render errors; both reach the caller unchanged.
        CONFIGURATION.getTemplate(path).process(params, writer);
        return writer.toString();
    }
}
