/*
 * Holds one shared, lazily created container for a list of location segments, each a list of
 * LocationFileModel, so that different parts of the app can pass path data to each other through
 * getInstance().
 */
package com.dalbevio.smartwear.running.util;

import com.dalbevio.smartwear.running.model.LocationFileModel;

import java.io.Serializable;
import java.util.List;

public class MapPathData implements Serializable {
    public static volatile MapPathData instance = null;

    private List<List<LocationFileModel>> locationModels;

    public static MapPathData getInstance(){
        // Double-checked locking: the first check skips the lock once an instance exists, and the
        // second, inside the lock, stops two threads that both saw null from each creating one.
        if(instance == null){
            synchronized (MapPathData.class){
                if(instance == null){
                    instance = new MapPathData();
                }
            }
        }
        return instance;
    }

    public List<List<LocationFileModel>> getLocationModels() {
        return locationModels;
    }

    public void setLocationModels(List<List<LocationFileModel>> locationModels) {
        this.locationModels = locationModels;
    }
}
