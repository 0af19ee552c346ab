/*
 * Obtains a session key in steps and tells waiting listeners the outcome. checkSessionKey
 * registers a listener and either reports a stored key at once or starts handleRsaKey on a new
 * SecureSessionInfo. Each handleRsaKey call advances one step: fetch the public key, fetch the
 * encrypted session key, then decrypt it locally, with the two callbacks re-entering after each
 * request. dispatchResult ends the chain, storing a good key in RsaHelper and notifying all
 * listeners.
 */
package com.weltetia.app.music.lib.http;

import android.content.ContentValues;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.data.model.SecureSessionInfo;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.UrlHashUtils;
import com.weltetia.app.music.lib.util.RsaHelper;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.SessionKeyDecryptor;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 加密密钥管理中心
 */
public final class RsaKeyManager {

    /**
     * Shared static list of waiting listeners, filled by checkSessionKey and emptied after each
     * dispatch.
     */
    private static ArrayList pendingListeners;

    private static final SecureRandom ENVELOPE_RANDOM = new SecureRandom();

    /**
     * Returns 32 random bytes as 64 lowercase hex characters; for example, bytes 0x0a and 0xff
     * begin the string with "0aff".
     */
    private static String randomEnvelopeSeed() {
        final byte[] seed = new byte[32];
        ENVELOPE_RANDOM.nextBytes(seed);
        final StringBuilder sb = new StringBuilder(seed.length * 2);
        for (final byte b : seed) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * A successful result is stored in RsaHelper; a failed one only shows a toast.
     */
    private static synchronized void dispatchResult(final SecureSessionInfo hk) {
        if (hk.success) {
            // 设置密钥信息回调给工具类,最终回调给所有等待的回调
            RsaHelper.setConfig(hk);
        } else {
            ToastUtil.showToast(0x7f060024);
        }

        // Each non-null listener receives the same hk, and the list is cleared afterwards, so a
        // listener must register again for a later result.
        if (pendingListeners != null && !pendingListeners.isEmpty()) {
            final Iterator iter = pendingListeners.iterator();
            KeyReadyListener listener;
            while (iter.hasNext()) {
                listener = (KeyReadyListener) iter.next();
                if (listener != null) {
                    listener.onKeyReady(hk);
                }
            }
            // 通知等待的回调后,队列里面的所有回调都被删除了
            pendingListeners.clear();
        }
    }

    /**
     * 通过接口获得密钥信息后回调，继续处理密钥
     */
    static void handleRsaKeyFromCallback(final RsaKeyManager manager,
                                         final SecureSessionInfo hk) {
        // handleRsaKey is private, so the callbacks in this package reach it through this static
        // method.
        manager.handleRsaKey(hk);
    }

    /**
     * 先从内存中获取密钥，若无，则从网络获取，利用RSA加密
     */
    public static synchronized void checkSessionKey(final KeyReadyListener listener) {
        Logger.info("RsaEncodeHandle", "checkAndRequestSessionKey start！");

        if (pendingListeners == null) {
            pendingListeners = new ArrayList(0);
        }
        // 保存所有等待回调
        if (!pendingListeners.contains(listener)) {
            // A listener that is already waiting is not added twice, so it is notified only once.
            pendingListeners.add(listener);
        }

        boolean isHasKey = false;
        final SecureSessionInfo hk = RsaHelper.getConfig();
        if (hk != null && hk.success && !TextUtils.isEmpty(hk.desSessionKey)) {
            isHasKey = true;
        }

        if (isHasKey) {
            dispatchResult(RsaHelper.getConfig());
        } else {
            // Each call without a usable key starts a new chain from an empty SecureSessionInfo.
            final RsaKeyManager manager = new RsaKeyManager();
            manager.handleRsaKey(new SecureSessionInfo());
        }
    }

    /**
     * 取消check的请求
     */
    public static synchronized void cancelCheckSession(final KeyReadyListener listener) {
        Logger.info("RsaEncodeHandle", "cancelCheckSessionKey start！");
        if (pendingListeners.contains(listener)) {
            pendingListeners.remove(listener);
        }
    }

    private void handleRsaKey(final SecureSessionInfo hk) {
        /* ============ 通过接口获得公钥 ================== */
        Logger.info("RsaEncodeHandle", "handleRsaKey " + hk);
        // A failure at any step ends the chain here and reports it.
        if (!hk.success) {
            dispatchResult(hk);
        } else if (TextUtils.isEmpty(hk.sourcePublicKey)) {
            Logger.info("RsaEncodeHandle", "handler===00 " + hk);
            // First step: RsaKeyCallback stores the public key and calls back in.
            RequestManager.getInstance().newRequestNoParams(
                    "getRsaPublicKey.action", new RsaKeyCallback(this, hk)).execute();
        }
        /* ================= 通过接口获得加密的密钥 ============================ */
        else if (TextUtils.isEmpty(hk.sessionKey)) {
            Logger.info("RsaEncodeHandle", "handler===11 " + hk);
            // 用随机数生成信封密钥
            hk.strEnvelope = UrlHashUtils.hash(randomEnvelopeSeed());
            // The envelope, a hash of random hex, is RSA-encrypted with the server's public key
            // and sent; it is kept in hk because the third step needs it to decrypt the returned
            // key.
            final String rsaStr = (hk == null) ? ""
                    : RsaHelper.rsaEncrypt(hk.strEnvelope, hk.sourcePublicKey);
            Logger.info("RsaEncodeHandle", "requestSessionKey = " + hk.toString());
            final ContentValues cv = new ContentValues();
            Logger.info("RsaEncodeHandle", "key= = " + rsaStr);
            // 将'+'号编码为%2B后再发送
            final String ep = rsaStr.replace("+", "%2B");
            Logger.info("RsaEncodeHandle", "key replace= = " + ep);
            cv.put("envelopeKey", ep);
            RequestManager.getInstance().newRequest("getSessionKey.action", cv,
                    new SessionKeyCallback(this, hk)).execute();
        }
        /* ================= 通过本地的解密算法,得到生成后的密钥 ============================ */
        else if (TextUtils.isEmpty(hk.desSessionKey)) {
            Logger.info("RsaEncodeHandle", "handle===55555" + hk);
            // An empty decryption result marks failure; the recursive call then dispatches either
            // outcome.
            hk.desSessionKey = SessionKeyDecryptor.decrypt(hk.sessionKey, hk.strEnvelope);
            if (TextUtils.isEmpty(hk.desSessionKey)) {
                hk.success = false;
            } else {
                hk.success = true;
            }
            this.handleRsaKey(hk);

        } else {
            Logger.info("RsaEncodeHandle", "handle===66666" + hk);
            dispatchResult(hk);
        }
    }
}
