/*
 * Shows scanned Bluetooth devices in a list, labeling each by a model name when its device name
 * maps to one and by the raw name otherwise. The list passed to the constructor is held by
 * reference and grows through addDevice. setSelectedPosition marks one row as connecting, which
 * recolors it, appends a connecting note to the address and hides the arrow icon.
 */
package com.peltebex.ble.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.DeviceModelHelper;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.ArrayList;

/**
 * Bluetooth device list adapter
 */
public class BluetoothDeviceAdapter extends BaseAdapter {

    private ArrayList<BluetoothDevice> devices;
    private Context context;
    /**
     * -1 matches no row because positions start at 0, so by default no row shows the connecting
     * state.
     */
    private int selectedPosition = -1; //正在连接位置

    public BluetoothDeviceAdapter(Context context, ArrayList<BluetoothDevice> listDevice) {
        this.devices = listDevice;
        this.context = context;
    }

    public void clear() {
        if (devices != null) devices.clear();
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Skips a device already present by equals, and does not notify, so the new row appears only
     * after the next notifyDataSetChanged, such as one from clear or setSelectedPosition.
     */
    public void addDevice(BluetoothDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        DeviceViewHolder listHolder;

        // A recycled row already carries its holder as a tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ble_listitem_device, null);
            listHolder = new DeviceViewHolder();
            listHolder.addressView = (TextView) convertView.findViewById(R.id.tv_mac);
            listHolder.nameView = (TextView) convertView.findViewById(R.id.tv_device);
            listHolder.iconView = (ImageView) convertView.findViewById(R.id.go);
            convertView.setTag(listHolder);
        } else {
            listHolder = (DeviceViewHolder) convertView.getTag();
        }
        BluetoothDevice device = devices.get(i);
        if (ObjectUtils.isEmpty(device)) return convertView;
        String bleaddr = device.getName();
        if (bleaddr != null && bleaddr.length() > 0) {
            String modelName = DeviceModelHelper.getModelLabelByName(bleaddr);
            if (!ObjectUtils.isEmpty(modelName)) {
                listHolder.nameView.setText(modelName);
            } else {
                listHolder.nameView.setText(bleaddr);
            }
        } else {
            // A device with no name gets the placeholder label, is dropped from the backing list,
            // and the refresh redraws the list without it.
            listHolder.nameView.setText("未知设备");
            devices.remove(device);
            notifyDataSetChanged();
        }
        String bleAddress = device.getAddress();
        if (!ObjectUtils.isEmpty(bleAddress)) {
            // Only the last five characters of the address are shown, e.g. AA:BB:CC:DD:EE:FF
            // becomes EE:FF; shorter addresses are shown whole.
            if (bleAddress.length() >= 5) {
                bleAddress = bleAddress.substring(bleAddress.length() - 5);
            }
        }
        listHolder.addressView.setText(bleAddress);

        // Both branches set colors and icon visibility because rows are recycled from other
        // positions and may carry the other state.
        if (selectedPosition == i) {
            listHolder.nameView.setTextColor(0xFF0ACDB8);
            listHolder.addressView.setTextColor(0xFF0ACDB8);

            listHolder.addressView.setText(bleAddress + " 正在连接");
            listHolder.iconView.setVisibility(View.GONE);
        } else {
            listHolder.nameView.setTextColor(0xFF333333);
            listHolder.addressView.setTextColor(0xFF999999);

            listHolder.iconView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 蓝牙设备视图缓存
     */
    static class DeviceViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView iconView;
    }

}
