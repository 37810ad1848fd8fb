package com.garmevia.xmunbluetooth;

interface XBLEReceiver {
    void putInt(int type, int value);
    void putFloat(int type, float value);
    void putString(int type, String value);
    void putIntMap(int type, int index, int value);
    void putFloatMap(int type, int index, float value);
    void putStringMap(int type, int index, String value);
}
