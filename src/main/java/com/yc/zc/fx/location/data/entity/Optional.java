/*
 * Immutable box for a reply value that may be null, emitted by AppUtils.handleResponse.
 */
package com.yc.zc.fx.location.data.entity;

/**
 * Carries a reply's data through RxJava, which allows no null items; data itself may be null.
 */
public class Optional<T> {
    public final T data;

    public Optional(T data) {
        this.data = data;
    }
}
