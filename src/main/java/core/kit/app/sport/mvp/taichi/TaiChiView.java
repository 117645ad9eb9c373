package core.kit.app.sport.mvp.taichi;

import com.dalbevio.smartwear.running.model.TaiChiConfigModel;

/**
 * The tai chi page: shows the configs, or its empty state for null.
 */
public interface TaiChiView {
    void updateList(TaiChiConfigModel model);
}
