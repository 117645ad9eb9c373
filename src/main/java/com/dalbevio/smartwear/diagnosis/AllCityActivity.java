/*
 * Screen for choosing a city, with an A–Z side index and a floating letter overlay. A background
 * task makes sure cities.db exists in the data directory. On the main thread it then reads the
 * city table, sorts it by pinyin, puts the current city from the "city" intent extra first, and
 * records where each first letter begins. The adapter shares the cities list and letterPositions
 * map, so filling them updates what it shows once notified. Scrolling the list and touching the
 * letter bar both show the overlay, and the shared handler hides it one second later through
 * HideOverlayTask.
 */
package com.dalbevio.smartwear.diagnosis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.diagnosis.adapter.CityListAdapter;
import com.dalbevio.smartwear.diagnosis.model.City;
import com.dalbevio.smartwear.diagnosis.widget.LetterListView;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.client.main.page.BackClickListener;
import shared.common.feature.diagnosis.CityComparator;
import shared.common.feature.diagnosis.CityItemClickListener;
import shared.common.feature.diagnosis.db.CityDbHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AllCityActivity extends BaseActivity implements LetterListView.OnLetterChangedListener,
        AbsListView.OnScrollListener {

    /**
     * Index 0 holds the current city once loading finishes; the adapter reads this same list.
     */
    public List<City> cities = new ArrayList<>();

    public CityListAdapter cityAdapter;
    public ListView cityList;
    public TextView overlayText;
    public HideOverlayTask hideOverlayTask;
    public boolean overlayEnabled;
    public Handler handler;
    /**
     * Set by touch or fling scrolls and cleared by letter-bar jumps, so the scroll caused by
     * setSelection does not redraw the overlay from onScroll.
     */
    public boolean userScrolling;

    /**
     * Index of the current-city row; rows after it are grouped by first letter.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Maps each letter returned by the adapter's getAlpha to the first index in cities where that
     * letter appears.
     */
    public Map<String, Integer> letterPositions = new HashMap<>();

    public LetterListView letterList; // A-Z listview
    public Comparator pinyinComparator = CityComparator.INSTANCE;

    public String currentCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView return_btn = (ImageView) findViewById(R.id.di);
        return_btn.setOnClickListener(new BackClickListener(this));

        ConstraintLayout topLayout = (ConstraintLayout) findViewById(R.id.gl);

        float ratio = ScreenUtils.getDensity();
        int topMarin = ScreenHelper.getInstance().getStatusBarHeight(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Sets the header's top margin to the status bar height minus 12 dp; for example, at
        // density 3 with a 72 px status bar the margin is 72 - 36 = 36 px.
        layoutParams.topMargin = (int) (topMarin - (ratio * 12));

        currentCity = getIntent().getStringExtra("city");

        cityList = (ListView) findViewById(R.id.g_);
        letterList = (LetterListView) findViewById(R.id.pm);
        handler = new Handler();

        // Loading starts only when no task exists yet.
        if (loadTask == null) {
            loadTask = new LoadCitiesTask(this);
            loadTask.execute();
        }

        cityList.setOnScrollListener(this);
        letterList.setOnTouchingLetterChangedListener(this);
        // The adapter receives the same list and map that the load task fills later.
        cityAdapter = new CityListAdapter(this, cities, letterPositions);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new CityItemClickListener(this));

        // 初始化覆盖层
        hideOverlayTask = new HideOverlayTask();
        overlayEnabled = true;
        // Inflated with no parent and added straight to the window manager as a 65 dp square, so
        // it floats above the activity and never takes focus or touches.
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.h6, null);
        overlayText.setVisibility(View.INVISIBLE);
        int size = (int) ScreenUtils.dp2px(65);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                size,
                size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    public LoadCitiesTask loadTask;

    public static class LoadCitiesTask extends AsyncTask<String, Void, Boolean> {

        /**
         * A weak reference, so the running task does not keep the activity reachable.
         */
        public final WeakReference<AllCityActivity> activityRef;
        public CityDbHelper cityDb;

        public LoadCitiesTask(AllCityActivity context) {
            activityRef = new WeakReference<>(context);
            // The helper is built on the caller's thread, with the activity as its context.
            cityDb = new CityDbHelper(activityRef.get());
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                String cityDbFilePath = ScreenUtils.getDataDir(activityRef.get()).getPath() +
                        "/cities.db";
                File file = new File(cityDbFilePath);
                // Copies the bundled database only when the file is missing, so an existing file
                // is reused as it is.
                if (!file.exists()) {
                    cityDb.copyDatabase();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy returns false, and onPostExecute then adds nothing, not even the
                // current-city row.
                return false;
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                List<City> citiesList = new ArrayList<>();

                try {
                    // This open and query run on the main thread, after the background step has
                    // finished.
                    cityDb.openDatabase();
                    SQLiteDatabase db = cityDb.database;
                    if (db != null) {
                        // 获取db中所有的表中数据，并放入listview中 这里只有一张表
                        Cursor cursor = db.rawQuery("select * from city", null);
                        while (cursor.moveToNext()) {
                            // Reads columns 1 and 2 by position, so the table's column order must
                            // stay fixed.
                            citiesList.add(new City(cursor.getString(1), cursor.getString(2)));
                        }
                        cursor.close();
                        db.close();
                    }
                } catch (Exception e) {
                    // A read error is only printed; sorting and the current-city row still go
                    // ahead with whatever rows were read.
                    e.printStackTrace();
                }

                Collections.sort(citiesList, activityRef.get().pinyinComparator);
                // The current city goes first with pinyin "0", ahead of the sorted rows, which
                // matches DEFAULT_POSITION.
                City city = new City(activityRef.get().currentCity, "0");
                activityRef.get().cities.add(city);
                activityRef.get().cities.addAll(citiesList); //放入listview中  // 定位默认的放第一个
                activityRef.get().cityAdapter.notifyDataSetChanged();

                AllCityActivity activity = activityRef.get();
                // Records an index only where a row's letter differs from the row before it; row 0
                // is compared with " ". For example, if getAlpha gives X, A, A, B for rows 0 to 3,
                // the map stores X→0, A→1 and B→3.
                for (int i = 0; i < activity.cities.size(); i++) {
                    String currentStr = activity.cityAdapter.getAlpha(activity.cities.get(i).getPinyin()); //data拼音前面的字母
                    String previewStr = (i - 1) >= 0
                            ? activity.cityAdapter.getAlpha(activity.cities.get(i - 1).getPinyin()) : " "; //上一个数据拼音前面的字母
                    if (!previewStr.equals(currentStr)) { //不一样，插入一个
                        String name = activity.cityAdapter.getAlpha(activity.cities.get(i).getPinyin()); //需要排序的的字母，和index对应，记录位置
                        activity.letterPositions.put(name, i);
                    }
                }
            }
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent ev) {
        // When the base class does not handle back, the activity finishes with a slide-out
        // animation; true is returned either way, so the event is consumed.
        boolean handle = super.handleBackPressed(ev);
        if (!handle) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }

        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel the loading task if it is still running
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle does not clear the flag, so it stays set until a letter-bar jump.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            userScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!userScrolling) {
            return;
        }

        if (overlayEnabled) {
            // firstVisibleItem indexes cities directly, because the list and the adapter hold the
            // same rows.
            String city = cities.get(firstVisibleItem).getName();
            String ch = cities.get(firstVisibleItem).getPinyin();
            String pinyin = ch;
            String headerLetter = "";

            // Overlay text logic
            if (firstVisibleItem >= DEFAULT_POSITION + 1) {
                char[] chars = pinyin.toCharArray();

                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

                for (int i = 0; i < chars.length; i++) {
                    // If it is Chinese character
                    if (chars[i] > 128) {
                        try {
                            headerLetter += PinyinHelper.toHanyuPinyinStringArray(chars[i],
                                    format)[0].charAt(0);
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                    } else { //如果它是英文
                        headerLetter += chars[i];
                    }
                }
                // Only the first character is kept, in upper case.
                city = headerLetter.substring(0, 1).toUpperCase();
            }

            // Text made only of Latin letters is shown at size 40; anything else, such as a
            // Chinese city name, is shown at 20.
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(city).matches()) {
                overlayText.setTextSize(40);
            } else {
                overlayText.setTextSize(20);
            }

            overlayText.setText(city);
            overlayText.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting restarts the one-second timer, so rapid
            // scrolls keep the overlay up until a second after the last one.
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.a3;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Cleared so the scroll caused by setSelection does not replace the letter in the overlay.
        userScrolling = false;
        // A letter with no city is ignored, with no jump and no overlay.
        if (letterPositions.get(letter) != null) {
            int position = letterPositions.get(letter);
            cityList.setSelection(position);

            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(letter).matches()) {
                overlayText.setTextSize(40);
            } else {
                overlayText.setTextSize(20);
            }

            overlayText.setText(letter);
            overlayText.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1000);
        }
    }

    public class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            // Uses GONE, while creation used INVISIBLE; both hide the overlay.
            overlayText.setVisibility(View.GONE);
        }
    }

}
