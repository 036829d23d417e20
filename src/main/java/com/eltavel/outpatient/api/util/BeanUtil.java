/*
 * Copies bean properties between objects through Spring's BeanUtils, which matches readable and
 * writable properties by name. The list and class-target forms both build on the single-object
 * copy.
 */
package com.eltavel.outpatient.api.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 对象属性复制
 */
public class BeanUtil {

    /**
     * Creates the target through its no-argument constructor. A null source yields null, not an
     * empty target.
     */
    public static <E> E copy(Object source, Class<E> targetClass) {
        if (source == null) {
            return null;
        }
        E target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    /**
     * Returns silently when either side is null, so a missing object raises no error.
     */
    public static void copy(Object source, Object target) {
        if (source == null || target == null) {
            return;
        }
        BeanUtils.copyProperties(source, target);
    }

    /**
     * Always returns a new list, which is empty for null input; a null element becomes a null
     * entry because copy returns null for it.
     */
    public static <E> List<E> copyList(List<?> sources, Class<E> targetClass) {
        List<E> targets = new ArrayList<>();
        if (sources != null) {
            for (Object source : sources) {
                targets.add(copy(source, targetClass));
            }
        }
        return targets;
    }
}
