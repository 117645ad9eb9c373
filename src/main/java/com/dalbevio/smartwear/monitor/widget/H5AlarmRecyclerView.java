/*
 * Renders H5Alarm items as rows showing a label, a zero-padded HH:MM time, a repeat description
 * and an on/off icon. bindItem only casts the item and hands it to bindAlarm, which fills each
 * view in turn. Every view is written on every bind, so reused rows carry nothing over from an
 * earlier alarm. The repeat text is built by appending to a prefix string: codes 1 to 4 each
 * choose a fixed string, and any other code spells out a comma-separated list of day numbers.
 */
package com.dalbevio.smartwear.monitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.monitor.model.H5Alarm;
import com.fuyunhealth.guard.R;

public class H5AlarmRecyclerView extends BaseRecyclerView {

    public H5AlarmRecyclerView(Context context) {
        this(context,null);
    }

    public H5AlarmRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public H5AlarmRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.e5;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, Object data, int position) {
        H5Alarm alarmModel = (H5Alarm) data;
        bindAlarm(viewHolder,alarmModel);
    }

    /*设置数据*/
    public void  bindAlarm(BaseViewHolder viewHolder, H5Alarm alarmModel){
        //1、闹钟标题
        FsTextView alarmTitle = (FsTextView) viewHolder.getView(androidx.media.R.id.title);
        alarmTitle.setText(alarmModel.getLabel());

        //2、闹钟时间
        int hours = alarmModel.getHour();
        int min = alarmModel.getMin();

        FsTextView alarmTime = (FsTextView) viewHolder.getView(R.id.a2j);
        alarmTime.setText("");   //清空数据
        //小时
        if (hours < 10){
            alarmTime.append("0");
        }
        alarmTime.append(String.valueOf(hours));
        //:
        alarmTime.append(":");
        //分钟
        if (min < 10){
            alarmTime.append("0");
        }
        alarmTime.append(String.valueOf(min));

        //3、闹钟重复
        FsTextView alarmRepeat = (FsTextView) viewHolder.getView(R.id.a24);
        //先清空之前的数据
        alarmRepeat.setText(getResources().getString(R.string.aa));
        alarmRepeat.append("：");
        int repeat = alarmModel.getRepeat();
        // Codes 1 to 4 each pick one fixed string; any other value, including 0, falls through to
        // the custom day list.
        if (repeat == 1){
            alarmRepeat.append(getResources().getString(R.string.k6));
        }else if (repeat == 2){
            alarmRepeat.append(getResources().getString(R.string.k7));
        }else if (repeat == 3){
            alarmRepeat.append(getResources().getString(R.string.k8));
        }else if (repeat == 4){
            alarmRepeat.append(getResources().getString(R.string.k_));
        }else {
            String customizeDays = alarmModel.getCustomizeDays();
            // Each token "0" to "6" maps to Sunday through Saturday, joined by "、", so "1,3,5"
            // becomes 周一、周三、周五. An unrecognised token adds no day but still gets a separator
            // unless it is the last token.
            String[] split = customizeDays.split(",");
            for (int i = 0;i<split.length;i++) {
                if ("0".equals(split[i])){
                    alarmRepeat.append("周日");
                }else if ("1".equals(split[i])){
                    alarmRepeat.append("周一");
                }else if ("2".equals(split[i])){
                    alarmRepeat.append("周二");
                }else if ("3".equals(split[i])){
                    alarmRepeat.append("周三");
                }else if ("4".equals(split[i])){
                    alarmRepeat.append("周四");
                }else if ("5".equals(split[i])){
                    alarmRepeat.append("周五");
                }else if ("6".equals(split[i])){
                    alarmRepeat.append("周六");
                }
                if (i != split.length-1){
                    alarmRepeat.append("、");
                }
            }
        }
        //4、闹钟状态，0为关闭
        ImageView alarmOnOff = (ImageView) viewHolder.getView(R.id.lc);
        // Only 0 shows s2; any non-zero value shows s3, the same icon the enabled rows use.
        if (alarmModel.getOnOff() == 0){
            alarmOnOff.setImageResource(R.drawable.s2);
        }else {
            alarmOnOff.setImageResource(R.drawable.s3);

        }
    }
}
