/*
 * Lets the user edit the birthday, height and weight of the person passed in as "key_person" and
 * submit them through EditPersonApi. The three text fields show the current values and are also
 * what submit reads back. Each row opens a picker that is built on the first tap and reused
 * afterwards. Picker callbacks go to listener objects that receive this activity. Submit refuses
 * to send until all three fields are non-empty, and it strips the "cm"/"kg" suffixes before
 * sending.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.api.EditPersonApi;
import com.dalbevio.smartwear.running.model.PersonModel;
import com.fuyunhealth.guard.R;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.feature.request.AlarmRequestCallback;
import core.app.module.running.listener.BirthdayLayoutListener;
import core.app.module.running.listener.BirthdayPickerListener;
import core.app.module.running.listener.BirthdayTimeListener;
import app.client.main.page.BackClickListener;
import core.app.module.running.listener.HeightLayoutListener;
import core.app.module.running.listener.HeightOptionsListener;
import core.app.module.running.listener.HeightPickerListener;
import core.app.module.running.listener.SubmitErrorListener;
import core.app.module.running.listener.SubmitMapper;
import core.app.module.running.listener.SubmitSuccessListener;
import core.app.module.running.listener.WeightLayoutListener;
import core.app.module.running.listener.WeightOptionsProvider;
import core.app.module.running.listener.WeightPickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EditRunningInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Clickable rows; onClick tells them apart by view id.
     */
    public RelativeLayout birthdayLayout;
    public RelativeLayout weightLayout;
    public RelativeLayout heightLayout;
    public Button submitButton;

    /**
     * Height text is written with a "cm" suffix and weight with "kg", which submit removes.
     */
    public FsTextView birthdayText;
    public FsTextView heightText;
    public FsTextView weightText;

    /**
     * Each picker stays null until its row is first tapped, then is kept and shown again.
     */
    public TimePickerView birthdayPicker;
    public OptionsPickerView heightPicker;
    public OptionsPickerView weightPicker;

    /**
     * Stays null when the activity has no intent.
     */
    public PersonModel.PersonsDTO person;

    @Override
    public int getLayoutId()
    {
        return R.layout.ak;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
        {
            person = (PersonModel.PersonsDTO) getIntent().getSerializableExtra("key_person");
        }

        CardView contentFrame = findViewById(R.id.fk);
        birthdayLayout = findViewById(R.id.vh);
        weightLayout = findViewById(R.id.wa);
        heightLayout = findViewById(R.id.vq);

        birthdayText = findViewById(R.id.a4q);
        heightText = findViewById(R.id.a69);
        weightText = findViewById(R.id.a8o);

        submitButton = findViewById(R.id.f6);
        birthdayLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        ImageView backView = findViewById(R.id.dc);
        backView.setOnClickListener(new BackClickListener(this));
        int height = ScreenHelper.getInstance().getStatusBarHeight(this);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        // Places the back button 12dp below the status bar. For example, 72px + 12 × 3 = 108px at
        // density 3.
        lp.topMargin = (int) (12 * ScreenUtils.getDensity() + height);

        FsTextView titleTextView = findViewById(com.dalbevio.smarthealth.R.id.text_title);
        titleTextView.setText(R.string.oz);

        if (person != null)
        {
            birthdayText.setText(person.getBirthday() != null ? person.getBirthday() : "");
            // A zero height or weight is shown as empty, so submit treats it as not chosen.
            heightText.setText((person.getHeight() != 0 ? (String.valueOf(person.getHeight()) + "cm") : ""));
            weightText.setText((person.getWeight() != 0 ? (String.valueOf(person.getWeight()) + "kg") : ""));
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event)
    {
        // The activity is finished before the base class handles the press, whatever that returns.
        finish();
        return super.handleBackPressed(event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.wa:
                if (weightPicker == null)
                {
                    //选项1
                    ArrayList<String> options1Items = new ArrayList<>();

                    // Whole kilograms 25 to 200, 176 entries. The entry at index i is i + 25.
                    for (int i = 25; i <= 200; i++)
                    {
                        options1Items.add(i + "");
                    }
                    //选项2
                    ArrayList<String> options2Items = new ArrayList<>();
                    // A single fixed "." column sits between the whole-kilogram and tenths
                    // columns.
                    options2Items.add(".");

                    //选项3
                    ArrayList<String> options3Items = new ArrayList<>();
                    for (int i = 0; i < 10; i++)
                    {
                        options3Items.add(i + "");
                    }

                    // The unit label goes to the custom layout listener, not into the picker
                    // columns.
                    ArrayList<String> units = new ArrayList<>();
                    units.add("KG");

                    WeightOptionsProvider listener = new WeightOptionsProvider(this,
                            options1Items, options2Items, options3Items);
                    PickerOptions builder = new PickerOptions(1);
                    builder.context = this;
                    builder.optionsSelectListener = listener;

                    WeightLayoutListener listener1 = new WeightLayoutListener(this, units);
                    builder.layoutRes = R.layout.fr;
                    builder.customListener = listener1;

                    builder.decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    builder.lineSpacingMultiplier = 1.3f;
                    // Preselects the current weight. 70 gives index 45, which is "70". A zero
                    // weight gives index 30, which is "55". The int cast drops any fraction.
                    builder.option1 = (int) person.getWeight() == 0 ? 30 : (int) person.getWeight() - 25;
                    weightPicker = new OptionsPickerView<>(builder);
                    //三级选择器
                    weightPicker.setNPicker(options1Items, options2Items, options3Items);
                    weightPicker.onDismissListener = new WeightPickerListener(this);
                }
                weightPicker.show();
                break;
            case R.id.vq:
                if (heightPicker == null)
                {
                    //选项1
                    ArrayList<String> options1Items = new ArrayList<>();

                    // Centimetres 60 to 240, 181 entries, at index i - 60.
                    for (int i = 60; i <= 240; i++)
                    {
                        options1Items.add(i + "");
                    }
                    ArrayList<String> units = new ArrayList<>();
                    units.add("CM");

                    HeightOptionsListener listener = new HeightOptionsListener(this, options1Items);
                    PickerOptions builder = new PickerOptions(1);
                    builder.context = this;
                    builder.optionsSelectListener = listener;

                    HeightLayoutListener listener1 = new HeightLayoutListener(this);
                    builder.layoutRes = R.layout.fp;
                    builder.customListener = listener1;

                    builder.decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    // 170cm gives index 110. A zero height gives index 100, which is "160".
                    builder.option1 = person.getHeight() == 0 ? 100 : person.getHeight() - 60;
                    builder.lineSpacingMultiplier = 1.3f;
                    heightPicker = new OptionsPickerView<>(builder);
                    // The second column is the fixed "CM" label. A null third list gives a
                    // two-column picker.
                    heightPicker.setNPicker(options1Items, units, null);
                    heightPicker.onDismissListener = new HeightPickerListener(this);
                }
                heightPicker.show();
                break;
            case R.id.vh:
                if (birthdayPicker == null)
                {
                    // The earliest selectable date is 1 January of the year 120 years before the
                    // current year.
                    Calendar startDate = Calendar.getInstance();
                    startDate.setTimeInMillis(System.currentTimeMillis());
                    startDate.add(Calendar.YEAR, -120);
                    startDate.set(Calendar.MONTH, Calendar.JANUARY);
                    startDate.set(Calendar.DAY_OF_MONTH, 1);

                    // The range ends now, so no future date can be picked.
                    Calendar endDate = Calendar.getInstance();
                    endDate.setTimeInMillis(System.currentTimeMillis());

                    //时间选择器
                    Calendar calendar = Calendar.getInstance();
                    // A saved birthday must be in "yyyy-MM-dd" form. If parsing fails, the picker
                    // starts at the current date.
                    if (person != null && !TextUtils.isEmpty(person.getBirthday()))
                    {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try
                        {
                            calendar.setTime(format.parse(person.getBirthday()));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        // Starting date used when no birthday is stored.
                        calendar.set(Calendar.YEAR, 1986);
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    BirthdayTimeListener listener = new BirthdayTimeListener(this);
                    PickerOptions builder = new PickerOptions(2);
                    builder.context = this;
                    builder.timeSelectListener = listener;

                    BirthdayLayoutListener listener1 = new BirthdayLayoutListener(this);
                    builder.layoutRes = R.layout.fq;
                    builder.customListener = listener1;

                    builder.decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    // Only the year, month and day wheels are shown.
                    builder.type = new boolean[]{true, true, true, false, false, false};
                    builder.lineSpacingMultiplier = 1.3f;

                    builder.startDate = startDate;
                    builder.endDate = endDate;
                    builder.date = calendar;
                    birthdayPicker = new TimePickerView(builder);
                    //时间选择器设置

                    birthdayPicker.onDismissListener = new BirthdayPickerListener(this);
                }
                birthdayPicker.show();
                break;
            case R.id.f6:
                // Fields are checked in order: birthday, height, weight. Only the first empty one
                // is reported.
                boolean editable = true;
                String errorMsg = "";
                if (TextUtils.isEmpty(birthdayText.getText().toString()))
                {
                    editable = false;
                    errorMsg = "请选择出生日期";
                } else if (TextUtils.isEmpty(heightText.getText().toString()))
                {
                    editable = false;
                    errorMsg = "请选择身高";
                } else if (TextUtils.isEmpty(weightText.getText().toString()))
                {
                    editable = false;
                    errorMsg = "请选择体重";
                }

                if (!editable)
                {
                    ScreenUtils.showToast(this, errorMsg, Toast.LENGTH_SHORT);
                } else
                {
                    Request.Builder builder = Request.builder(EditPersonApi.class);
                    builder.param("birthday", birthdayText.getText().toString());
                    // Suffixes are removed, so "170cm" is sent as "170" and "65.5kg" as "65.5".
                    builder.param("height", heightText.getText().toString().replace("cm", ""));
                    builder.param("weight", weightText.getText().toString().replace("kg", ""));
                    builder.param("personId", person.getPersonId());
                    Request request = builder.build();
                    io.reactivex.Observable observable = AppSettingsNavigator.createObservable(request);
                    // The request passes through AlarmRequestCallback and is mapped by
                    // SubmitMapper. Success and error go to their listeners, while completion and
                    // subscription use empty handlers.
                    observable.compose(new AlarmRequestCallback(this, request))
                            .map(new SubmitMapper(this))
                            .subscribe(new SubmitSuccessListener(this), new SubmitErrorListener(this),
                                    io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                }
                break;
        }
    }
}
