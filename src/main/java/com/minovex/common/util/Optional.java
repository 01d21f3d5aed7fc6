package com.minovex.common.util;

import androidx.annotation.NonNull;

/**
 * 不可变且空值安全，允许显式处理空值的类。
 *
 * <p>这是个类似于 {@link java.util.Optional} 的替代实现类。
 * 不同在于 {@link java.util.Optional} 需要 {@link VERSION_CODES#NOUGAT}时可用
 * 而本类在 ANY 版本+均可使用
 *
 * @param <T>
 */
public class Optional<T> {
    /**
     * The single empty instance; empty() returns it cast to the needed type.
     */
    public static final Optional<?> NULL = new Optional<>();

    @NonNull
    public final T value;

    /**
     * Rejects null, so NULL is the only instance whose isEmpty returns true.
     */
    public Optional(T value) {
        if (value == null) {
            throw new NullPointerException("ILLEGAL CALL:Use Optional.NULL instead");
        }
        this.value = value;
    }

    /**
     * Constructor for the empty instance.
     *
     * @see #NULL
     */
    private Optional() {
        // The only place value is null, despite the NonNull annotation.
        value = null;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) NULL;
    }

    public boolean isEmpty() {
        return value == null;
    }

    /**
     * Compares by identity, so two instances wrapping equal values are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
