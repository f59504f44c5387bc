/*
 * Main screen that lists sticker packs from DBProxy in a RecyclerView, with a search box that
 * filters them and toolbar buttons whose visibility comes from ConfigManager. onCreate binds the
 * views, shows the banner ad, registers with DataFetchObservable and may show an update dialog;
 * onResume rebuilds the list each time the screen returns. update moves its work to the UI thread:
 * a String argument refreshes one pack, and anything else rebuilds the whole list. onDestroy
 * removes the observer that onCreate added.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.config.fb.Fanpage;
import com.dornedor.revengers.sticker.config.update.UpdateModel;
import com.dornedor.revengers.sticker.config.youtube.Youtube;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.observable.DataFetchObservable;
import com.dornedor.revengers.sticker.ui.adapter.StickerPackListAdapter;
import com.dornedor.revengers.sticker.ui.dialog.AppUpdateNotiDialog;
import com.dornedor.revengers.sticker.util.AppInfoUtil;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.MenuActionUtil;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StickerPackListActivity extends AddStickerPackActivity implements Observer {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	@BindView(R.id.toolbar) public Toolbar mToolbar;
	@BindView(R.id.sticker_pack_list) public RecyclerView packRecyclerView;
	@BindView(R.id.search_view) public SearchView searchView;

	/**
	 * Last text typed into the search box, kept so that a rebuilt adapter can apply it again; zero
	 * length means no filter.
	 */
	private String mQueryString = "";
	private StickerPackListAdapter mStickerPackAdapter;

	private LinearLayout menuPrivacy, menuAbout, menuRate, menuMoreApp, menuRequestSticker, menuDisableAds, menuShare;

	/**
	 * Builds a new adapter from DBProxy on every call, filtered by the query in the search box.
	 * This is the only place mStickerPackAdapter is assigned, and the other handlers depend on it
	 * having run at least once.
	 */
	private void showStickerPackList() {
		ArrayList<MyPack> myPacks = DBProxy.getInstance().getPackList();
		// The listener turns a row's add button into the inherited addStickerPackToWhatsApp call,
		// and a row tap into the details screen, passing the pack id and its list position.
		mStickerPackAdapter = new StickerPackListAdapter(myPacks, new StickerPackListAdapter.OnClickedListener() {
			@Override
			public void onAddButtonClicked(MyPack myPack) {
				addStickerPackToWhatsApp(myPack.getPackIdentify(), myPack.getStickerPack().name);
			}

			@Override
			public void onItemClick(MyPack myPack, int position) {
				Intent intent = new Intent(mContext, StickerPackDetailsActivity.class);
				intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_IDENTIFY, myPack.getPackIdentify());
				intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_POSITION, position);
				startActivity(intent);
			}
		});
		packRecyclerView.setAdapter(mStickerPackAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		packRecyclerView.setLayoutManager(linearLayoutManager);
		// Reapplies the current query: after typing "cat", leaving and returning, the new adapter
		// is narrowed to "cat" again instead of showing every pack.
		if (mQueryString.length() > 0) mStickerPackAdapter.getFilter().filter(mQueryString);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code ADD_PACK with RESULT_OK triggers a refresh; other results and
		// cancellations leave the list as it is.
		if (requestCode == ADD_PACK && resultCode == Activity.RESULT_OK) {
			LogUtil.d(TAG, "onActivityResult refresh");
			// This redraws rows from the adapter's current data without reloading the list from
			// DBProxy.
			mStickerPackAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * These three handlers are attached by the view binder and only delegate to MenuActionUtil;
	 * their buttons may be hidden in onCreate depending on config.
	 */
	@OnClick(R.id.btn_fb_like)
	public void onBtnFacebookClick() {
		MenuActionUtil.getInstance(mContext).fb();
	}

	@OnClick(R.id.btn_youtube)
	public void onBtnYoutubeClick() {
		MenuActionUtil.getInstance(mContext).ytb();
	}

	@OnClick(R.id.btn_shopping)
	public void onBtnShoppingClick() {
		MenuActionUtil.getInstance(mContext).shopping();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_pack_list);
		mContext = this;
		// Binding must follow setContentView because the binder searches the inflated layout;
		// before this, mToolbar, packRecyclerView and searchView are null.
		ButterKnife.bind(this);
		OneSignal.promptForPushNotifications();

		AdView publisherAdView = findViewById(R.id.publisherAdView);
		AdsManager.getInstance().showBanner(publisherAdView);

		// Paired with deleteObserver in onDestroy; without that removal, the shared observable
		// would keep this activity alive and keep calling update on it.
		DataFetchObservable.getInstance().addObserver(this);

		UpdateModel update = ConfigManager.getInstance().getUpdate();
		// The dialog appears only when the config exists, is enabled and names a higher version
		// code: installed 5 against config 6 shows it, but 6 against 6 does not.
		if (update != null && update.isEnable() && AppInfoUtil.getVersionCode(this)<update.getVersionCode()) {
			new AppUpdateNotiDialog(update, new AppUpdateNotiDialog.Listener() {
				@Override
				public void OnUpdateNow() {
					MenuActionUtil.getInstance(mContext).rate();
				}
			}).show(getSupportFragmentManager(),"update");
		}

		// Each optional button is shown only when its config entry exists and is enabled; a null
		// entry hides it.
		Youtube ytb = ConfigManager.getInstance().getYoutube();
		if (ytb != null && ytb.isEnable()) {
			findViewById(R.id.btn_youtube).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_youtube).setVisibility(View.GONE);
		}

		Fanpage fanpage = ConfigManager.getInstance().getFanpage();
		if (fanpage != null && fanpage.isEnable()) {
			findViewById(R.id.btn_fb_like).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_fb_like).setVisibility(View.GONE);
		}

		// The shopping button depends on a URL of nonzero length rather than an enable flag; a
		// null URL hides it.
		String teechip = ConfigManager.getInstance().getTeechipUrl();
		if(teechip!=null && teechip.length()>0) {
			findViewById(R.id.btn_shopping).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_shopping).setVisibility(View.GONE);
		}

		// Keeps the search field expanded instead of collapsed to an icon.
		searchView.setIconifiedByDefault(false);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchView.requestFocus();
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String s) {
				// The query is stored first so that both the delayed filter and a later list
				// rebuild use the newest text.
				mQueryString = s;
				// filter with the latest query after a short delay
				Handler handler = new Handler();
				handler.removeCallbacksAndMessages(null);
				// Runs 400 ms later on this thread's looper and reads mQueryString at that moment
				// rather than s, so it filters with whatever was typed last.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mStickerPackAdapter.getFilter().filter(mQueryString);
					}
				}, 400);
				LogUtil.d(TAG, "onQueryTextChange: " + s);
				// Returning false leaves SearchView's default handling in place.
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submit filters at once with the submitted text, without the delay used while
				// typing.
				mStickerPackAdapter.getFilter().filter(query);
				LogUtil.d(TAG, "onQueryTextSubmit: " + query);
				return false;
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DataFetchObservable.getInstance().deleteObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up pack changes made while another screen was in front.
		showStickerPackList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick(R.id.btn_menu)
	public void startSetting() {
		startActivity(new Intent(this, SettingActivity.class));
	}

	@Override
	public void update(Observable observable, Object o) {
		LogUtil.d(TAG, "update");
		// Adapter and RecyclerView changes must run on the main thread, and update runs on
		// whichever thread notifies the observable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A String names one pack to refresh; null or any other type falls through to a
				// full rebuild from DBProxy.
				if (o instanceof String && o!=null) {
					mStickerPackAdapter.notifyItemPackChanged((String) o);
				} else {
					showStickerPackList();
				}
			}
		});
	}

}
