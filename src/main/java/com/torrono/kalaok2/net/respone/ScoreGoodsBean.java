/*
 * Pairs the id, status and expiry of an item with the gift it refers to. The two boolean checks
 * are computed from status on each call, so setStatus immediately changes what they report.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * A gift the user owns or can exchange (avatar, skin, card). status "used" means owned and dressed up,
 * "waiting" owned and not dressed up; the pages set it after an exchange, a wear or a take-off.
 */
public class ScoreGoodsBean implements Serializable {

    private String id;
    private String status;
    private String expireTime;
    private GiftBean gift;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * For example, "waiting" gives true here and false from isHasDressUp, and "used" gives true
     * for both. null or any other text gives false for both, because calling equals on the literal
     * handles null.
     */
    public boolean isHasExchange() {
        return "used".equals(status) || "waiting".equals(status);
    }

    public boolean isHasDressUp() {
        return "used".equals(status);
    }

    public GiftBean getGift() {
        return gift;
    }

    /**
     * Describes the gift itself: its identity, category, image URL, extra text, integral with its
     * discount fields, two amounts, and flags for physical, theme and launch use. All of these
     * values are read-only.
     */
    public static class GiftBean implements Serializable {
        private String id;
        private String code;
        private String name;
        private String categoryCode;
        private String imageUrl;
        private String extra;
        private int integral;
        /** "yes", "no" or "first": whether discountPrice replaces integral. */
        private String discountType;
        /**
         * Held as a string while integral is an int, so a caller that compares or shows the two
         * must convert one of them.
         */
        private String discountPrice;
        private int giftAmount;
        private int exchangeAmount;
        private boolean physical;
        private boolean theme;
        private boolean useInLaunching;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getExtra() {
            return extra;
        }

        public int getIntegral() {
            return integral;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public int getGiftAmount() {
            return giftAmount;
        }

        public int getExchangeAmount() {
            return exchangeAmount;
        }

        public boolean isPhysical() {
            return physical;
        }

        public boolean isTheme() {
            return theme;
        }

        public boolean isUseInLaunching() {
            return useInLaunching;
        }
    }
}
