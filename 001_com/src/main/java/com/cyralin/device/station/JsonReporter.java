package com.cyralin.device.station;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A snapshot of the base station the phone is registered with, as JSON: "type" (gsm, wcdma, lte
 * or cdma) and the cell's identifiers. Needs the coarse location permission.
 */
public class JsonReporter {
    private static JsonReporter instance;
    private final Context context;

    private JsonReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JsonReporter getInstance(Context context) {
        if (instance == null) {
            instance = new JsonReporter(context);
        }
        return instance;
    }

    /**
     * The registered cell, or null when there is none or it cannot be read.
     */
    @SuppressLint("MissingPermission")
    public JSONObject getJson() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<CellInfo> cells;
        try {
            cells = manager.getAllCellInfo();
        } catch (RuntimeException e) {
            return null;
        }
        if (cells == null) {
            return null;
        }
        for (CellInfo cell : cells) {
            if (cell.isRegistered()) {
                try {
                    return toJson(cell, manager.getNetworkOperator());
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static JSONObject toJson(CellInfo cell, String operator) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("operator", operator == null ? "null" : operator);
        if (cell instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
            json.put("type", "lte");
            json.put("cid", id.getCi());
            json.put("lac", id.getTac());
            json.put("pci", id.getPci());
        } else if (cell instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
            json.put("type", "gsm");
            json.put("cid", id.getCid());
            json.put("lac", id.getLac());
        } else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
            json.put("type", "wcdma");
            json.put("cid", id.getCid());
            json.put("lac", id.getLac());
        } else if (cell instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) cell).getCellIdentity();
            json.put("type", "cdma");
            json.put("cid", id.getBasestationId());
            json.put("lac", id.getNetworkId());
            json.put("sid", id.getSystemId());
        } else {
            return null;
        }
        json.put("time", System.currentTimeMillis());
        return json;
    }
}
