/*
 * Holds a response made of an integer code, a message and a list of DataBean records. Each record
 * is a set of string, int and long fields with plain getters and setters. Nothing validates or
 * converts values; each setter stores its argument as given.
 */
package com.zalrotia.adcommon.login;

import java.util.List;

public class CardKeysModel {

  private int code;
  private String msg;
  /**
   * Holds the same list object passed to setData, so changes made through the list returned by
   * getData show up here too; null stays null.
   */
  private List<DataBean> data;


  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }


  public static class DataBean {
    private String id;
    private String userId;
    private String orderId;
    private String amount;
    private String minPoint;
    private int status;
    /**
     * createdTime is a long while expiredTime is a String, so the two times are kept in different
     * forms.
     */
    private long createdTime;
    private int isPermanent;
    private String expiredTime;
    /**
     * Starts at 1 rather than 0, so a record whose setCardType is never called reports card type
     * 1.
     */
    private int cardType = 1;

    public String getAmount() {
      return amount;
    }

    public int getCardType() {
      return cardType;
    }

    public long getCreatedTime() {
      return createdTime;
    }

    public String getExpiredTime() {
      return expiredTime;
    }

    public String getId() {
      return id;
    }

    public int getIsPermanent() {
      return isPermanent;
    }

    public String getMinPoint() {
      return minPoint;
    }

    public String getOrderId() {
      return orderId;
    }

    public int getStatus() {
      return status;
    }

    public String getUserId() {
      return userId;
    }

    public void setAmount(String amount) {
      this.amount = amount;
    }

    public void setCardType(int cardType) {
      this.cardType = cardType;
    }

    public void setCreatedTime(long createdTime) {
      this.createdTime = createdTime;
    }

    public void setExpiredTime(String expiredTime) {
      this.expiredTime = expiredTime;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setIsPermanent(int isPermanent) {
      this.isPermanent = isPermanent;
    }

    public void setMinPoint(String minPoint) {
      this.minPoint = minPoint;
    }

    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }
  }
}
