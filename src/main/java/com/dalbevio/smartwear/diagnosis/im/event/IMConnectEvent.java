/*
 * Connection event whose state is one of connecting, connected or disconnected.
 */
package com.dalbevio.smartwear.diagnosis.im.event;

public class IMConnectEvent {
    public IMConnectEvent(State state){

    }
    public enum  State{
        CONNECTING,CONNECTED,DISCONNECTED;
    }
}
