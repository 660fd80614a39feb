/*
 * Holds a login session's token id and its user id; it does not implement Serializable.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 登录凭证
 */
public class Token {

    private String tokenId;
    private String userId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
