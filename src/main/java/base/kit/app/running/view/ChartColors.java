package base.kit.app.running.view;

import com.dalbevio.smartwear.running.widget.LineChartView;

/**
 * Chart colour choices: DEFAULT_SHADER colours each point by its colorType palette.
 */
public class ChartColors {
    public static final LineChartView.ShaderColorListener DEFAULT_SHADER = new LineChartView.ShaderColorListener() {
    };
}
