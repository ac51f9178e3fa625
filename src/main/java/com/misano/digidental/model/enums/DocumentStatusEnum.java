/*
 * Declares three document states in order: NotSent, Checking and Verified.
 */
package com.misano.digidental.model.enums;

public enum DocumentStatusEnum {

    NotSent,
    Checking,
    Verified

}
