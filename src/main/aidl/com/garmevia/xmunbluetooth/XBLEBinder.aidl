package com.garmevia.xmunbluetooth;

import com.garmevia.xmunbluetooth.XBLEReceiver;

interface XBLEBinder {
    boolean registerCallback(XBLEReceiver callback);
    boolean unregisterCallback(XBLEReceiver callback);
    boolean init(int service_mode);
    boolean connect(String address);
    boolean stop();
    int getGattConnectionState();
    void pushFloat(int dataType, float value);
    void pushInt(int dataType, int value);
    void pushString(int dataType, String value);
}
