package com.weltetia.app.music.data.model;

/**
 * 登录密匙（sourcePublicKey）、RSA会话因秘匙（sessionKey）、3DES会话密匙（desSessionKey）
 */
public final class SecureSessionInfo {

    /** 验证信息 */
    public String strEnvelope;

    /** 登录秘钥 */
    public String sourcePublicKey;

    /** RSA会话秘钥 */
    public String sessionKey;

    /** 3DES会话密匙 */
    public String desSessionKey;

    public boolean success;

    /**
     * A fresh result counts as successful and every key starts as an empty string, so readers
     * never see a null field.
     */
    public SecureSessionInfo() {
        strEnvelope = "";
        sourcePublicKey = "";
        sessionKey = "";
        desSessionKey = "";
        success = true;
    }

    /** 构造一个失败的结果 */
    public SecureSessionInfo(byte flag) {
        // The flag value is never read; choosing this overload is what marks the result as failed.
        strEnvelope = "";
        sourcePublicKey = "";
        sessionKey = "";
        desSessionKey = "";
        success = false;
    }

    @Override
    public String toString() {
        // Only the success flag: the result is logged, and the keys stay out of the log.
        return "isSuccess = " + success;
    }
}
