package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * The change action of a medicine card: opens the card's page (callbackUrl).
 */
public class MedicineClickListener extends WriteInfoClickListener {

    public MedicineClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        super(recyclerView, message, btnMessage);
    }
}
