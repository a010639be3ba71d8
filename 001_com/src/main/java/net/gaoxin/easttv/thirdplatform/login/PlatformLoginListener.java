/*
 * An abstract listener whose methods are all empty or forwarding, so a subclass overrides only
 * what it needs. Overriding onComplete or onError without calling super stops the hand-off to
 * onSuccess or onFailure.
 */
package net.gaoxin.easttv.thirdplatform.login;

/**
 * Hears how a platform login ended. {@link #onComplete} passes on to {@link #onSuccess} and
 * {@link #onError} to {@link #onFailure}, so either name may be implemented.
 */
public abstract class PlatformLoginListener {

    /** The login succeeded; by default passed on to {@link #onSuccess}. */
    public void onComplete(PlatformLoginResult result) {
        onSuccess(result);
    }

    /** The login succeeded. */
    public void onSuccess(PlatformLoginResult result) {
    }

    /** The login failed; by default passed on to {@link #onFailure}. */
    public void onError(Exception e) {
        onFailure(e);
    }

    /** The login failed. */
    public void onFailure(Exception e) {
    }

    /** The user backed out. */
    public void onCancel() {
    }
}
