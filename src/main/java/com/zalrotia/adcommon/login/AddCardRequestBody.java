/*
 * Holds two string fields and two int fields behind plain getters and setters with no checks, so
 * each value, null included for the strings, is stored as given.
 */
package com.zalrotia.adcommon.login;

public class AddCardRequestBody {
  public int getAddType() {
    return addType;
  }

  public String getAmount() {
    return amount;
  }

  public int getChannel() {
    return channel;
  }

  public String getMinPoint() {
    return minPoint;
  }

  public void setAddType(int addType) {
    this.addType = addType;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public void setMinPoint(String minPoint) {
    this.minPoint = minPoint;
  }

  private String minPoint;
  private String amount;
  private int addType;
  private int channel;
}
