package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * The confirm action of a real-name card (see ConfirmClickListener).
 */
public class RealAuthClickListener extends ConfirmClickListener {

    public RealAuthClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        super(recyclerView, message, btnMessage);
    }
}
