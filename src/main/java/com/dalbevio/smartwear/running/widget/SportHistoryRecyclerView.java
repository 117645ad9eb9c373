/*
 * Renders workout records as list rows grouped under a header for each calendar day. For every
 * row, bindItem compares the record's start time with its neighbours through isSameDay to decide
 * header and divider visibility. It then formats date, time, distance, calories and duration,
 * picks the icon and speed text by run type, and loads a thumbnail built from publicUrl. Call
 * setPublicUrl before items are bound, otherwise rows get an empty image URL and the run-type
 * default icon.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.running.model.RunDataModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;
import app.shared.main.ui.widget.SportHistoryItemClickConsumer;
import lib.core.app.util.AppStatusChecker;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SportHistoryRecyclerView extends BaseRecyclerView {

    /**
     * Prefix joined to each record's thumbnail path in bindItem; when it is empty, no URL is built
     * for any row.
     */
    public String publicUrl;

    public int followRelationType;

    /**
     * Two fixed decimals; every constructor switches it to FLOOR, so distances are truncated, e.g.
     * 4.999 shows as "4.99", not "5.00".
     */
    public DecimalFormat mDistaceFormat = new DecimalFormat("0.00");

    public SportHistoryRecyclerView(Context context) {
        // DecimalFormat rounds HALF_EVEN by default, so each constructor must set FLOOR itself for
        // the display rule to hold whichever constructor inflates the view.
        super(context);
        mDistaceFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    public SportHistoryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDistaceFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    public SportHistoryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDistaceFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.ec;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        // The adapter data must hold only RunDataListDTO items, or this cast throws.
        RunDataModel.RunDataListDTO dto = (RunDataModel.RunDataListDTO) item;
        final RelativeLayout layoutTitle = (RelativeLayout) holder.getView(R.id.w7);
        final View layoutAll = holder.getView(R.id.vn);
        final TextView tvDate = (FsTextView) holder.getView(R.id.a5f);
        final FsTextView tvUserName = (FsTextView) holder.getView(R.id.a8c);
        final AppCompatImageView ivHead = (AppCompatImageView) holder.getView(R.id.n2);
        final TextView tvTime = (FsTextView) holder.getView(R.id.a85);
        final TextView tvDistanceType = (FsTextView) holder.getView(R.id.a8f);
        final TextView tvMileage = (FsTextView) holder.getView(R.id.a5k);
        final TextView tvDuration = (FsTextView) holder.getView(com.dalbevio.smarthealth.R.id.tv_duration);  //时间
        final FsTextView tvSpeedIcon = (FsTextView) holder.getView(R.id.a7r);
        final TextView tvCalories = (FsTextView) holder.getView(R.id.a4u);
        final View bottomLine = holder.getView(com.dalbevio.smarthealth.R.id.divider);
        //当天或之后的时间和前一个时间不是同一天，则显示标头
        layoutTitle.setVisibility(position>0 && isSameDay(((RunDataModel.RunDataListDTO) getItem(position-1)).getStartTime(),dto.getStartTime()) ? View.GONE : View.VISIBLE);
        //当天的最后一次时间不显示底部分割线
        if(position+1<getItemCount() && isSameDay(dto.getStartTime(),((RunDataModel.RunDataListDTO) getItem(position+1)).getStartTime())){
            bottomLine.setVisibility(View.GONE);
        }else{
            bottomLine.setVisibility(position==getItemCount()-1 ? View.INVISIBLE: View.VISIBLE);

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dto.getStartTime());
        int year =calendar.get(Calendar.YEAR);
        int month =calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Current time, used only for its year, so records from this year omit the year in the
        // header.
        Calendar cTemp = Calendar.getInstance();
        int thisYear =cTemp.get(Calendar.YEAR);
        //非同年的日期，加上年说明
        String date ;
        if(thisYear==year){
            // E.g. March 7 of this year gives "03月07日"; a record from an earlier year gets the
            // "%d年" prefix as well.
            date = String.format("%02d月%02d日",month+1,day);
        }else{
            date = String.format("%d年%02d月%02d日",year,month+1,day);
        }
        tvDate.setText(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        tvTime.setText(String.format("%02d:%02d",hour,minute));
        tvDistanceType.setText(RunningType.valueOfCode(dto.getRunType()).getDesc());
        // Divides by 1000 and floors to two decimals: 12345 becomes "12.34".
        tvMileage.setText(mDistaceFormat.format(dto.getDistance() / 1000.0));
        tvCalories.setText(String.valueOf(dto.getCalorie()));
        tvDuration.setText(ScreenUtils.formatDuration(dto.getTimeSpent()));

        Drawable drawable;
        String speed = "";
        int defIconRes ;
        // Indoor and the fallback branch show formatted pace, walking shows the step count,
        // cycling shows average speed; each branch also chooses the default avatar passed to
        // loadImage below.
        if (dto.getRunType()== RunningType.INDOOR.getCode()) {
            defIconRes = R.drawable.nk;
            speed = AppStatusChecker.formatPace(dto.getPace(), false);
            drawable = getResources().getDrawable(R.drawable.qz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSpeedIcon.setCompoundDrawables(drawable, null, null, null);
        } else if (dto.getRunType()== RunningType.WALKING.getCode()) {
            defIconRes = R.drawable.nm;
            drawable = getResources().getDrawable(R.drawable.rz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSpeedIcon.setCompoundDrawables(drawable, null, null, null);
            speed = String.valueOf(dto.getStep());
        } else if (dto.getRunType()== RunningType.CYCLING.getCode()) {
            defIconRes = R.drawable.nj;
            drawable = getResources().getDrawable(R.drawable.ni);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSpeedIcon.setCompoundDrawables(drawable, null, null, null);
            // Speeds above 50 are capped at 50, then floored to one decimal: 23.47 shows "23.4",
            // 61.2 shows "50.0".
            float aveSpeed =  dto.getAveSpeed()> 50? 50 : dto.getAveSpeed();
            //保留一位小数点
            BigDecimal bd = new BigDecimal(aveSpeed);
            bd = bd.setScale(1, RoundingMode.FLOOR);
            speed = bd.toString();
        } else {
            defIconRes = R.drawable.nl;
            speed = AppStatusChecker.formatPace(dto.getPace(), false);
            drawable = getResources().getDrawable(R.drawable.qz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSpeedIcon.setCompoundDrawables(drawable, null, null, null);
        }
        tvSpeedIcon.setText(speed);
        // A URL is built only when both publicUrl and the thumbnail are non-empty; otherwise an
        // empty string goes to the loader together with the run-type default icon.
        AppSettingsNavigator.loadImage(ivHead,TextUtils.isEmpty(publicUrl) || TextUtils.isEmpty(dto.getThumbnail()) ? "" :publicUrl+dto.getThumbnail(),defIconRes);
        //点击
        AppStatusChecker.clicks(layoutAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SportHistoryItemClickConsumer(this, dto), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    /**
     * 是否是同一天
     * @return true，是同一天，false，不是同一天
     */
    public final boolean isSameDay(long timestamp1,long timestamp2){
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timestamp1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        int year1 =calendar1.get(Calendar.YEAR);
        int month1 =calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        int year2 =calendar2.get(Calendar.YEAR);
        int month2 =calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        return year1==year2 && month1==month2 && day1==day2;
    }

    /**
     * 设置关注关系
     */
    public void setFollowRelationType(int followRelationType) {
        this.followRelationType = followRelationType;
    }

    public void setPublicUrl(String publicUrl){
        this.publicUrl = publicUrl;
    }
}
