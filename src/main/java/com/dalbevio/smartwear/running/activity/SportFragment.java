/*
 * Runs the sport home screen: a title pager and a content pager of sport fragments moved in step,
 * a rider icon, a guide dialog and a one-time notification permission prompt. onCreate restores
 * the last run type from preferences and registers for EventBus events. onCreateView wires the
 * views and starts location. The title page callback stops the previous sport page, resumes the
 * new one and saves its run type under key_sport_select_tab, while onTitleChanged and
 * selectRunType move the pagers from a JSON request. Hiding resets the selection and posts a
 * sticky placeholder weather event; showing opens the guide or checks notification permission,
 * then restarts location.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocationClient;
import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.smartwear.running.model.WeatherModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.SportContentPagerAdapter;
import com.dalbevio.smartwear.running.widget.SportTitlePagerAdapter;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.framework.util.PreferenceHelper;
import core.kit.app.sport.listener.RiderIconClickConsumer;
import core.kit.app.sport.listener.TitleLayoutListener;
import core.kit.app.sport.listener.SportLocationListener;
import core.kit.app.sport.listener.CloseClickListener;
import lib.kit.app.running.bus.event.WeatherEvent;
import core.kit.app.sport.event.weather.WeatherRefreshEvent;
import lib.kit.app.running.presenter.SportView;
import lib.kit.app.running.presenter.SportPresenter;
import lib.kit.app.running.dialog.DialogHelper;
import core.kit.app.sport.dialog.GuideDialog;
import app.core.feature.launch.main.TabFragmentManager;
import lib.core.app.util.AppStatusChecker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 运动首页
 */
public class SportFragment extends BaseFragment implements SportView
{
	public static final int ZERO_INDEX = 0;
	
	public ViewPager2 titlePager;
	
	/**
	 * Created lazily by startLocation and reused on every later call; onDestroyView calls its
	 * onDestroy.
	 */
	public AMapLocationClient locationClient;
	
	/**
	 * 运动类型
	 */
	public int runType = RunningType.OUTDOOR.getCode();
	
	/**
	 * Built once by checkNotificationPermission and kept, so a later call reuses the same dialog
	 * instead of building another.
	 */
	public DialogHelper notificationDialog;
	
	/**
	 * 为true时隐藏关闭按钮
	 */
	public boolean showRiderIcon = true;
	
	/**
	 * 引导对话框
	 */
	public GuideDialog guideDialog;
	
	/**
	 * 当前位置
	 */
	public int currentPosition = 0;
	
	/**
	 * Paired with titlePager: the selection code moves both pagers to the same index, and its
	 * adapter is cast to SportContentPagerAdapter throughout.
	 */
	public ViewPager2 contentPager;
	
	/**
	 * 小骑图标
	 */
	public ImageView riderIcon;
	
	public SportPresenter presenter;
	
	/**
	 * 运动配置code和index对应关系
	 */
	public Map<String, Integer> configCodeIndex;
	
	/**
	 * Returns a clone of args, or a new Bundle when args is null, so the caller's Bundle is not
	 * changed by the put; the run type code goes under running_type only when runLogo is non-null.
	 */
	public static Bundle newArguments(SportFragment fragment, Bundle args, RunningType runLogo)
	{
		if (args == null)
		{
			args = new Bundle();
		}
		else
		{
			args = (Bundle) args.clone();
		}
		
		if (runLogo != null)
		{
			args.putInt("running_type", runLogo.getCode());
		}
		
		return args;
	}
	
	/**
	 * Passed to resumeSport when a page is selected; set to an empty string whenever this fragment
	 * is hidden.
	 */
	public String currentTitle;
	
	/**
	 * Forwards visibility to the content page at the current index; a null adapter or an index
	 * past the fragment list throws, and that is caught and only printed.
	 */
	@Override
	public void onVisibilityChanged(boolean isVisibleToUser)
	{
		try
		{
			((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(contentPager.getCurrentItem()).onVisibilityChanged(isVisibleToUser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Creating it here lets the non-null check in onHiddenChanged reach the guide branch;
		// showGuide replaces it with a new instance on each call.
		guideDialog = new GuideDialog(getContext());
		//初始化presenter
		presenter = new SportPresenter(getActivity(), this);
		//获取上次保存的tab
		PreferenceHelper.getInstance();
		// Restores the tab saved by the title page callback; UNKNOWN's code is used when nothing
		// has been saved yet.
		runType = PreferenceHelper.Holder.instance.preferences.getInt("key_sport_select_tab", RunningType.UNKNOWN.getCode());
		// Registered here and unregistered in onDestroyView; while registered, onEventWeather2
		// gets WeatherRefreshEvent on the main thread.
		EventBus.getDefault().register(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.d3, null);
		
		titlePager = view.findViewById(R.id.a9_);
		contentPager = view.findViewById(R.id.a9w);
		//小骑图标
		riderIcon = view.findViewById(R.id.n9);
		
		//添加状态栏高度布局
		RelativeLayout titleLayout = view.findViewById(R.id.w5);
		// The cast requires FrameLayout params; the top margin grows by the status bar height,
		// e.g. a 24px margin with a 72px status bar becomes 96px.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
		layoutParams.topMargin += ScreenHelper.getInstance().getStatusBarHeight(getContext());
		
		// Only the first rider icon click in each second reaches RiderIconClickConsumer, so a
		// quick double tap acts once.
		AppStatusChecker.clicks(riderIcon).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new RiderIconClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
		ImageView btnClose = view.findViewById(R.id.di);
		// When showRiderIcon is true the close button is hidden and gets no listener; when false
		// it stays visible and closes through CloseClickListener.
		if (showRiderIcon)
		{
			btnClose.setVisibility(View.GONE);
		}
		else
		{
			btnClose.setOnClickListener(new CloseClickListener(this));
		}
		
		// TitleLayoutListener gets this fragment and is called on every global layout pass of the
		// title pager.
		titlePager.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this));
		
		//开启位置定位
		startLocation();
		
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// A null fragment list returns early, which also skips the hide and show handling below,
		// including the weather post and the guide check.
		if (((SportContentPagerAdapter) contentPager.getAdapter()).fragments == null)
		{
			return;
		}
		// Only when the current index is inside the list: the current page is told first, then the
		// first RunningFragment found in the list.
		if (((SportContentPagerAdapter) contentPager.getAdapter()).fragments.size() > contentPager.getCurrentItem())
		{
			((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(contentPager.getCurrentItem()).onHiddenChanged(hidden);
			List<BaseFragment> fragments = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments;
			if (fragments != null && !fragments.isEmpty())
			{
				for (int i = 0; i < fragments.size(); i++)
				{
					if (fragments.get(i) instanceof RunningFragment)
					{
						fragments.get(i).onHiddenChanged(hidden);
						break;
					}
				}
			}
		}
		if (hidden)
		{
			// Cleared so the next resumeSport call gets an empty title.
			currentTitle = "";
			if (contentPager != null && contentPager.getAdapter() != null)
			{
				if (contentPager.getAdapter() instanceof SportContentPagerAdapter)
				{
					//设置选中人为""
					List<BaseFragment> fragments = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments;
					if (fragments != null && !fragments.isEmpty())
					{
						// Only the first page's selected person is reset, and only when that page
						// is a BaseSportFragment.
						BaseFragment fragment = fragments.get(0);
						if (fragment instanceof BaseSportFragment)
						{
							((BaseSportFragment) fragment).selectedPersonId = "";
						}
					}
				}
			}
			if (guideDialog != null && guideDialog.isShowing())
			{
				guideDialog.dismiss();
			}
			// Posting it sticky keeps this placeholder as the latest WeatherEvent, so a subscriber
			// that registers later still receives it.
			WeatherModel weatherModel = new WeatherModel();
			weatherModel.setSuccess(true);
			weatherModel.setIsShow("-1");
			weatherModel.setContent("暂无法获取未来精准天气，请查看首页天气预报");
			EventBus.getDefault().postSticky(new WeatherEvent(weatherModel));
		}
		else
		{
			if (guideDialog != null)
			{
				PreferenceHelper.getInstance();
				// The guide shows only while key_riding_guide is false; once it is true, the
				// notification check runs instead. Nothing here sets that key.
				if (!PreferenceHelper.Holder.instance.preferences.getBoolean("key_riding_guide", false))
				{
					if (titlePager != null)
					{
						if (titlePager.getAdapter() != null)
						{
							//标题列表
							List<String> titles = ((SportTitlePagerAdapter) titlePager.getAdapter()).titles;
							if (titles != null)
							{
								// actively set to true skips showGuide's current-tab check.
								showGuide(titles, true);
							}
						}
					}
				}
				else
				{
					checkNotificationPermission();
				}
			}
			//开启位置定位
			startLocation();
		}
	}
	
	/**
	 * 根据json信息切换选中的运动标签
	 *
	 * @param title json字符串
	 */
	@Override
	public void onTitleChanged(String title)
	{
		try
		{
			// The raw title goes to the current content page before parsing, so that page gets it
			// even when the string is not valid JSON.
			if (contentPager != null && contentPager.getAdapter() != null)
			{
				((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(contentPager.getCurrentItem()).onTitleChanged(title);
			}
			JSONObject jsonObject = new JSONObject(title);
			//获取运动类型
			if (jsonObject.has("runType"))
			{
				// runType is stored before selectRunType moves the content pager to the matching
				// page.
				runType = jsonObject.getInt("runType");
				selectRunType(runType);
			}
			//获取当前选中项配置索引值
			if (jsonObject.has("configIndex"))
			{
				int configIndex = jsonObject.getInt("configIndex");
				// 跳转运动配置Fragment判断
				if (contentPager != null && contentPager.getAdapter() != null)
				{
					// configIndex wins over configCode; an out-of-range index falls back to 0,
					// e.g. configIndex 5 with 3 pages selects page 0.
					if (configIndex < 0 || configIndex > contentPager.getAdapter().getItemCount() - 1)
					{
						configIndex = 0;
					}
					// The title pager animates to the page and the content pager jumps there
					// without animation.
					titlePager.setCurrentItem(configIndex, true);
					contentPager.setCurrentItem(configIndex, false);
				}
			}
			else if (jsonObject.has("configCode"))
			{
				//获取当前选中运动配置code
				String configCode = jsonObject.getString("configCode");
				// 跳转运动配置Fragment判断
				if (contentPager != null && contentPager.getAdapter() != null)
				{
					// An unknown code, or a mapped index at or past the page count, leaves both
					// pagers where they are.
					if (configCodeIndex != null && configCodeIndex.containsKey(configCode))
					{
						if (configCodeIndex.get(configCode) < contentPager.getAdapter().getItemCount())
						{
							titlePager.setCurrentItem(configCodeIndex.get(configCode), true);
							contentPager.setCurrentItem(configCodeIndex.get(configCode), false);
						}
					}
				}
			}
			else
			{
				// With neither config key, the page for the current runType is selected again.
				selectRunType(runType);
			}
			jsonObject.has("personId");
		}
		catch (Exception e)
		{
			// Bad JSON or a failed cast ends handling here, after the title was already forwarded.
			e.printStackTrace();
		}
	}
	
	/**
	 * Selects the first content page matching type, checking each page in turn for a
	 * TaiChiFragment with TAICHI, a CourseFragment with COURSE, or a BaseSportFragment whose
	 * running type code equals type. No match selects page 0; a null adapter, null list or empty
	 * list changes nothing. Only the content pager moves.
	 */
	public final void selectRunType(int type)
	{
		if (contentPager != null && contentPager.getAdapter() != null)
		{
			List<BaseFragment> fragments = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments;
			if (fragments != null && !fragments.isEmpty())
			{
				for (int i = 0; i < fragments.size(); i++)
				{
					//太极
					if ((fragments.get(i) instanceof TaiChiFragment) && type == RunningType.TAICHI.getCode())
					{
						contentPager.setCurrentItem(i, false);
						return;
					}
					//课程
					if ((fragments.get(i) instanceof CourseFragment) && type == RunningType.COURSE.getCode())
					{
						contentPager.setCurrentItem(i, false);
						return;
					}
					//按运动类型匹配
					if ((fragments.get(i) instanceof BaseSportFragment) && type == ((BaseSportFragment) fragments.get(i)).getRunningType().getCode())
					{
						contentPager.setCurrentItem(i, false);
						return;
					}
				}
				//默认选中第一个
				contentPager.setCurrentItem(0, false);
			}
		}
		
	}
	
	/**
	 * 检测app有无通知权限
	 */
	public final void checkNotificationPermission()
	{
		NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getContext());
		boolean notificationEnable = managerCompat.areNotificationsEnabled();
		//如果通知权限没有开启
		if (!notificationEnable)
		{
			PreferenceHelper.getInstance();
			// The prompt appears only when notifications are off and this key is still false; the
			// key is set right after showing, so later calls skip it.
			boolean hasShow = PreferenceHelper.Holder.instance.preferences.getBoolean("key_notification_permission", false);
			//如果有通知权限未开启且没有弹出过提示窗，则弹出一次
			if (!hasShow)
			{
				//如果对话框未创建对话框则创建
				if (notificationDialog == null)
				{
					// The negative button only dismisses; the positive one opens the settings
					// pages below.
					DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(getActivity());
					builder.setTitle(com.dalbevio.smarthealth.R.string.common_dialog_title_def);
					builder.message = "检查到您未打开通知权限，是否前往开启？";
					DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					};
					builder.negativeText = "稍后";
					builder.negativeListener = cancelListener;
					DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							//跳转app通知权限设置页面
							Context context = getContext();
							try
							{
								// Opens the app's notification settings, passing package and uid
								// under both the platform extra keys and the app_package and
								// app_uid keys.
								Intent intent = new Intent();
								intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
								intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
								intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
								intent.putExtra("app_package", context.getPackageName());
								intent.putExtra("app_uid", context.getApplicationInfo().uid);
								context.startActivity(intent);
							}
							catch (Exception e)
							{
								// If that page cannot be started, the app details settings page
								// for this package opens instead.
								e.printStackTrace();
								//失败时跳转应用详情页面
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.fromParts("package", context.getPackageName(), null));
								context.startActivity(intent);
							}
							dialog.dismiss();
						}
					};
					builder.positiveText = "前往开启";
					builder.positiveListener = confirmListener;
					notificationDialog = builder.create();
				}
				if (!notificationDialog.isShowing())
				{
					notificationDialog.show();
				}
				//保存弹出过对话框
				PreferenceHelper.getInstance();
				// Saved as soon as the dialog is shown, whatever the user then picks.
				PreferenceHelper.Holder.instance.editor.putBoolean("key_notification_permission", true).apply();
			}
		}
	}
	
	/**
	 * Builds a new GuideDialog on each call. Its dismiss listener re-enables dialogs on the
	 * current sport page and then runs the notification check, so the permission prompt follows
	 * the guide. The guide shows only when actively is true or the sport tab is the current tab,
	 * and key_riding_guide is still false.
	 */
	public final void showGuide(List<String> titles, boolean actively)
	{
		guideDialog = new GuideDialog(getContext());
		guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				try
				{
					BaseFragment fragment = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(contentPager.getCurrentItem());
					if (fragment instanceof BaseSportFragment)
					{
						((BaseSportFragment) fragment).setDialogSuppressed(false);
					}
				}
				catch (Exception e)
				{
				
				}
				checkNotificationPermission();
			}
		});
		boolean showed = false;
		//主动调用或当前为运动首页时才显示
		if (actively || TabFragmentManager.getCurrentFragment() instanceof SportFragment)
		{
			PreferenceHelper.getInstance();
			if (!PreferenceHelper.Holder.instance.preferences.getBoolean("key_riding_guide", false))
			{
				//创建对话框
				guideDialog.titleAdapter = new SportTitlePagerAdapter(titles);
				guideDialog.setupViews();
				guideDialog.show();
				showed = true;
			}
			if (titlePager != null)
			{
				// The dialog's index follows the title pager even when the guide was not shown
				// this call.
				int index = guideDialog.currentIndex = titlePager.getCurrentItem();
				if (guideDialog.pager != null && guideDialog.pager.getAdapter() != null)
				{
					guideDialog.pager.setCurrentItem(index, false);
				}
			}
		}
		// Dialogs on the current sport page are held back only when the guide was actually shown;
		// the dismiss listener lifts this.
		if (contentPager != null && showed)
		{
			try
			{
				BaseFragment fragment = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(contentPager.getCurrentItem());
				if (fragment instanceof BaseSportFragment)
				{
					((BaseSportFragment) fragment).setDialogSuppressed(true);
				}
			}
			catch (Exception e)
			{
			
			}
		}
	}
	
	public BaseSportFragment.SportSelectionListener titleListener = new BaseSportFragment.SportSelectionListener()
	{
	};
	/**
	 * The rider icon is hidden on TaiChi and Course pages and shown on all others; an index past
	 * the list leaves it unchanged.
	 */
	public ViewPager2.OnPageChangeCallback contentPageCallback = new ViewPager2.OnPageChangeCallback()
	{
		@Override
		public void onPageSelected(int position)
		{
			super.onPageSelected(position);
			contentPager.setCurrentItem(position);
			SportContentPagerAdapter adapter = (SportContentPagerAdapter) contentPager.getAdapter();
			List<BaseFragment> fragments = adapter.fragments;
			if (fragments != null && fragments.size() > position)
			{
				if ((adapter.fragments.get(position) instanceof TaiChiFragment)
						|| (adapter.fragments.get(position) instanceof CourseFragment))
				{
					riderIcon.setVisibility(View.GONE);
				}
				else
				{
					riderIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	public ViewPager2.OnPageChangeCallback titlePageCallback = new ViewPager2.OnPageChangeCallback()
	{
		@Override
		public void onPageSelected(int position)
		{
			super.onPageSelected(position);
			// currentPosition still holds the previous index here, so the old page is stopped
			// before the new one resumes, e.g. moving from 0 to 2 calls stopSport on page 0, then
			// resumeSport on page 2.
			int lastPosition = currentPosition;
			//停止上一个运动项
			try
			{
				// Each step catches its own failure, so a missing or non-sport page does not block
				// the next step.
				BaseFragment fragment = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(lastPosition);
				if (fragment instanceof BaseSportFragment)
				{
					((BaseSportFragment) fragment).stopSport();
				}
			}
			catch (Exception e)
			{
				e.getMessage();
			}
			
			try
			{
				//开启下一个运动项
				BaseFragment fragment = ((SportContentPagerAdapter) contentPager.getAdapter()).fragments.get(position);
				if (fragment instanceof BaseSportFragment)
				{
					runType = ((BaseSportFragment) fragment).getRunningType().getCode();
					PreferenceHelper.getInstance();
					// Saved so onCreate restores this tab next time.
					PreferenceHelper.Holder.instance.editor.putInt("key_sport_select_tab", ((BaseSportFragment) fragment).getRunningType().getCode()).apply();
					((BaseSportFragment) fragment).resumeSport(isHidden(), currentTitle);
				}
			}
			catch (Exception e)
			{
				e.getMessage();
			}
			
			
			titlePager.setCurrentItem(position);
			SportContentPagerAdapter adapter = (SportContentPagerAdapter) contentPager.getAdapter();
			List<BaseFragment> fragments = adapter.fragments;
			if (fragments != null && fragments.size() > position)
			{
				// TaiChi and Course pages save their own run type codes and reload only when their
				// view exists and their data is empty, so going back to a loaded page sends no new
				// request.
				if (adapter.fragments.get(position) instanceof TaiChiFragment)
				{
					runType = RunningType.TAICHI.getCode();
					PreferenceHelper.getInstance();
					PreferenceHelper.Holder.instance.editor.putInt("key_sport_select_tab", RunningType.TAICHI.getCode()).apply();
					//数据为空时重新加载
					TaiChiFragment taiChiFragment = (TaiChiFragment) adapter.fragments.get(position);
					if (taiChiFragment.recyclerView != null)
					{
						if (taiChiFragment.configList == null || taiChiFragment.configList.isEmpty())
						{
							taiChiFragment.presenter.loadConfig();
						}
					}
				}
				else if (adapter.fragments.get(position) instanceof CourseFragment)
				{
					runType = RunningType.COURSE.getCode();
					PreferenceHelper.getInstance();
					PreferenceHelper.Holder.instance.editor.putInt("key_sport_select_tab", RunningType.COURSE.getCode()).apply();
					//刷新课程
					CourseFragment courseFragment = (CourseFragment) adapter.fragments.get(position);
					if (courseFragment.contentLayout != null)
					{
						if (courseFragment.courseIds == null || courseFragment.courseIds.isEmpty())
						{
							courseFragment.presenter.loadContent();
						}
					}
				}
			}
			
			// Updated last, so the next selection stops this page.
			currentPosition = position;
		}
	};
	public BaseSportFragment.BaseSportCallback contentListener = new BaseSportFragment.BaseSportCallback()
	{
	};
	
	@Override
	public void onFragmentHide()
	{
		//再次定位
		startLocation();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (locationClient != null)
		{
			// Releases the client created by startLocation; unregistering below also ends weather
			// refresh delivery.
			locationClient.onDestroy();
		}
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}
	
	/**
	 * Each non-null WeatherRefreshEvent restarts location, whose results go to
	 * SportLocationListener.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWeather2(WeatherRefreshEvent event)
	{
		if (event != null)
		{
			//开启位置定位
			startLocation();
		}
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Builds the client on first use with a SportLocationListener bound to this fragment, then
	 * starts a location request on every call; failures in creation or start are printed and
	 * ignored.
	 */
	public final void startLocation()
	{
		try
		{
			if (locationClient == null)
			{
				locationClient = new AMapLocationClient(getActivity());
				locationClient.setLocationListener(new SportLocationListener(this));
			}
			locationClient.startLocation();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
