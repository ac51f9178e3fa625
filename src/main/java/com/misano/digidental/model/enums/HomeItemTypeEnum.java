/*
 * Declares seven home item kinds, from Slider through New.
 */
package com.misano.digidental.model.enums;

public enum HomeItemTypeEnum {

    Slider,
    Product,
    Banner,
    Hint,
    GridBanner,
    Special,
    New

}
