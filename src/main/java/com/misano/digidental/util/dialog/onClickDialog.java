/*
 * This callback is how each dialog returns a result of type T to its caller, together with an int
 * id.
 */
package com.misano.digidental.util.dialog;

public interface onClickDialog<T> {
    void onClickDialog(T object, int id);
}
