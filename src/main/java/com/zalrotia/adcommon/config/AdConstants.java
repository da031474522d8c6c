/*
 * Holds string keys and boxed defaults that other code passes to preference storage, plus price
 * keys and product ids. Nothing here computes or holds state, and every member is a public static
 * final constant. Changing one of these strings means values already saved under the old string
 * are no longer found.
 */
package com.zalrotia.adcommon.config;

/**
 * Preference keys, free-use defaults, product ids and the distribution channel.
 */
public class AdConstants {

    /** The store the app is built for: "xiaomi" takes Xiaomi's sign-in and payment. */
    public static final String CHANNEL = "xiaomi";
    public static final String appCode = "formatconverter";
    public static final String WX_APP_ID = "wx_format_converter";

    public static final String KEY_IS_VIP = "isVip";
    /**
     * The key string is "number", which does not follow from the constant's name, so look values
     * up through the constant rather than by a literal.
     */
    public static final String USER_PHONE = "number";
    /** The backend's login token. */
    public static final String TOKEN = "token";
    /** The lottery state (TurntableDataModel as JSON); also the bus key that tells it changed. */
    public static final String TURNTABLE_DATA = "turntableDataModel";
    public static final String AGREE_KEY = "agreeKey";
    public static final String COPN = "copn";

    /** Free uses before the paywall; they stay small. */
    public static final String FREE_TIMES_KEY = "freeTimes";
    /**
     * Each default sits under the key it pairs with; all four are 1, boxed as Integer rather than
     * int.
     */
    public static final Integer DEFAULT_FREE_TIMES = 1;
    public static final String FREE_USE_COUNT_KEY = "freeUseCount";
    public static final Integer DEFAULT_FREE_USE_COUNT = 1;
    public static final String FREE_COUNT_KEY = "freeCount";
    public static final Integer DEFAULT_FREE_COUNT = 1;
    public static final String REWARD_COUNT_KEY = "rewardCount";
    public static final Integer DEFAULT_REWARD_COUNT = 1;

    public static final String PERMANENT_PRICE_KEY = "permanentPrice";
    public static final String DETAIL_PRICE_KEY = "detailPrice";
    /**
     * Each period price has its own key for a display label, named with a _LABEL suffix; the
     * permanent, detail and lifetime prices have no label key.
     */
    public static final String WEEKLY_PRICE = "weeklyPrice";
    public static final String WEEKLY_PRICE_LABEL = "weeklyPriceLabel";
    public static final String MONTHLY_PRICE = "monthlyPrice";
    public static final String MONTHLY_PRICE_LABEL = "monthlyPriceLabel";
    public static final String QUARTERLY_PRICE = "quarterlyPrice";
    public static final String QUARTERLY_PRICE_LABEL = "quarterlyPriceLabel";
    public static final String YEARLY_PRICE = "yearlyPrice";
    public static final String YEARLY_PRICE_LABEL = "yearlyPriceLabel";
    public static final String LIFETIME_PRICE = "lifetimePrice";

    /**
     * All product ids share the vip_ prefix. Only the permanent, year and month plans have ids
     * here, though weekly and quarterly prices have keys above.
     */
    public static final String PERMANENT_PRODUCT_ID = "vip_permanent";
    public static final String YEAR_PRODUCT_ID = "vip_year";
    public static final String MONTH_PRODUCT_ID = "vip_month";
}
