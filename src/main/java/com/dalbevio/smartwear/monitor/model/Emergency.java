package com.dalbevio.smartwear.monitor.model;

import java.io.Serializable;

/**
 * An emergency contact of the watch's wearer.
 */
public class Emergency implements Serializable {
    public String name;
    public String tel;
}
