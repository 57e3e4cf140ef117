/*
 * Spring Boot entry point that registers each @Mapper interface under com.tormeria.push as a
 * MyBatis mapper, naming beans by fully qualified class name so equal simple names in different
 * packages don't clash.
 */
package com.tormeria.push;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

@SpringBootApplication
@MapperScan(basePackages = "com.tormeria.push", annotationClass = org.apache.ibatis.annotations.Mapper.class,
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
public class PushApplication {

    public static void main(String[] args) {
        SpringApplication.run(PushApplication.class, args);
    }
}
