/*
 * Shows the tai chi course list. onCreate builds the presenter, onCreateView sets up the recycler
 * view and asks the presenter for the config, and the result comes back through updateList, which
 * stores the list and toggles the empty view. Tapping an item opens CourseDetailActivity with that
 * item as an extra. SportFragment reads configList and recyclerView to decide when to reload.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.running.model.TaiChiConfigModel;
import com.dalbevio.smartwear.running.widget.TaiChiRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;
import core.kit.app.sport.listener.RefreshClickListener;
import core.kit.app.sport.mvp.taichi.TaiChiView;
import core.kit.app.sport.mvp.taichi.TaiChiPresenter;

import java.util.List;

/**
 * 太极课程列表
 */
public class TaiChiFragment extends BaseFragment implements TaiChiView, BaseRecyclerView.OnItemClickListener
{
	public TaiChiPresenter presenter;
	
	public TaiChiRecyclerView recyclerView;
	
	/**
	 * Null or empty while nothing is loaded; SportFragment reloads when it is empty and
	 * recyclerView exists.
	 */
	public List<TaiChiConfigModel.XingTaiChiDTOListBean> configList;

	public View emptyView;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		presenter = new TaiChiPresenter(getContext(), this);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.d4, null);
		//精选列表
		recyclerView = view.findViewById(R.id.uv);
		emptyView = view.findViewById(R.id.os);
		//设置条目布局
		recyclerView.setItemView(R.layout.cs);
		recyclerView.setOnItemClickListener(this);
		//topMargin
		FrameLayout.LayoutParams rvParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
		// The top margin is 98 density units converted to pixels, e.g. 294px at density 3.0.
		rvParams.topMargin = (int) (ScreenUtils.getDensity() * 98.0F);
		//初始化精选数据
		presenter.loadConfig();
		
		//刷新按钮
		FsTextView textRefresh = view.findViewById(com.dalbevio.smarthealth.R.id.text_refresh);
		textRefresh.setCustomizeClickListener(new RefreshClickListener(this));
		
		return view;
	}
	
	/**
	 * A null model clears the list and shows the empty view without touching the adapter.
	 * Otherwise the adapter gets the model's list, and the empty view shows only when that list is
	 * null or empty.
	 */
	public void updateList(TaiChiConfigModel model)
	{
		if (model == null)
		{
			configList = null;
			this.emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			//设置太极数据源
			configList = model.getXingTaiChiDTOList();
			recyclerView.setAdapter(model.getXingTaiChiDTOList());
			if (configList == null || configList.isEmpty())
			{
				this.emptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(View view, Object data, int position) 
	{
		// The click data is cast to the list bean type, so any other item type would throw
		// ClassCastException.
		openDetail((TaiChiConfigModel.XingTaiChiDTOListBean) data);
	}

	public void openDetail(TaiChiConfigModel.XingTaiChiDTOListBean taiChiConfigModel)
	{
		Context context = getContext();
		Intent intent = new Intent(context, CourseDetailActivity.class);
		intent.putExtra("key_taichi_detail", taiChiConfigModel);
		AppSettingsNavigator.startActivity(context, intent, 0);
	}
}
