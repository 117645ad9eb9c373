package app.core.sport.chart.model;

import java.util.List;

/**
 * One point of a run chart: its values (xValue on the time axis, yValue on the value axis), its
 * place in pixels once laid out, tooltip lines, whether it is selected, and its colour palette.
 */
public class ChartPoint {
    public int x;
    public int y;
    public float xValue;
    public float yValue;
    public List<String> lines;
    public boolean selected;
    public int colorType;
}
