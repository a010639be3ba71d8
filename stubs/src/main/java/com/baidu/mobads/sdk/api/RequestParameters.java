/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

/**
 * Options of a native request: the download confirmation policy and the wanted size.
 */
public class RequestParameters {
    /**
     * Kept but never read here, so the policy has no effect; in the SDK it decides whether an app
     * download asks first.
     */
    final int downloadAppConfirmPolicy;
    final int width;
    final int height;

    private RequestParameters(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;
        private int width;
        private int height;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
