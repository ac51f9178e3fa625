/*
 * An event object that records a move from one named point of the app to another as a pair of
 * strings. The constants supply the names, so the side that posts the event and the side that
 * receives it compare the same values. The class checks nothing: the constructor stores both
 * arguments as given, and either may be null.
 */
package com.misano.digidental.model.event;

public class BackEvent {

    public static final String home = "home";
    public static final String register = "register";
    public static final String login = "login";
    public static final String msg = "msg";
    public static final String searchFragment = "searchFragment";
    public static final String category = "category";
    public static final String FeatureFragment = "FeatureFragment";
    public static final String basket = "basket";
    /**
     * The constant's name differs from its value: detailProduct holds the string innerProduct.
     * Matching code must therefore use the constant and not a literal copy of its name.
     */
    public static final String detailProduct = "innerProduct";
    public static final String addressDetail = "addressDetail";
    public static final String submitOrderCard = "submitOrderCard";
    public static final String history = "history";
    public static final String hCard = "hCard";
    public static final String sendCrd = "sendCrd";
    public static final String editProfile = "editProfile";
    public static final String detailBack = "detailBack";
    public static final String listAddress = "listAddress";
    public static final String category_detail = "category_detail";
    public static final String sendComment = "sendComment";
    public static final String start = "start";
    public static final String listComment = "listComment";
    public static final String liked = "liked";
    public static final String historyOrder = "historyOrder";
    public static final String historyOrderDetail = "historyOrderDetail";
    public static final String setOrder = "setOrder";
    public static final String profileMenu = "profileMenu";
    /**
     * Both fields are public and not final, so any receiver can change them after posting.
     */
    public String from;
    public String to;


    public BackEvent(String from, String to) {
        this.from = from;
        this.to = to;

    }

}
