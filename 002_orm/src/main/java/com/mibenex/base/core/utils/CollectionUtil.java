/*
 * Collection helpers. They sort map entries by value, rebuild an ordered map from entries, copy
 * row maps into beans by case-insensitive property name, and join strings into a single-quoted,
 * comma-separated list. Each method builds and returns a new collection or object.
 */
package com.mibenex.base.core.utils;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class CollectionUtil {

    /**
     * 按值排序 Map 的条目，isDesc 为 false 时升序
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <K, V> List<Map.Entry<K, V>> MapSortByValue(Map<K, V> map, boolean isDesc) {
        // Sorts a copy of the entries and leaves the map untouched. Values must be non-null and
        // comparable with each other, or a NullPointerException or ClassCastException is thrown.
        // Example: {a=3, b=1} gives b=1, a=3 ascending and a=3, b=1 when isDesc.
        List<Map.Entry<K, V>> list = new ArrayList<>(map.entrySet());
        list.sort((a, b) -> {
            int result = ((Comparable) a.getValue()).compareTo(b.getValue());
            return isDesc ? -result : result;
        });
        return list;
    }

    /**
     * 按条目顺序装入 LinkedHashMap
     */
    @SuppressWarnings("unchecked")
    public static <K, V> LinkedHashMap<K, V> listMapEntryToLinkedHashMap(List<? extends Map.Entry<K, ?>> list) {
        LinkedHashMap<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, ?> entry : list) {
            // A repeated key keeps its first position but takes the later value.
            result.put(entry.getKey(), (V) entry.getValue());
        }
        return result;
    }

    /**
     * 列名与属性名忽略大小写相同时赋值
     */
    public static <T> T MapToEntity(Map<String, Object> map, Class<T> type) {
        // type needs an accessible no-argument constructor; BeanUtils.instantiateClass throws
        // otherwise.
        BeanWrapper wrapper = new BeanWrapperImpl(BeanUtils.instantiateClass(type));
        for (PropertyDescriptor property : wrapper.getPropertyDescriptors()) {
            // Read-only properties such as class are skipped.
            if (property.getWriteMethod() == null) {
                continue;
            }
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Key TENANTID fills tenantId, but tenant_id does not. If several keys match, the
                // last one in the map's iteration order wins. BeanWrapper converts the value to
                // the property type and throws if it cannot.
                if (entry.getKey().equalsIgnoreCase(property.getName())) {
                    wrapper.setPropertyValue(property.getName(), entry.getValue());
                }
            }
        }
        return type.cast(wrapper.getWrappedInstance());
    }

    public static <T> List<T> listMapToListEntity(List<Map<String, Object>> listMap, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Map<String, Object> map : listMap) {
            // One new bean per row, in list order; a null listMap throws NullPointerException.
            result.add(MapToEntity(map, type));
        }
        return result;
    }

    public static boolean isNullOrWhiteSpace(List<?> list) {
        // Only null or empty counts; a list holding blank strings is not empty.
        return list == null || list.isEmpty();
    }

    /**
     * 转为 'a','b','c'
     */
    public static String list2StringAndSinglequote(List<String> list) {
        StringBuilder result = new StringBuilder();
        for (String item : list) {
            // The comma goes before every item but the first: [a, b] gives 'a','b', and an empty
            // list gives an empty string.
            if (result.length() > 0) {
                result.append(",");
            }
            result.append("'").append(item).append("'");
        }
        return result.toString();
    }
}
