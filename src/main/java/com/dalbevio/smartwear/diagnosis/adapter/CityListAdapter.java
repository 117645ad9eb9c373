/*
 * Binds a list of City objects to a list view in which row 0 is a clickable city entry and each
 * later row shows a city name under optional letter headers. Later rows reuse views through a
 * ViewHolder kept in the view's tag, while row 0 is inflated fresh on each call. A header appears
 * where a row's getAlpha key differs from the row above, so the list must be sorted by pinyin for
 * each letter to head a single group.
 */
package com.dalbevio.smartwear.diagnosis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevio.smartwear.diagnosis.AllCityActivity;
import com.dalbevio.smartwear.diagnosis.model.City;
import com.fuyunhealth.guard.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter {
	private List<City> allCities;
	private Map<String, Integer> letterIndex;
	private Context context;
	private String[] firstLetterArray;
	private final int VIEW_TYPE_COUNT = 2;

	public CityListAdapter(Context mContext, List<City> allCity, Map<String, Integer> mapIndex) {
		this.context = mContext;
		this.allCities = allCity;
		this.letterIndex = mapIndex;
	}

	/**
	 * Returns "#" for null or blank input, the upper-cased first character when it is an ASCII
	 * letter, and "#" for anything else such as a digit or a CJK character; for example "
	 * shanghai" trims to "shanghai" and gives "S".
	 */
	public String getAlpha(String str) {
		String result = null;
		char headChar;

		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		headChar = str.trim().substring(0, 1).charAt(0);
		Pattern p = Pattern.compile("^[A-Za-z]+$");
		Matcher m = p.matcher(headChar + "");
		if (m.matches()) {

			result = (headChar + "").toUpperCase();
		} else {
			result = "#";
		}
		return result;
	}

	@Override
	public int getCount() {
		return allCities.size();
	}

	@Override
	public Object getItem(int position) {
		return allCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is type 0 and later positions are type 1, staying within the two types that
		// VIEW_TYPE_COUNT declares.
		return position >= 1 ? 1 : position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (0 == getItemViewType(position)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dj, null);
			final TextView locationCity = convertView.findViewById(R.id.a6v);
			locationCity.setText(allCities.get(0).getName());
			// The cast requires the adapter's context to be an AllCityActivity; the click returns
			// row 0's name under the "city" key with result code 100.
			locationCity.setOnClickListener(v -> {
				Intent intent = new Intent();
				intent.putExtra("city", allCities.get(0).getName());
				((AllCityActivity) context).setResult(100, intent);
				((AllCityActivity) context).handleBackPressed(null);
			});
		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.di, null);
				holder.letterText = convertView.findViewById(R.id.a6u);
				holder.nameText = convertView.findViewById(R.id.a7_);
				holder.divider = convertView.findViewById(R.id.a9h);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position >= 1) {
				holder.nameText.setText(allCities.get(position).getName());
				String currentStr = getAlpha(allCities.get(position).getPinyin());

				String previewStr = (position - 1) >= 0 ? getAlpha(allCities.get(position - 1).getPinyin()) : " ";
				// Example: "beijing" above "baoding" both give "B", so the header and divider
				// hide; a following "changsha" gives "C" and shows them. Both branches set
				// visibility because a recycled view keeps the previous row's state.
				if (!previewStr.equals(currentStr)) {
					holder.letterText.setVisibility(View.VISIBLE);
					holder.letterText.setText(currentStr);
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.letterText.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				}

			}
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView letterText;
		public View divider;
		public TextView nameText;
	}
}
