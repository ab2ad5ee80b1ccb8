/*
 * Offers web page background colours in a four-column grid. The colours come from a string array
 * resource, and tapping one stores its colour string in the web settings. onCreate reads the night
 * flag and fetches the settings object. onCreateView inflates the root once and reuses it.
 * onActivityCreated finds the list, builds the adapter, fills it with colours and then paints the
 * page background.
 */
package com.calnevia.browser.settings.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnevia.browser.core.impl.settings.IWebSettings;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;

import java.util.ArrayList;
import java.util.List;

import app.component.WebSettingsManager;

import app.container.AppContainer;

public class WebBackgroundFragment extends Fragment {

	/**
	 * Fetched once in onCreate. It receives the tapped colour string.
	 */
	public IWebSettings mSettings;
	public RecyclerView mRecyclerView;
	/**
	 * Holds one item per string in the colour array, in array order.
	 */
	public ArrayList<WebBackgroundAdapter.BackgroundItem> mBackgrounds;
	public WebBackgroundAdapter mAdapter;
	public boolean mNight;
	public View mRootView;

	private void initRecyclerView() {
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
		mRecyclerView.setHasFixedSize(true);

		mAdapter = new WebBackgroundAdapter(R.layout.item_web_background);
		mAdapter.bindToRecyclerView(mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener((adapter, view, position) ->
			onItemClick(adapter, view, position)
		);
	}

	private void loadBackgrounds() {
		// The 8 is only a starting capacity, and the list grows to fit any array length.
		mBackgrounds = new ArrayList<>(8);
		String[] colors = getResources().getStringArray(R.array.web_background_color);
		for (int i = 0; i < colors.length; i++) {
			WebBackgroundAdapter.BackgroundItem item = new WebBackgroundAdapter.BackgroundItem();
			item.color = colors[i];
			mBackgrounds.add(item);
		}
		// mAdapter must already exist, which is why initRecyclerView runs before loadBackgrounds.
		mAdapter.setNewData(mBackgrounds);
	}

	private void initListeners() {

	}

	private void findViews() {
		mRecyclerView = mRootView.findViewById(android.R.id.list);
	}

	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		List<WebBackgroundAdapter.BackgroundItem> backgrounds = adapter.getData();
		// Ignores out-of-range positions, so an empty list or a stale tap changes nothing.
		if (position >= 0 && position < backgrounds.size()) {
			WebBackgroundAdapter.BackgroundItem item = backgrounds.get(position);
			// Stores the colour string as read from resources. The refresh that follows redraws
			// every cell.
			mSettings.setWebPageColor(item.color);
			mAdapter.notifyDataSetChanged();
		}
	}

	public static WebBackgroundFragment newInstance(boolean night) {
		Bundle args = new Bundle();
		args.putBoolean("night", night);
		WebBackgroundFragment fragment = new WebBackgroundFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initListeners();
		initRecyclerView();
		loadBackgrounds();
		applyTheme(mNight);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses the same rule as ThemeFragment: no theme, the default theme or a user-added one gets a
	 * plain light colour, and any other theme gets its drawable.
	 */
	public void applyTheme(boolean night) {
		if (night) {
			mRootView.setBackgroundResource(R.color.content_bg_night);
		}
		else {
			ThemeInfo theme = AppContainer.getInstance().getTheme().getCurrentTheme();
			if (theme == null || theme.isDefault()||theme.getUserAdd()) {
				mRootView.setBackgroundResource(R.color.white_f9f9f9);
			}
			else {
				mRootView.setBackground(theme.getThemeDrawable(getContext()));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mNight = getArguments().getBoolean("night", false);
		}
		mSettings = WebSettingsManager.getInstance().getWebSettings();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the cached root and detaches it from its previous parent so it can be attached
		// again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_background, container, false);
		}
		else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
