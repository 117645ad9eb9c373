package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * The change action of a address card: opens the card's page (callbackUrl).
 */
public class AddressClickListener extends WriteInfoClickListener {

    public AddressClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        super(recyclerView, message, btnMessage);
    }
}
