package com.misano.digidental.model;

/**
 * Event posted after card-transfer data is sent, so the card-order list reloads.
 */
public class RefreshListCard {
}
