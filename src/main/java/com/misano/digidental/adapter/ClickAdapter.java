/*
 * Callback that passes a clicked item and its position to a listener.
 */
package com.misano.digidental.adapter;

public interface ClickAdapter<T> {
    void clickAdapter(T data ,Integer position);
}
