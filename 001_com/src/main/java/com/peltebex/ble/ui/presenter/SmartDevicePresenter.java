/*
 * Runs one server request per startSearch call and turns its reply into exactly one closing view
 * call. Control goes view.isOnline, then sender.load; the callback calls view.isReady and then
 * either dismiss on failure or showResult, after findBandMac has picked an address and PrefHelper
 * has stored it. Every view call goes through getView() and is skipped when that returns null, so
 * a page that has gone away gets nothing.
 */
package com.peltebex.ble.ui.presenter;

import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.contract.DataContract;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.serverbean.ServerSmartDeviceList;
import com.peltebex.ble.ui.upload.ServerRequestSender;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.List;

/**
 * Looks up the user's band on the server for the smart device page. The band's address is stored
 * as the last MAC and handed to the view's showResult(autoConnect, mac); an empty address means no
 * band is bound. A failed request calls the view's dismiss.
 */
public class SmartDevicePresenter extends BasePresenter<DataContract.DataView> {

    /**
     * deviceType of a wristband in the server's device list
     */
    private static final String TYPE_BAND = "1";

    /**
     * One sender per presenter; each startSearch starts its own request on it.
     */
    private final DataContract.DataPresenter sender = new ServerRequestSender();

    /**
     * @param autoConnect true when the page opens (reconnect a bound band, else do nothing), false
     *                    for a tap (open the band's settings, or the binding page)
     */
    public void startSearch(final boolean autoConnect) {
        DataContract.DataView view = getView();
        // isOnline here pairs with the isReady call made on both reply paths.
        if (view != null) {
            view.isOnline();
        }
        sender.load(new HttpCallback<ServerSmartDeviceList>() {
            @Override
            public void onSuccess(ServerSmartDeviceList result, String msg) {
                // The view is fetched again because the page may have gone away while the request
                // ran.
                DataContract.DataView view = getView();
                if (view == null) {
                    return;
                }
                view.isReady();
                // A null body or any nonzero code is handled like onError.
                if (result == null || result.code != 0) {
                    view.dismiss();
                    return;
                }
                String mac = findBandMac(result);
                // Preferences change only when an address was found; an empty list leaves an
                // earlier stored last MAC and bind flag as they were.
                if (!ObjectUtils.isEmpty(mac)) {
                    PrefHelper.putString("key_last_mac", mac);
                    PrefHelper.putBoolean("key_bind_band_status", true);
                }
                // null becomes "", so the view never receives null.
                view.showResult(autoConnect, mac == null ? "" : mac);
            }

            @Override
            public void onError(String code, String msg) {
                DataContract.DataView view = getView();
                if (view != null) {
                    view.isReady();
                    view.dismiss();
                }
            }
        });
    }

    /**
     * The address of the last band in the response's device list, or null.
     */
    private static String findBandMac(ServerSmartDeviceList result) {
        ServerSmartDeviceList data = result.data;
        List<ServerSmartDeviceList> list = data == null ? null : data.list;
        String mac = null;
        if (list != null) {
            for (ServerSmartDeviceList device : list) {
                // Later matches overwrite earlier ones: for entries band A, a type "2" device,
                // band B, the result is B's address; null entries and empty addresses are skipped.
                if (device != null && TYPE_BAND.equals(device.deviceType) && !ObjectUtils.isEmpty(device.deviceMacAddress)) {
                    mac = device.deviceMacAddress;
                }
            }
        }
        return mac;
    }
}
