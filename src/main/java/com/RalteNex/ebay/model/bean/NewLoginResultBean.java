/*
 * Serializable login reply that holds a token, a nested UserInfo with only an id, the recommender
 * flag, the phone-binding state and profile fields. Every field has a getter, but only
 * recommendationCode, havePhone and phoneNumber have setters, so those three are the only fields
 * callers can change after the object is built. Because it is Serializable, it can travel whole,
 * with its UserInfo, in an Intent or Bundle.
 */
package com.RalteNex.ebay.model.bean;

import java.io.Serializable;

/**
 * 登录结果。Written in Java because Kotlin callers use both forms of its fields (havePhone = 1 and
 * setHavePhone(1)).
 */
public class NewLoginResultBean implements Serializable {
    private String token;
    private UserInfo userInfo;
    /** "1" when the user has a recommender (师傅), else "0". */
    private String recommendationCode;
    /** 0 when no phone is bound yet. */
    private int havePhone;
    private String phoneNumber;
    private String headimgurl;
    private String nickname;
    private int sex;
    private String unionid;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getRecommendationCode() {
        return recommendationCode;
    }

    public void setRecommendationCode(String recommendationCode) {
        this.recommendationCode = recommendationCode;
    }

    public int getHavePhone() {
        return havePhone;
    }

    public void setHavePhone(int havePhone) {
        this.havePhone = havePhone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * Static nested, so it holds no reference to the outer object; it must be Serializable itself
     * because the outer userInfo field holds it.
     */
    public static class UserInfo implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

    }
}
