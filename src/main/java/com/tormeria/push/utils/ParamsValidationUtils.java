/*
 * Runs the default bean-validation Validator, built once, over an object and packs any violations
 * into a ValidationResultBO. With no violations, the result has hasErrors false and errorMsg null.
 */
package com.tormeria.push.utils;

import com.tormeria.push.umeng.pojo.bo.ValidationResultBO;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * 参数校验(bean validation)
 */
public class ParamsValidationUtils {

    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    private ParamsValidationUtils() {
    }

    public static <T> ValidationResultBO validateEntity(T obj) {
        ValidationResultBO result = new ValidationResultBO();
        Set<ConstraintViolation<T>> violations = VALIDATOR.validate(obj);
        if (!violations.isEmpty()) {
            Map<String, String> errorMsg = new LinkedHashMap<>();
            for (ConstraintViolation<T> violation : violations) {
                // Keyed by property path, so two violations on one property keep only one message,
                // and which one survives depends on the set's iteration order.
                errorMsg.put(violation.getPropertyPath().toString(), violation.getMessage());
            }
            result.setHasErrors(true);
            result.setErrorMsg(errorMsg);
        }
        return result;
    }
}
