package com.garmetro.mtbb.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the binding that a BaseActivity or BaseFragment subclass names as its type argument,
 * through that binding class's static inflate(LayoutInflater, ViewGroup, boolean).
 */
final class Bindings {

    private Bindings() {
    }

    @SuppressWarnings("unchecked")
    static <VB extends ViewBinding> VB inflate(Class<?> type, LayoutInflater inflater, ViewGroup parent) {
        try {
            return (VB) bindingClass(type)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate the binding of " + type.getName(), e);
        }
    }

    /** The first binding class named as a type argument up the class's superclasses. */
    private static Class<?> bindingClass(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<?>) argument;
                }
            }
        }
        throw new IllegalStateException(type.getName() + " names no binding class");
    }
}
