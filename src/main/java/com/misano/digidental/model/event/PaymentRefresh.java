/*
 * An event object that carries one string id, stored exactly as the constructor receives it.
 */
package com.misano.digidental.model.event;

public class PaymentRefresh {

    public String id;


    public PaymentRefresh(String id) {
        this.id = id;
    }

}
