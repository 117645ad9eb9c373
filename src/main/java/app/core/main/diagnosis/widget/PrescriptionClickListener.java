package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * The action of a prescription card: opens the prescription's page (callbackUrl).
 */
public class PrescriptionClickListener extends WriteInfoClickListener {

    public PrescriptionClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        super(recyclerView, message, btnMessage);
    }
}
