/*
 * Holds one coupon's fields and can fill them from a server JSON object or from a Parcel, so a
 * coupon can pass between Android components. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order. Android rebuilds instances through the static
 * CREATOR field.
 */
package com.xiaomi.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CouponInfo implements Parcelable {
    /**
     * This value comes from the constructor's couponType argument, not from the JSON object.
     */
    private int certType;//优惠券类型
    private String personalCertId;

    private int productId;//适用产品
    private String userId;//券持有者的uid
    private String certName;//优惠券名称
    private int certAmount;//礼券面值

    private long effectiveTime;//生效时间
    private long expireTime;//过期时间

    private String consumeRuleDesc;//消费规则描述
    private int personalCertState;//礼券状态
    private int canSettle;//可否领取
    private String consumeRule;//消费规则
    private long timeToExpired;
    /**
     * This flag is read from the JSON key "isValid" and defaults to false when the key is absent.
     */
    private boolean valid;

    public final boolean isValid() {
        return valid;
    }

    public final String getPersonalCertId() {
        return personalCertId;
    }

    public final String getCertName() {
        return certName;
    }

    public final int getCertAmount() {
        return certAmount;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final int getPersonalCertState() {
        return personalCertState;
    }

    public final String getConsumeRule() {
        return consumeRule;
    }

    public final long getTimeToExpired() {
        return timeToExpired;
    }

    public CouponInfo() {
    }

    /**
     * The opt getters give "" for missing string keys and 0 for missing numeric keys. So a coupon
     * parsed from JSON never holds null strings, while one built with the no-argument constructor
     * does.
     */
    public CouponInfo(int couponType, JSONObject jsonObject) {
        // A null object leaves every field at its Java default, and that includes certType, so
        // couponType is ignored as well.
        if (null != jsonObject) {
            this.certType = couponType;
            this.personalCertId = jsonObject.optString("personalCertId");
            this.productId = jsonObject.optInt("productId");
            this.userId = jsonObject.optString("userId");
            this.certName = jsonObject.optString("certName");
            this.certAmount = jsonObject.optInt("certAmount");
            this.effectiveTime = jsonObject.optLong("effectiveTime");
            this.expireTime = jsonObject.optLong("expireTime");
            this.consumeRuleDesc = jsonObject.optString("consumeRuleDesc");
            this.personalCertState = jsonObject.optInt("personalCertState");
            this.canSettle = jsonObject.optInt("canSettle");
            this.consumeRule = jsonObject.optString("consumeRule");
            this.timeToExpired = jsonObject.optLong("timeToExpired");
            this.valid = jsonObject.optBoolean("isValid", false);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries no file descriptors, only ints, longs, strings and
        // one byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.certType);
        dest.writeString(this.personalCertId);
        dest.writeInt(this.productId);
        dest.writeString(this.userId);
        dest.writeString(this.certName);
        dest.writeInt(this.certAmount);
        dest.writeLong(this.effectiveTime);
        dest.writeLong(this.expireTime);
        dest.writeString(this.consumeRuleDesc);
        dest.writeInt(this.personalCertState);
        dest.writeInt(this.canSettle);
        dest.writeString(this.consumeRule);
        dest.writeLong(this.timeToExpired);
        // The boolean is stored as one byte, 1 for true and 0 for false, and it is read back as
        // true for any nonzero value.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
    }
    /**
     * Fields must be read in exactly the order writeToParcel writes them. A field added at a
     * different position in one method shifts every later read.
     */
    protected CouponInfo(Parcel in) {
        this.certType = in.readInt();
        this.personalCertId = in.readString();
        this.productId = in.readInt();
        this.userId = in.readString();
        this.certName = in.readString();
        this.certAmount = in.readInt();
        this.effectiveTime = in.readLong();
        this.expireTime = in.readLong();
        this.consumeRuleDesc = in.readString();
        this.personalCertState = in.readInt();
        this.canSettle = in.readInt();
        this.consumeRule = in.readString();
        this.timeToExpired = in.readLong();
        this.valid = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by its name when it turns a Parcel back into a
     * CouponInfo.
     */
    public static final Parcelable.Creator<CouponInfo> CREATOR = new CouponInfoCreator();
}
