package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * The confirm action of a address card (see ConfirmClickListener).
 */
public class AgreementClickListener extends ConfirmClickListener {

    public AgreementClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        super(recyclerView, message, btnMessage);
    }
}
