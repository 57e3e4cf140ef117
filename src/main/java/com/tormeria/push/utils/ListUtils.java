/*
 * An instance collects map keys and values into two parallel lists, appending more on each
 * convertMapToList call and handing out the live lists. createList is a stateless static chunker.
 */
package com.tormeria.push.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 集合工具
 */
public class ListUtils {

    private final List<String> keyList = new ArrayList<>();

    private final List<String> valueList = new ArrayList<>();

    /**
     * 把Map拆成顺序对应的key列表和value列表
     */
    public void convertMapToList(Map<String, String> map) {
        map.forEach((key, value) -> {
            keyList.add(key);
            valueList.add(value);
        });
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public List<String> getValueList() {
        return valueList;
    }

    /**
     * 按size切分列表
     */
    public static <T> List<List<T>> createList(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            // Each chunk is a copy. For example, five items with size 2 give [a,b], [c,d] and [e],
            // and later changes to the input list do not affect them.
            result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }
}
