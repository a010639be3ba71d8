/*
 * Keeps the user's virtual coin balance, reading it from the server or from a time-limited local
 * copy, and changes the locally stored amount. Public requests register a one-shot callback with
 * PositionCache, and the real work (fetchBalance or updateAmount) runs only when that callback
 * executes. A logged-in user follows one of two paths: VIP users work on UserManager's current
 * user, saved with syncUser, and others on the cached user, saved with cacheUser. Each path has
 * its own grant-time key in CatPreferences that decides whether its stored wallet is still fresh.
 * Results reach listeners through notifySuccess, notifyError and notifyComplete, and the working
 * methods are synchronized on the singleton.
 */
package com.peltebex.luckycat.business.manager.virtualmoney;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerBouns;

import okhttp3.Response;

public class VirtualMoneyManager {
    /**
     * Internal error codes passed to the listeners' onError; toErrorCode folds them into the two
     * values -10000 and -10001.
     */
    private static final int ERROR_UNKNOWN = -1000;
    private static final int ERROR_NOT_LOGGED_IN = -1001;
    private static final int ERROR_ALREADY_GRANTED = -1002;
    private static final int ERROR_FAILED = -1003;

    /**
     * Default freshness window, 30 × 60 × 1000 = 1,800,000 ms (half an hour), used when no
     * override is stored in preferences.
     */
    private static final int CACHE_TIME_MS = 30 * 60 * 1000;

    private static VirtualMoneyManager instance;

    private interface VirtualMoneyCallbackBase {
        void onError(int code);

        void onComplete();
    }

    /**
     * Only ERROR_NOT_LOGGED_IN maps to -10001. The three other internal codes and any unknown
     * value map to -10000, so the mapped code tells only "not logged in" apart from every other
     * failure.
     */
    public static synchronized int toErrorCode(int error) {
        switch (error) {
            case ERROR_FAILED:
            case ERROR_ALREADY_GRANTED:
            case ERROR_UNKNOWN:
                return -10000;
            case ERROR_NOT_LOGGED_IN:
                return -10001;
            default:
                return -10000;
        }
    }

    public static void addHeaders(HttpHeaders headers) {
    }

    private VirtualMoneyManager() {
    }

    public static synchronized VirtualMoneyManager getInstance() {
        if (instance == null) {
            synchronized (VirtualMoneyManager.class) {
                if (instance == null) {
                    instance = new VirtualMoneyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as getBalance(false, listener), which lets a fresh cached wallet answer without a
     * network call.
     */
    public synchronized void getBalance(VirtualMoneyListener listener) {
        getBalance(false, listener);
    }

    /**
     * Nothing is fetched at call time. The callback waits in PositionCache, and when it runs it
     * unregisters itself before fetching, so this registration does not outlive its one run.
     */
    public synchronized void getBalance(boolean force, VirtualMoneyListener listener) {
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);

                fetchBalance(force, listener);
            }
        });
    }

    /**
     * Adds the amount to the stored coins. With keepCurrent true, updateWalletCurrency starts from
     * the wallet's own value and ignores the first amount argument, and with increment true it
     * adds the second.
     */
    public synchronized void addAmount(String amount, VirtualMoneyCallback callback) {
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);

                updateAmount(amount, true, amount, true, callback);
            }
        });
    }

    /**
     * Replaces the stored coins. With keepCurrent false the value starts from the given amount,
     * and with increment false nothing is added. Like addAmount, it runs only when PositionCache
     * executes the callback.
     */
    public synchronized void setAmount(String amount, VirtualMoneyCallback callback) {
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);

                updateAmount(amount, false, "", false, callback);
            }
        });
    }

    /** The balance, served from the cache when it is fresh, under the names its callers use. */
    public void requestWallet(VirtualMoneyListener listener) {
        getBalance(listener);
    }

    public void requestCoins(VirtualMoneyListener listener) {
        getBalance(listener);
    }

    public void fetchWallet(VirtualMoneyListener listener) {
        getBalance(listener);
    }

    public void addListener(VirtualMoneyListener listener) {
        getBalance(listener);
    }

    public void queryVirtualMoney(VirtualMoneyListener listener) {
        getBalance(listener);
    }

    /** The balance; force skips the cache. */
    public void fetchWallet(boolean force, VirtualMoneyListener listener) {
        getBalance(force, listener);
    }

    public void loadWallet(boolean force, VirtualMoneyListener listener) {
        getBalance(force, listener);
    }

    /** Adds a reward to the stored coins, under the names its callers use. */
    public void addCoin(String coin, VirtualMoneyCallback callback) {
        addAmount(coin, callback);
    }

    public void addCoins(String coin, VirtualMoneyCallback callback) {
        addAmount(coin, callback);
    }

    public void updateCoin(String coin, VirtualMoneyCallback callback) {
        addAmount(coin, callback);
    }

    public void updateMoney(String coin, VirtualMoneyCallback callback) {
        addAmount(coin, callback);
    }

    /** Replaces the stored coins with the amount a page hands in. */
    public void saveVirtualMoney(String amount, VirtualMoneyCallback callback) {
        setAmount(amount, callback);
    }

    /**
     * Checks login first. Unless force is set, it then tries the stored wallet, and only a cache
     * miss goes to the server. The singleton's hashCode is the request tag, so every balance
     * request from this manager shares one tag.
     */
    private synchronized void fetchBalance(boolean force, VirtualMoneyListener listener) {
        UserManager userManager = UserManager.getInstance();

        if (!userManager.isLoggedIn()) {
            notifyError(ERROR_NOT_LOGGED_IN, listener);
            return;
        }

        if (!force && tryCachedBalance(listener)) {
            return;
        }

        VirtualMoneyRequest.getInstance().queryBalance(hashCode(), new ResponseCallback<ServerBouns, Wallet>() {
            @Override
            public void onSuccess(Wallet wallet, ServerBouns originalRes, Response response) {
                if (ObjectUtils.isNull(wallet)) {
                    notifyError(ERROR_UNKNOWN, listener);
                    return;
                }

                // Storing a server wallet also records its grant time, which restarts the
                // freshness window that tryCachedBalance checks.
                grantMoney(wallet, listener);
            }

            @Override
            public void onError(String errCode, String errMsg, Response response, Exception e) {
                // A failed request is reported as not logged in if the login state has gone away
                // in the meantime, and otherwise as ERROR_UNKNOWN; the server's code and message
                // are not passed on.
                if (!UserManager.getInstance().isLoggedIn()) {
                    notifyError(ERROR_NOT_LOGGED_IN, listener);
                    return;
                }

                notifyError(ERROR_UNKNOWN, listener);
            }
        });
    }

    /**
     * Returns true only when a cached wallet was delivered to the listener. A miss (an expired
     * cache, or no wallet cached) returns false without notifying anyone.
     */
    private synchronized boolean tryCachedBalance(VirtualMoneyListener listener) {
        UserManager userManager = UserManager.getInstance();

        if (!userManager.isLoggedIn()) {
            notifyError(ERROR_NOT_LOGGED_IN, listener);
            return false;
        }

        // VIP users are checked before the general logged-in path. The two paths read different
        // users and different grant-time keys, so a time stamp written for one does not count for
        // the other.
        if (userManager.isVip()) {
            // Members are time-checked, using the grant time that grantMoney stores under
            // this key.
            if (isCacheExpired("com_peltebex_luckycat_virtual_money_member")) {
                return false;
            }
            if (dispatchWallet(userManager.getCurrentUser(), listener)) {
                return true;
            } else {
                return false;
            }
        }

        // Non-VIP logged-in users check the visitor key and read UserManager's cached user instead
        // of the current one.
        if (userManager.isLoggedIn()) {
            if (isCacheExpired("com_peltebex_luckycat_virtual_money_visitor")) {
                return false;
            }
            if (dispatchWallet(userManager.getCachedUser(), listener)) {
                return true;
            } else {
                return false;
            }
        }

        notifyError(ERROR_UNKNOWN, listener);
        return false;
    }

    /**
     * Reads the window from preferences (default 1,800,000 ms) and the last grant time stored
     * under the key, then compares the distance between the grant time and the clock with the
     * window. Because of abs, a grant time in the future also counts as elapsed time. For example,
     * a grant 10 minutes ago gives 600,000 ms, which is below 1,800,000, so the copy is fresh; 31
     * minutes gives 1,860,000, and the copy has expired. With an empty key or no app context, it
     * reports not expired.
     */
    private synchronized boolean isCacheExpired(String key) {
        if (ObjectUtils.isEmpty(key)) {
            return false;
        }

        Context cxt = CommonUtils.getAppContext();
        if (ObjectUtils.isNull(cxt)) {
            return false;
        }

        long cacheTimeMs = NumberParser.toLong(
                CatPreferences.getString(cxt, "com_peltebex_luckycat_cache_time_virtual_money", String.valueOf(CACHE_TIME_MS))
        );

        long grantedTimeMs = NumberParser.toLong(CatPreferences.getString(cxt, key, ""));

        long periodMs = Math.abs(System.currentTimeMillis() - grantedTimeMs);
        return periodMs >= cacheTimeMs;
    }

    /**
     * Delivers the user's stored wallet through notifySuccess and returns true. A null user or a
     * null wallet returns false without notifying anyone, so the caller goes on to the server.
     */
    private synchronized boolean dispatchWallet(User user, VirtualMoneyListener listener) {
        if (ObjectUtils.isNull(user)) {
            return false;
        }

        Wallet wallet = user.getWallet();
        if (ObjectUtils.isNull(wallet)) {
            return false;
        }

        notifySuccess(wallet, listener);
        return true;
    }

    /**
     * Edits the logged-in user's wallet in memory and saves the user on the VIP or the non-VIP
     * path. The callback's onComplete signals success, and VirtualMoneyCallback turns it into
     * onSuccess. A null result, which updateWalletCurrency returns only for a null user, is
     * reported as ERROR_ALREADY_GRANTED. The grant time is not touched, so a local change does not
     * extend the freshness window.
     */
    private synchronized void updateAmount(
            String newCurrency, boolean keepCurrent,
            String addend, boolean increment,
            VirtualMoneyCallback callback) {
        UserManager userManager = UserManager.getInstance();

        if (!userManager.isLoggedIn()) {
            notifyError(ERROR_NOT_LOGGED_IN, callback);
            return;
        }

        if (userManager.isVip()) {
            User user = userManager.getCurrentUser();
            Wallet wallet = updateWalletCurrency(
                    newCurrency,
                    keepCurrent,
                    addend,
                    increment,
                    user
            );
            if (ObjectUtils.isNull(wallet)) {
                notifyError(ERROR_ALREADY_GRANTED, callback);
                return;
            }

            userManager.syncUser();
            notifyComplete(callback);
            return;
        }

        if (userManager.isLoggedIn()) {
            User user = userManager.getCachedUser();
            Wallet wallet = updateWalletCurrency(
                    newCurrency,
                    keepCurrent,
                    addend,
                    increment,
                    user
            );
            if (ObjectUtils.isNull(wallet)) {
                notifyError(ERROR_ALREADY_GRANTED, callback);
                return;
            }

            userManager.cacheUser(user);
            notifyComplete(callback);
            return;
        }

        notifyError(ERROR_UNKNOWN, callback);
    }

    /**
     * Copies the server's currency and ratio into the user, saves the user, and then stamps the
     * grant time. Success is reported only if the stamp was saved; otherwise ERROR_FAILED is sent
     * even though the user has already been updated.
     */
    private synchronized void grantMoney(Wallet wallet, VirtualMoneyListener listener) {
        if (ObjectUtils.isNull(wallet)) {
            notifyError(ERROR_UNKNOWN, listener);
            return;
        }

        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            notifyError(ERROR_NOT_LOGGED_IN, listener);
            return;
        }

        if (userManager.isVip()) {
            Wallet wltTmp = applyWalletToUser(wallet, userManager.getCurrentUser());

            if (ObjectUtils.isNull(wltTmp)) {
                notifyError(ERROR_ALREADY_GRANTED, listener);
                return;
            }

            userManager.syncUser();

            if (markGranted("com_peltebex_luckycat_virtual_money_member")) {
                notifySuccess(wallet, listener);
            } else {
                notifyError(ERROR_FAILED, listener);
            }
            return;
        }

        if (userManager.isLoggedIn()) {
            User user = userManager.getCachedUser();
            Wallet wltTmp = applyWalletToUser(wallet, user);

            if (ObjectUtils.isNull(wltTmp)) {
                notifyError(ERROR_ALREADY_GRANTED, listener);
                return;
            }

            userManager.cacheUser(user);

            if (markGranted("com_peltebex_luckycat_virtual_money_visitor")) {
                notifySuccess(wltTmp, listener);
            } else {
                notifyError(ERROR_FAILED, listener);
            }
            return;
        }

        notifyError(ERROR_UNKNOWN, listener);
    }

    /**
     * Copies only the currency and the ratio, so any other wallet fields the user had are kept. A
     * user without a wallet gets a new one. Returns null only for a null user.
     */
    private synchronized Wallet applyWalletToUser(Wallet srcWallet, User user) {
        if (ObjectUtils.isNull(user)) {
            return null;
        }

        Wallet desWallet = user.getWallet();
        if (ObjectUtils.isNull(desWallet)) {
            desWallet = new Wallet();
        }

        desWallet.setVirtualCurrency(srcWallet.getVirtualCurrency());
        desWallet.setRatio(srcWallet.getRatio());
        user.setWallet(desWallet);

        return desWallet;
    }

    /**
     * Computes the new balance as a long. It starts from the wallet's current value when
     * keepCurrent is true, or from newCurrency otherwise, then adds addend when increment is true,
     * and stores the result back as a decimal string. For example, both flags set, with "120"
     * stored and addend "30", give 150; neither flag set, with newCurrency "80", gives 80.
     */
    private synchronized Wallet updateWalletCurrency(
            String newCurrency,
            boolean keepCurrent,
            String addend,
            boolean increment,
            User user) {
        if (ObjectUtils.isNull(user)) {
            return null;
        }

        Wallet wallet = user.getWallet();
        if (ObjectUtils.isNull(wallet)) {
            wallet = new Wallet();
        }

        long currency;
        if (keepCurrent) {
            currency = NumberParser.toLong(wallet.getVirtualCurrency());
        } else {
            currency = NumberParser.toLong(newCurrency);
        }
        currency += increment ? NumberParser.toLong(addend) : 0;
        wallet.setVirtualCurrency(String.valueOf(currency));

        user.setWallet(wallet);

        return wallet;
    }

    private static String getCurrencyOrZero(User user) {
        if (ObjectUtils.isNull(user)) {
            return "0";
        }

        Wallet wallet = user.getWallet();
        if (ObjectUtils.isNull(wallet)) {
            return "0";
        }

        String currency = wallet.getVirtualCurrency();
        if (!ObjectUtils.isEmpty(currency)) {
            return currency;
        }

        return "0";
    }

    /**
     * Stores the current time in milliseconds under the key; isCacheExpired reads this value
     * later. Returns false for an empty key or a missing app context, and otherwise whatever the
     * preference save reports.
     */
    private synchronized boolean markGranted(String key) {
        if (ObjectUtils.isEmpty(key)) {
            return false;
        }

        Context cxt = CommonUtils.getAppContext();
        if (ObjectUtils.isNull(cxt)) {
            return false;
        }

        return CatPreferences.saveString(cxt, key, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Logs the code and calls onError. onComplete is not called on errors, so for a
     * VirtualMoneyCallback an error never triggers onSuccess.
     */
    private synchronized void notifyError(int code, VirtualMoneyCallbackBase listener) {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        LogHelper.e("IVirtualMoneyListener--code>>"+code);
        listener.onError(code);
    }

    /**
     * A null wallet becomes ERROR_UNKNOWN. On success, the listener gets the wallet plus its
     * currency and ratio strings, followed by onComplete.
     */
    private synchronized void notifySuccess(Wallet wallet, VirtualMoneyListener listener) {
        if (ObjectUtils.isNull(listener)) {
            return;
        }

        if (ObjectUtils.isNull(wallet)) {
            notifyError(ERROR_UNKNOWN, listener);
            return;
        }
        LogHelper.e("IVirtualMoneyListener--VirtualCurrency>>"+wallet.getVirtualCurrency()+"\tRatio>>"+wallet.getRatio());

        listener.onSuccess(wallet, wallet.getVirtualCurrency(), wallet.getRatio());
        notifyComplete(listener);
    }

    private synchronized void notifyComplete(VirtualMoneyCallbackBase listener) {
        if (ObjectUtils.isNull(listener)) {
            return;
        }

        listener.onComplete();
    }

    /**
     * Listener for balance reads. onComplete follows each onSuccess and does nothing unless
     * overridden.
     */
    public abstract static class VirtualMoneyListener implements VirtualMoneyCallbackBase {
        public abstract void onSuccess(Wallet wallet, String virtualCurrency, String ratio);

        @Override
        public void onComplete() {
        }
    }

    /**
     * Subclasses implement onSuccess, called once the new amount is stored, and onError.
     */
    public abstract static class VirtualMoneyCallback implements VirtualMoneyCallbackBase {
        public abstract void onSuccess();

        /**
         * notifyComplete is the only success signal that updateAmount sends, so routing it here to
         * onSuccess is what reports a stored amount.
         */
        @Override
        public void onComplete() {
            onSuccess();
        }
    }
}
