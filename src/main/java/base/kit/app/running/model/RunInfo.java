package base.kit.app.running.model;

import com.dalbevio.smartwear.running.model.RunLogModel;

import java.util.List;

/**
 * What a result screen shows of one run: distance in km, duration in seconds, steps, calories,
 * pace (s/km), cadence and stride figures, heart rate, altitude and speed series.
 */
public class RunInfo {
    public String runId;
    public String personId;
    public String followRelationType;
    public long startTime;
    public int source;
    public int dataSource;
    public float distance;
    public int duration;
    public int step;
    public int calories;
    public int pace;
    public int paceMin;
    public int cadence;
    public int cadenceAve;
    public String cadenceMax;
    public float strideAve;
    public float strideMax;
    public List<String> paces;
    public List<RunLogModel.ValueDTO> cadenceValues;
    public List<RunLogModel.ValueDTO> strideValues;
    public List<RunLogModel.ValueDTO> altitudeValues;
    public List<RunLogModel.ValueDTO> speedValues;
    public List<RunLogModel.ValueDTO> values;
    public String climb;
    public String avgSpeed;
    public String topSpeed;
    public int unitValue;
    public float avgValue;
    public float maxValue;
    public String title;
}
