/*
 * Fills the sleep tab from a recommendation response. After closing the loading dialog and
 * checking the code, it stores the data and the weekday on the fragment, fills the recommended row
 * and picks a greeting by weekday. It then rebuilds the bottom panel from scratch: first one
 * entrances view, whose four buttons each open a page through the private open helper, then one
 * inflated section per album with its own list and click handlers.
 */
package shared.core.wear.sleep.listener;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrBreathModeActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;
import com.dalbevio.smartwear.sleep.api.entity.GetRecommendData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrMusicRecyclerView;
import com.fuyunhealth.guard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.core.base.util.ScreenUtils;
import app.core.framework.AppSettingsNavigator;
import io.reactivex.functions.Consumer;
import shared.core.base.dialog.LoadingDialogHelper;

/**
 * Shows the day's recommendations on the sleep tab: the greeting's subtitle, the recommended
 * row, and in the bottom panel the entrances of the sleep pages and one row per album, whose
 * "more" opens the whole album.
 */
public class RecommendSuccessConsumer implements Consumer<HttpResponse<GetRecommendData>> {
    public final AsmrFragment fragment;

    public RecommendSuccessConsumer(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(HttpResponse<GetRecommendData> response) {
        // Dismissed before the check so the dialog also closes on the failure path.
        LoadingDialogHelper.dismiss();
        // On a non-200 code or missing data, the earlier content and recommendData stay as they
        // were; only the message is toasted.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(fragment.activity, response.getMsg(), 0);
            return;
        }
        GetRecommendData data = response.getData();
        fragment.recommendData = data;
        // The day of the week is taken in the GMT+8:00 zone whatever the device zone, from 1 for
        // Sunday to 7 for Saturday, as Calendar numbers them.
        fragment.lastRecommendDay = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
        fragment.musicList.setAdapter(data.getMusicData());
        List<String> greetings = data.getGreetings();
        if (greetings != null && !greetings.isEmpty()) {
            // For example, with 3 greetings on a Wednesday (day 4), 4 % 3 = 1 picks the second;
            // with a null or empty list the subtitle keeps its old text.
            fragment.subtitleView.setText(greetings.get(fragment.lastRecommendDay % greetings.size()));
        }
        LinearLayout panel = fragment.bottomPanel;
        // Cleared first so that repeated responses do not stack duplicate entrances and album
        // sections.
        panel.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(fragment.activity);
        View entrances = inflater.inflate(R.layout.asmr_entrances, panel, false);
        open(entrances, R.id.asmr_entrance_white_noise, AsmrWhiteNoiseActivity.class);
        open(entrances, R.id.asmr_entrance_alarm, AsmrAlarmActivity.class);
        open(entrances, R.id.asmr_entrance_breath, AsmrBreathModeActivity.class);
        open(entrances, R.id.asmr_entrance_star, AsmrStarActivity.class);
        panel.addView(entrances);
        // Without album data the panel ends with the entrances only.
        if (data.getAlbumData() == null) {
            return;
        }
        for (GetRecommendData.AlbumItem album : data.getAlbumData()) {
            View section = inflater.inflate(R.layout.asmr_album_item, panel, false);
            ((TextView) section.findViewById(R.id.asmr_album_title)).setText(album.getAlbumTitle());
            // Each lambda captures its own album, so each section's "more" button and list open
            // their own album.
            section.findViewById(R.id.asmr_album_more).setOnClickListener(
                    v -> AsmrAlbumMoreActivity.start(fragment.activity, album.getAlbumId(), album.getAlbumTitle()));
            AsmrMusicRecyclerView list = section.findViewById(R.id.asmr_album_list);
            list.setItemMode(1);
            list.setAdapter(album.getMusicData());
            // The album's list is copied when the item is clicked and passed with the album id,
            // whereas the recommended row passes an empty id.
            list.setOnItemClickListener((view, item, position) -> AsmrPlayActivity.launchActivity(fragment.activity,
                    new ArrayList<>(album.getMusicData()), album.getAlbumTitle(), position, true, album.getAlbumId()));
            panel.addView(section);
        }
    }

    /**
     * Wires one entrance button to start the given page through AppSettingsNavigator with code 1;
     * the id must exist in the entrances layout, or findViewById returns null and the call throws.
     */
    private void open(View entrances, int id, Class<?> page) {
        entrances.findViewById(id).setOnClickListener(
                v -> AppSettingsNavigator.startActivity(fragment.activity, new Intent(fragment.activity, page), 1));
    }
}
