package com.weltetia.app.music.data.model;

/**
 * 密匙对象
 * 登录密匙、RSA会话因秘匙、3DES会话密匙
 */
public final class SessionKeys {

    /** 登陆密匙 */
    public String loginKey;

    /** RSA会话密匙 */
    public String sessionKey;

    /** 3DES会话密匙 */
    public String desSessionKey;

    /**
     * Unlike SecureSessionInfo, nothing here is given a default, so every field starts as null.
     */
    public String extra;

    /** 畅听卡 (listenCardInfo cardList entry, mymusic/browse/ListenCardFragment) */
    public String itemId;

    public String cardName;

    public String desc;

    public String price;

}
