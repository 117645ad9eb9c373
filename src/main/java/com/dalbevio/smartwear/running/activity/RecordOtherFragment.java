/*
 * Builds a share card for one exercise record, and the card's body depends on a "type" string: "1"
 * shows this run's distance, "2" turns calories into a food equivalent, and "3" shows cumulative
 * distance. onViewCreated reads the record, the type and a size mode from the arguments. It then
 * sizes text and layout for large or normal mode, fills the header and the type-specific body, and
 * applies any summary through updateSummary. updateSummary and bindSummary can run again later to
 * fill day counts and totals, and they branch on type, so type must be set before they run.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.RecordModel;
import com.dalbevio.smartwear.running.model.SummaryModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;
import lib.core.app.util.AppStatusChecker;

import java.math.RoundingMode;
import java.text.DecimalFormat;

// 运动记录分享卡片
public class RecordOtherFragment extends BaseShareFragment {
    public FsTextView nameView, timeView, typeDescView;

    public FsTextView dayView, titleView, unitLabelView;

    public ImageView iconView;

    public FsTextView valueView, unitView, subValueView, bigValueView, productTypeView;

    /**
     * Set from the "model" argument in onViewCreated; showTip does nothing while it is null.
     */
    public RecordModel record;

    /**
     * Output of the calorie-to-food mapping for type "2"; portionCount is a count kept as text for
     * the big value view.
     */
    public String foodName, portionCount;
    /**
     * Used for kilometre values; onViewCreated switches it to FLOOR, so 3.456 shows as 3.45 rather
     * than 3.46.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Card variant "1", "2" or "3"; any other value leaves the body views as the layout defines
     * them.
     */
    public String type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the saved bundle takes the place of the arguments, so the "model" and
        // "type" written by onSaveInstanceState feed the code below; that method writes no
        // "mode_large" or "photo_url_default", so from this class those read as false and absent.
        if (savedInstanceState != null) {
            setArguments(savedInstanceState);
        }
        // Set before any format call so every figure from the field is truncated, not rounded.
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        dayView = view.findViewById(R.id.a8_);
        productTypeView = view.findViewById(R.id.a5h);
        iconView = view.findViewById(R.id.ls);
        titleView = view.findViewById(R.id.a3x);
        ImageView headTypeView = view.findViewById(R.id.m4);
        valueView = view.findViewById(R.id.a3y);
        unitView = view.findViewById(R.id.a43);
        subValueView = view.findViewById(R.id.a44);
        bigValueView = view.findViewById(R.id.a45);
        unitLabelView = view.findViewById(R.id.a46);

        ImageView headImage = view.findViewById(R.id.mg);
        nameView = view.findViewById(R.id.a7_);
        timeView = view.findViewById(R.id.a85);
        typeDescView = view.findViewById(R.id.a8f);

        // Everything below needs the arguments, and "model" must hold a record because its getters
        // are called directly.
        if (getArguments() != null) {
            record = (RecordModel) getArguments().getSerializable("model");
            type = getArguments().getString("type");
            boolean isLargeMode = getArguments().getBoolean("mode_large", false);

            // Density converts the dp sizes below into pixels; for example, 47 dp at density 3.0
            // gives a day bar 141 px high.
            float scale = ScreenUtils.getDensity();

            // These params are changed in place and not set back, so the new sizes apply when the
            // view is laid out.
            ConstraintLayout.LayoutParams subValuePm = (ConstraintLayout.LayoutParams) subValueView.getLayoutParams();
            ConstraintLayout.LayoutParams iconPm = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            ConstraintLayout.LayoutParams dayPm = (ConstraintLayout.LayoutParams) dayView.getLayoutParams();

            // Large mode uses larger text (main values 28 sp against 23 sp), a taller day bar and
            // card image, and a wider sub-value indent.
            if (isLargeMode) {
                dayView.setTextSize(14f);
                productTypeView.setTextSize(10f);
                typeDescView.setTextSize(10f);
                nameView.setTextSize(12f);
                timeView.setTextSize(10f);
                titleView.setTextSize(12f);
                unitView.setTextSize(12f);
                subValueView.setTextSize(12f);
                unitLabelView.setTextSize(12f);
                valueView.setTextSize(28f);
                bigValueView.setTextSize(28f);

                dayPm.height = (int) (47 * scale);

                subValuePm.leftMargin = (int) (41 * scale);
                iconPm.height = (int) (229 * scale);
            } else {
                dayView.setTextSize(12f);
                productTypeView.setTextSize(8f);
                typeDescView.setTextSize(8f);
                nameView.setTextSize(10f);
                timeView.setTextSize(8f);
                titleView.setTextSize(10f);
                unitView.setTextSize(10f);
                subValueView.setTextSize(10f);
                unitLabelView.setTextSize(10f);
                valueView.setTextSize(23f);
                bigValueView.setTextSize(23f);

                dayPm.height = (int) (39 * scale);

                subValuePm.leftMargin = (int) (26 * scale);
                iconPm.height = (int) (186 * scale);
            }

            // The activity name comes from the record's type code and is used in the titles and
            // subtitles below.
            String activityName = AppStatusChecker.getRunningTypeName(RunningType.valueOfCode(record.getType()));

            // A data origin of 0 picks one header badge and one fallback product text, and every
            // other origin picks the other pair; a non-empty product type name on the record
            // always replaces the fallback text.
            if (record.getDataOrigin() == 0) {
                headTypeView.setImageResource(R.drawable.j3);
                if (TextUtils.isEmpty(record.getProductTypeName())) {
                    productTypeView.setText(getString(R.string.d3));
                } else {
                    productTypeView.setText(record.getProductTypeName());
                }
            } else {
                headTypeView.setImageResource(R.drawable.je);
                if (TextUtils.isEmpty(record.getProductTypeName())) {
                    productTypeView.setText(getString(R.string.d4));

                } else {
                    productTypeView.setText(record.getProductTypeName());
                }
            }

            // For type "1" the value and unit are left blank here and updateSummary fills them
            // with the day count; the big value is this run's distance, floored to two decimals.
            if ("1".equals(type)) {
                iconView.setImageResource(R.drawable.le);
                valueView.setVisibility(View.VISIBLE);
                unitView.setVisibility(View.VISIBLE);
                subValueView.setVisibility(View.VISIBLE);
                titleView.setText("坚持运动");
                valueView.setText(String.valueOf(""));
                unitView.setText("");
                subValueView.setText("本次" + activityName);
                bigValueView.setText(decimalFormat.format(record.getCurMile()));
                unitLabelView.setText("公里");
            } else if ("2".equals(type)) {
                iconView.setImageResource(R.drawable.lf);
                // The branches are tested in order, so each range really starts where the one
                // above ended. For example, 9 kcal fails <= 7 and lands in the second branch, and
                // zero or negative values take the first.
                int kcalConsume = record.getConsume();
                // 把消耗的热量换算成等量的食物份数
                if (kcalConsume <= 7) {
                    foodName = "个花生";
                    portionCount = "1";
                } else if (5 < kcalConsume && kcalConsume <= 12.5) {
                    foodName = "个花生";
                    portionCount = "2";
                } else if (10 < kcalConsume && kcalConsume <= 22.5) {
                    foodName = "个鹌鹑蛋";
                    portionCount = "1";
                } else if (20 < kcalConsume && kcalConsume <= 40) {
                    foodName = "个鹌鹑蛋";
                    portionCount = "2";
                } else if (40 < kcalConsume && kcalConsume <= 75) {
                    foodName = "个鹌鹑蛋";
                    portionCount = "3";
                } else if (50 < kcalConsume && kcalConsume <= 125) {
                    foodName = "个梨子";
                    portionCount = "1";
                } else if (100 < kcalConsume && kcalConsume <= 175) {
                    foodName = "瓶百事可乐";
                    portionCount = "1";
                } else if (150 < kcalConsume && kcalConsume <= 225) {
                    foodName = "个肉包";
                    portionCount = "1";
                } else if (200 < kcalConsume && kcalConsume <= 275) {
                    foodName = "杯意式浓缩咖啡大杯";
                    portionCount = "1";
                } else if (250 < kcalConsume && kcalConsume <= 325) {
                    foodName = "份中份薯条";
                    portionCount = "1";
                } else if (300 < kcalConsume && kcalConsume <= 375) {
                    foodName = "杯圣代";
                    portionCount = "1";
                } else if (350 < kcalConsume && kcalConsume <= 425) {
                    foodName = "份牛肉汉堡";
                    portionCount = "1";
                } else if (400 < kcalConsume && kcalConsume <= 475) {
                    foodName = "份老北京鸡肉卷";
                    portionCount = "1";
                } else if (450 < kcalConsume && kcalConsume <= 525) {
                    foodName = "份香辣鸡腿堡";
                    portionCount = "1";
                } else if (500 < kcalConsume && kcalConsume <= 575) {
                    foodName = "份巨无霸汉堡";
                    portionCount = "1";
                } else if (550 < kcalConsume && kcalConsume <= 625) {
                    foodName = "份中份麦当劳薯条";
                    portionCount = "2";
                } else if (600 < kcalConsume && kcalConsume <= 675) {
                    foodName = "个广式菠萝包";
                    portionCount = "3";
                } else if (650 < kcalConsume && kcalConsume <= 725) {
                    foodName = "份中份爆米花";
                    portionCount = "2";
                } else if (700 < kcalConsume && kcalConsume <= 775) {
                    foodName = "袋卫龙大面筋";
                    portionCount = "2";
                } else if (750 < kcalConsume && kcalConsume <= 825) {
                    foodName = "杯奶盖茶";
                    portionCount = "2";
                } else if (800 < kcalConsume && kcalConsume <= 875) {
                    foodName = "瓶特仑苏牛奶";
                    portionCount = "4";
                } else if (850 < kcalConsume && kcalConsume <= 925) {
                    foodName = "份老北京鸡肉卷";
                    portionCount = "2";
                } else if (900 < kcalConsume && kcalConsume < 975) {
                    foodName = "份麦当劳甜筒";
                    portionCount = "8";
                } else if (950 < kcalConsume && kcalConsume <= 1050) {
                    foodName = "份香辣鸡腿堡";
                    portionCount = "2";
                } else {
                    int mod = kcalConsume % 100;
                    int k = kcalConsume / 100;
                    if (mod != 0) {
                        mod = mod <= 50 ? 0 : 1;
                    }
                    foodName = "个梨子";
                    portionCount = String.valueOf(k + mod);
                }
                valueView.setVisibility(View.VISIBLE);
                unitView.setVisibility(View.VISIBLE);
                subValueView.setVisibility(View.VISIBLE);
                titleView.setText("本次" + activityName + "消耗");
                // The raw calorie figure is shown unformatted, and updateSummary never overwrites
                // it for this type.
                valueView.setText(String.valueOf(record.getConsume()));
                unitView.setText("千卡");
                subValueView.setText("等于消耗约");
                bigValueView.setText(portionCount);
                unitLabelView.setText(foodName + "的热量");
            } else if ("3".equals(type)) {
                iconView.setImageResource(R.drawable.lg);
                titleView.setText("生命在于运动，累计运动");
                valueView.setText("");
                unitView.setText("");
                subValueView.setVisibility(View.INVISIBLE);
                bigValueView.setVisibility(View.INVISIBLE);
                unitLabelView.setVisibility(View.INVISIBLE);
            }

            // A non-empty default photo path goes through showTip after the type branch, so it
            // replaces the per-type icon set above.
            String tipUrl = getArguments().getString("photo_url_default");
            if (!TextUtils.isEmpty(tipUrl)) {
                showTip(tipUrl, false);
            }
            // Applies whatever summary the base class already holds; a null one is skipped, and
            // bindSummary can supply it later.
            updateSummary(summaryModel);

            // The avatar falls back to a local drawable when the head path cannot be loaded.
            AppSettingsNavigator.loadImage(headImage, record.getHeadPath(), R.drawable.ok);
            nameView.setText(record.getPersonalName());
            typeDescView.setText(" · " + RunningType.valueOfCode(record.getType()).getDesc());
            timeView.setText(ScreenUtils.formatDate(record.getCurTime()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Record and type are saved so the recreated view can read them back through the arguments in
     * onViewCreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", record);
        outState.putString("type", type);
    }

    /**
     * This runs after onViewCreated, so the views are already filled by then; it only reloads the
     * two fields.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.record = (RecordModel) savedInstanceState.getSerializable("model");
            this.type = savedInstanceState.getString("type");
        }
    }

    /**
     * Entry point for a summary that arrives after the view exists.
     */
    @Override
    public void bindSummary(SummaryModel summary) {
        updateSummary(summary);
    }

    @Override
    public void showTip(String path, boolean setDefault) {
        // The fallback image depends on the record type, so nothing loads until record is set.
        if (!TextUtils.isEmpty(path) && record != null) {
            int defres = AppStatusChecker.getDefaultShareImage(record.getType());

            AppSettingsNavigator.loadImage(iconView, path, defres);
        }
    }

    /**
     * Views can still be null if this runs before onViewCreated finds them, and those parts are
     * then skipped.
     */
    public final void updateSummary(SummaryModel summary) {
        if (summary == null) {
            return;
        }

        // The streak line only replaces the layout text from 10 days on: 9 leaves it unchanged,
        // while 12 shows the label followed by 12 days.
        if (dayView != null && summary.getDay() >= 10) {
            dayView.setText(getResources().getString(R.string.k4) + summary.getDay() + "天");
        }

        // Only types "1" and "3" take figures from the summary; type "2" keeps the calorie value
        // set in onViewCreated.
        if (valueView != null && unitView != null) {
            if ("1".equals(type)) {
                valueView.setText(String.valueOf(summary.getDay()));
                unitView.setText("天");
            } else if ("3".equals(type)) {
                // A fresh DecimalFormat keeps its default half-even rounding instead of the
                // floored field, so 2.567 km shows as 2.57 here.
                valueView.setText(new DecimalFormat("0.00").format(summary.getDistance()));
                unitView.setText("公里，再接再厉哦！");
            }
        }
    }
}
