/*
 * Declares two gender values, with Female at ordinal 0 and Male at 1.
 */
package com.misano.digidental.model.enums;

public enum GenderTypeEnum {

    Female,
    Male

}
