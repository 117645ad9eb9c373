/*
 * Lists course entries, each with a name, a formatted duration and a picture. The framework's
 * bindItem casts each item to XingTaiChiDTOListBean and hands it to the typed overload, which
 * fills the row inflated from R.layout.ee. The picture URL comes from fields of the bean itself,
 * not from a prefix stored on the view.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.running.model.TaiChiConfigModel;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;

public class TaiChiRecyclerView extends BaseRecyclerView {

    public TaiChiRecyclerView(Context context) {
        super(context);
    }

    public TaiChiRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaiChiRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.ee;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        // Items must be XingTaiChiDTOListBean, or this cast throws.
        TaiChiConfigModel.XingTaiChiDTOListBean bean = (TaiChiConfigModel.XingTaiChiDTOListBean) item;
        bindItem(viewHolder, bean);
    }

    /**
     * Can be called directly with any holder built from the same row layout, since it only reads
     * views by id.
     */
    public void bindItem(BaseViewHolder viewHolder, TaiChiConfigModel.XingTaiChiDTOListBean bean) {
        AppCompatImageView ivImg = (AppCompatImageView) viewHolder.getView(com.bun.miitmdid.R.id.image);
        TextView mInnerName = (FsTextView) viewHolder.getView(R.id.a88);
        TextView mInnerStatusProgress = (FsTextView) viewHolder.getView(com.dalbevio.smarthealth.R.id.tv_duration);  //时间
        FsTextView mInnerStatus = (FsTextView) viewHolder.getView(R.id.a6s);

        mInnerName.setText(bean.getCourseName());
        mInnerStatusProgress.setText(ScreenUtils.formatTime(bean.getTime()));
        // Prefix and path both come from the bean; R.drawable.s4 is handed to the loader as the
        // fallback image.
        String imgUrl =bean.getPublicUrl()+bean.getPicture();
        AppSettingsNavigator.loadImage(ivImg,imgUrl,R.drawable.s4);
    }

}
