/*
 * Declares a single intent type, ProductList.
 */
package com.misano.digidental.model.enums;

public enum IntentTypeEnum {

    ProductList

}
