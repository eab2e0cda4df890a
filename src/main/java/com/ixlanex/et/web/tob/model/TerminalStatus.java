/*
 * Mutable holder for one terminal's status report: uid, battery, signal, IMEI and time. Each field
 * has a plain getter and setter, and no setter validates its value.
 */
package com.ixlanex.et.web.tob.model;

public class TerminalStatus {
    private long uid;

    private int battery;

    private int signal;

    private String imei;

    private long time;

    @Override
    public String toString() {
        // Prints all five fields for logging, with the IMEI wrapped in single quotes, so a null
        // IMEI prints as 'null'.
        return "TerminalStatus{" +
                "uid=" + uid +
                ", battery=" + battery +
                ", signal=" + signal +
                ", imei='" + imei + '\'' +
                ", time=" + time +
                '}';
    }

    public int getBattery() {
        return battery;
    }

    public String getImei() {
        return imei;
    }

    public int getSignal() {
        return signal;
    }

    public long getTime() {
        return time;
    }

    public long getUid() {
        return uid;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
