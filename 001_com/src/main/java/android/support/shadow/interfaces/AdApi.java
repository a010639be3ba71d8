/*
 * Gives access to one AdApiService: only getApi must be implemented, and the three defaults return
 * whatever it returns, so overriding getApi changes every alias.
 */
package android.support.shadow.interfaces;

/**
 * Hands out the Retrofit service the ad requests and reports go through. Callers reach the one
 * service under several names.
 */
public interface AdApi {
    AdApiService getApi();

    default AdApiService getApiService() {
        return getApi();
    }

    default AdApiService get() {
        return getApi();
    }

    default AdApiService getRequestService() {
        return getApi();
    }
}
