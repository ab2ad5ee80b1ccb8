/*
 * The theme settings screen shows stored themes in a three-column grid. In normal mode, tapping a
 * theme saves it as the current theme, broadcasts the change and restyles the screen. In edit
 * mode, taps tick deletable themes into mSelectedThemes, and the delete button removes them from
 * the store and the grid. Setup runs in onActivityCreated in a fixed order: views, listeners,
 * data, adapter, theme. The night flag comes from the arguments set by newInstance.
 */
package com.calnevia.browser.settings.theme;

import compat.ColorResolver;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.browser.plus.R;

import java.util.ArrayList;
import java.util.List;

import app.container.AppContainer;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

/**
 * 主题设置
 */
public class ThemeFragment extends Fragment implements View.OnClickListener {


	public Button mLocalPhotosView;
	public Button mEditView;
	public Button mDeleteView;
	public Button mCancelView;
	public View mBottomBar;
	public View mEditLayout;
	public View mNormalLayout;
	
	/**
	 * Filled by loadData and handed to the adapter. Item positions index into this list.
	 */
	public ArrayList<ThemeInfo> mThemes;
	/**
	 * Themes ticked in edit mode. Its size drives the delete button label, and each mode switch
	 * clears it.
	 */
	public ArrayList<ThemeInfo> mSelectedThemes = new ArrayList<>();
	public RecyclerView mRecyclerView;
	public ThemeAdapter mAdapter;
	/**
	 * Name of the applied theme, compared with a tapped theme's name to skip re-applying it.
	 */
	public String mCurrentTheme;

	public Context mContext;
	public View mRootView;
	/**
	 * Decides whether an item tap toggles selection or applies the theme.
	 */
	public boolean mEditMode;
	public boolean mNight;

	private void setClickListeners() {
		mCancelView.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mLocalPhotosView.setOnClickListener(this);
		mDeleteView.setOnClickListener(this);
	}

	private void initRecyclerView() {
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		mRecyclerView.setHasFixedSize(true);
		mAdapter = new ThemeAdapter(this, R.layout.item_theme);
		// mThemes must already be loaded, which is why loadData runs before this method.
		mAdapter.setNewData(mThemes);
		mAdapter.bindToRecyclerView(mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		
		// Both listeners route into the private handlers below, which check bounds before indexing
		// mThemes.
		mAdapter.setOnItemClickListener((adapter, view, position) ->
			onItemClick(adapter, view, position)
		);
		mAdapter.setOnItemChildClickListener((adapter, view, position) ->
			onItemChildClick(adapter, view, position)
		);
	}

	private void loadData() {
		mThemes = AppContainer.getInstance().getTheme().getThemes();
		mCurrentTheme = AppContainer.getInstance().getSettings().getTheme();
	}

	private void findViews() {
		mRecyclerView = mRootView.findViewById(android.R.id.list);
		mBottomBar = mRootView.findViewById(R.id.bottombar);
		// The edit and normal button rows share the bottom bar. setEditMode shows exactly one of
		// them.
		mEditLayout = mBottomBar.findViewById(R.id.bookmark_edit_layout);
		mDeleteView = mEditLayout.findViewById(R.id.delete);
		mCancelView = mEditLayout.findViewById(R.id.cancel);
		mNormalLayout = mBottomBar.findViewById(R.id.bookmark_normal_layout);
		mLocalPhotosView = mNormalLayout.findViewById(R.id.local_photos);
		mEditView = mNormalLayout.findViewById(R.id.edit);
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		try {
			// Ignores positions outside the list, for example -1 from a stale view holder.
			if (position < 0 || position >= mThemes.size())
				return;
			ThemeInfo theme = mThemes.get(position);

			if (mEditMode) {
				// Themes that cannot be deleted do not react to taps in edit mode.
				if (theme.getDeleteAble()) {
					// Flips the checkbox from its current state. An unchecked item becomes checked
					// and is added, so the count goes from 0 to 1 and delete becomes enabled.
					AppCompatCheckBox checkBox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox);
					boolean check = checkBox.isChecked();
					checkBox.setChecked(!check);
					theme.setSelected(!check);
					if (!check) {
						mSelectedThemes.add(theme);
					}
					else {
						mSelectedThemes.remove(theme);
					}
					updateDeleteButton(mSelectedThemes.size());
				}
			}
			else {
				String name = theme.getName();
				// Tapping the already-current theme, or one with no name, does nothing.
				if (name != null && !name.equals(mCurrentTheme)) {
					AppContainer.getInstance().getSettings().setTheme(name);
					mCurrentTheme = name;
					mAdapter.notifyDataSetChanged();

					// Tells other listeners on the main-thread dispatcher that the theme changed.
					MainThreadDispatcher.getInstance().post(new TaggedMessage(264));

					// This must run after setTheme. The day branch reads the current
					// theme back from the container.
					applyTheme(false);
					ThemeActivity activity = (ThemeActivity) getActivity();
					if (activity != null) {
						activity.applyNightMode(false, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Unlike onItemClick, this takes the checkbox's current state as the new selection and does
	 * not flip it.
	 */
	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		try {
			if (position < 0 || position >= mThemes.size()) {
				return;
			}
			ThemeInfo theme = mThemes.get(position);
			if (!theme.getDeleteAble()) {
				return;
			}
			AppCompatCheckBox checkBox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox);
			boolean check = checkBox.isChecked();

			theme.setSelected(check);
			if (check) {
				mSelectedThemes.add(theme);
			}
			else {
				mSelectedThemes.remove(theme);
			}
			updateDeleteButton(mSelectedThemes.size());
		} catch (Exception e) {
		}
	}


	/**
	 * The flag is stored under "night" and read back in onCreate.
	 */
	public static ThemeFragment newInstance(boolean night) {
		Bundle args = new Bundle();
		args.putBoolean("night", night);
		ThemeFragment fragment = new ThemeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Night mode uses fixed night resources. Day mode asks the container for the current theme: no
	 * theme, the default theme or a user-added one gets the plain background, and any other theme
	 * paints its own drawable and bottom bar colour.
	 */
	private void applyTheme(boolean night) {
		if (night) {
			mRootView.setBackgroundResource(R.color.content_bg_night);
			mBottomBar.setBackgroundResource(R.drawable.bottombar_bg_night);
			int textColor = ColorResolver.getColor(mContext,R.color.default_text_color_night);
			mLocalPhotosView.setTextColor(textColor);
			mEditView.setTextColor(textColor);

			ColorStateList csl = ColorResolver.getColorStateList(mContext,R.color.selector_color_text_default_night);
			mCancelView.setTextColor(csl);
			mDeleteView.setTextColor(csl);
		}
		else {
			ThemeInfo theme = AppContainer.getInstance().getTheme().getCurrentTheme();
			if (theme == null || theme.isDefault()||theme.getUserAdd()) {
				mRootView.setBackgroundResource(R.color.white_eaeaea);
				mBottomBar.setBackgroundResource(R.drawable.bottombar_bg);
			}
			else {
				mBottomBar.setBackgroundColor(theme.getBottomlbarColor());
				mRootView.setBackground(theme.getThemeDrawable(getContext()));
			}
		}
	}

	/**
	 * Formats the count into the label, for example 2 gives the delete text with 2. The button is
	 * disabled at 0.
	 */
	private void updateDeleteButton(int count) {
		String format = getResources().getString(R.string.bookmark_delete);
		String text = String.format(format, count);
		mDeleteView.setText(text);
		mDeleteView.setEnabled(count > 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getContext();
		findViews();
		setClickListeners();
		loadData();
		initRecyclerView();
		applyTheme(mNight);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Works only after onActivityCreated has created mAdapter.
	 */
	public void addTheme(ThemeInfo theme) {
		mAdapter.addData(theme);
	}

	/**
	 * Both branches clear the selection and reset the label to 0. Leaving also clears the selected
	 * flag on every theme, and the host ThemeActivity, if attached, gets false on entering and
	 * true on leaving.
	 */
	public void setEditMode(boolean editMode) {
		if (editMode) {
			mEditLayout.setVisibility(View.VISIBLE);
			mNormalLayout.setVisibility(View.GONE);
			mEditMode = true;
			mAdapter.notifyDataSetChanged();
			mSelectedThemes.clear();
			updateDeleteButton(0);

			ThemeActivity activity = (ThemeActivity) getActivity();
			if (activity != null) {
				activity.setToolbarEditMode(false);
			}
		} else {
			mEditLayout.setVisibility(View.GONE);
			mNormalLayout.setVisibility(View.VISIBLE);
			mEditMode = false;
			mAdapter.notifyDataSetChanged();
			mSelectedThemes.clear();
			updateDeleteButton(0);

			List<ThemeInfo> themes = mAdapter.getData();
			for (ThemeInfo theme : themes) {
				theme.setSelected(false);
			}

			ThemeActivity activity = (ThemeActivity) getActivity();
			if (activity != null) {
				activity.setToolbarEditMode(true);
			}
		}
	}

	public String getCurrentTheme() {
		return mCurrentTheme;
	}


	/**
	 * Return whether the fragment is in edit mode.
	 */
	public boolean isEditMode() {
		return mEditMode;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, mNight stays false, so day styling is used.
		if (getArguments() != null) {
			mNight = getArguments().getBoolean("night", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation. It is detached from its old parent first,
		// because Android rejects adding a view that already has a parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_theme, container, false);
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
	public void onClick(View view) {
		if (view == mEditView) {
			setEditMode(true);
		}
		else if (view == mDeleteView) {
			try {
				List<ThemeInfo> themes = mAdapter.getData();
				// Deletes from the store, then removes the themes from the adapter's list, and
				// only then calls setEditMode. That call clears mSelectedThemes, so it must come
				// after the list has been used.
				AppContainer.getInstance().getTheme().deleteThemes(mSelectedThemes);
				for (ThemeInfo theme : mSelectedThemes) {
					themes.remove(theme);
				}
				mAdapter.notifyDataSetChanged();
				setEditMode(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (view == mCancelView) {
			setEditMode(false);
		}
		else if (view == mLocalPhotosView) {
			// The picker result goes to the host activity, not to this fragment.
			ImageUtils.pickImage(getActivity());
		}
	}
}
