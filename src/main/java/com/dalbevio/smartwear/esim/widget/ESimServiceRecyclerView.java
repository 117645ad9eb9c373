/*
 * Recycler view that renders each Profile item as a row whose icon follows the carrier name from
 * ESimSdk and whose controls follow the profile state. bindItem casts every item to Profile and
 * hands it to bindProfile. State 0 shows an enable/delete group and state 1 shows a single disable
 * switch. Each click listener is built from this view and the profile, which gives it access to
 * the public actionListener field.
 */
package com.dalbevio.smartwear.esim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media.R;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.smartwear.esim.ESimSdk;

import app.core.base.util.ScreenUtils;
import shared.app.wear.esim.widget.ProfileDisableListener;
import shared.app.wear.esim.widget.ProfileDeleteListener;
import shared.app.wear.esim.widget.ProfileEnableListener;
import shared.app.wear.esim.widget.ServiceItemDecoration;

public class ESimServiceRecyclerView extends BaseRecyclerView {

    /**
     * Null until setOnESimActionListener is called; because it is public, any code holding this
     * view can read it.
     */
    public OnESimActionListener actionListener;

    public ESimServiceRecyclerView(Context context) {
        // Delegates down to the three-argument constructor with no attributes and default style 0,
        // so every construction path adds the item decoration.
        this(context, null);
    }

    public ESimServiceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESimServiceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The decoration spacing is the value ScreenUtils.getDensity returns, passed on without
        // further scaling.
        float space = ScreenUtils.getDensity();
        ServiceItemDecoration decoration = new ServiceItemDecoration(this, space);
        addItemDecoration(decoration);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every view type inflates this same item layout.
        return 2131427490;
    }
    
    @Override
    public void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        // The cast is unchecked, so the adapter data must hold only Profile objects or a
        // ClassCastException is thrown here.
        bindProfile(viewHolder, (Profile) item);
    }

    public void bindProfile(BaseViewHolder viewHolder, Profile profile) {
        ImageView iconIV = (ImageView) viewHolder.getView(R.id.icon);
        // The icon is chosen by exact, case-sensitive match on one of three carrier names; any
        // other name, including null, leaves the image the view already shows.
        String carrier = ESimSdk.getInstance().getCarrierName(profile);
        if ("CMCC".equals(carrier)) {
            iconIV.setImageResource(com.fuyunhealth.guard.R.drawable.nc);
        } else if ("CTCC".equals(carrier)) {
            iconIV.setImageResource(com.fuyunhealth.guard.R.drawable.ng);
        } else if ("CUCC".equals(carrier)) {
            iconIV.setImageResource(com.fuyunhealth.guard.R.drawable.nh);
        }
        int state = profile.getState();
        RelativeLayout groupLayout = (RelativeLayout) viewHolder.getView(com.fuyunhealth.guard.R.id.ou);
        TextView switchTV = (FsTextView) viewHolder.getView(com.fuyunhealth.guard.R.id.ea);
        // Only states 0 and 1 are handled; for any other value the visibility, click listeners,
        // status icon and label keep whatever they were last given.
        switch (state) {
            case 0:
                // State 0: the enable/delete group is shown and the switch hidden; each bind
                // replaces both click listeners with ones tied to this profile.
                groupLayout.setVisibility(VISIBLE);
                switchTV.setVisibility(GONE);
                viewHolder.getView(com.fuyunhealth.guard.R.id.ec).setOnClickListener(new ProfileEnableListener(this, profile));
                viewHolder.getView(com.fuyunhealth.guard.R.id.ds).setOnClickListener(new ProfileDeleteListener(this, profile));
                ((ImageView) viewHolder.getView(com.fuyunhealth.guard.R.id.k9)).setImageResource(com.fuyunhealth.guard.R.drawable.o4);
                ((FsTextView) viewHolder.getView(com.fuyunhealth.guard.R.id.a2c)).setText(com.fuyunhealth.guard.R.string.ny);
                break;

            case 1:
                // State 1: the group is hidden and the switch shown, wired to a disable listener
                // for this profile; the shared status icon and label get the state-1 image and
                // text.
                groupLayout.setVisibility(GONE);
                switchTV.setVisibility(VISIBLE);
                switchTV.setOnClickListener(new ProfileDisableListener(this, profile));
                ((ImageView) viewHolder.getView(com.fuyunhealth.guard.R.id.k9)).setImageResource(com.fuyunhealth.guard.R.drawable.o5);
                ((FsTextView) viewHolder.getView(com.fuyunhealth.guard.R.id.a2c)).setText(com.fuyunhealth.guard.R.string.ou);
                break;

            default:
                break;
        }
    }

    public void setOnESimActionListener(OnESimActionListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.actionListener = listener;
    }

    /**
     * Asked to confirm an action on a profile: "esim_on", "esim_off" or "esim_delete".
     */
    public interface OnESimActionListener {
        void showConfirmDialog(String action, Profile profile);
    }
}
