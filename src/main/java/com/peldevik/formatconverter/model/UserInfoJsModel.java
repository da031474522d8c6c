/*
 * Holds five values set one by one, with no getters. A field that is never set stays false or 0.
 */
package com.peldevik.formatconverter.model;

/**
 * What the lottery page's getUserInfo() gets, as JSON: logged in, checked in today, experience
 * card uses held, draws left, and notwinningLottery as the page names it.
 */
public class UserInfoJsModel {

    private boolean login;
    private boolean check;
    private int cardNumber;
    private int drawsNumber;
    private int notwinningLottery;

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDrawsNumber(int drawsNumber) {
        this.drawsNumber = drawsNumber;
    }

    public void setNotwinningLottery(int notwinningLottery) {
        this.notwinningLottery = notwinningLottery;
    }
}
