/*
 * Settings screen that inflates its layout, binds the toolbar and menu rows through ButterKnife,
 * and requests a popup ad. It then hides or shows the premium, community, YouTube, shopping and
 * more-apps rows from a stored VIP flag and values in ConfigManager. Clicks reach the handler
 * methods below through the bindings set up by ButterKnife.bind. Every handler delegates to
 * MenuActionUtil for the current activity. bind must follow setContentView, because toolbar and
 * collapsingToolbar stay null until it runs.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.ads.PopupAdsListener;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.config.fb.Fanpage;
import com.dornedor.revengers.sticker.config.youtube.Youtube;
import com.dornedor.revengers.sticker.util.MenuActionUtil;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.collapse_toolbar)
    public CollapsingToolbarLayout collapsingToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView so the binder can find the rows, and before toolbar is
        // used on the next line.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both callbacks are empty, so closing the ad or failing to show it changes nothing on
        // this screen.
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });

        // This only hides the row. When the flag is false, the row keeps the visibility the layout
        // gives it.
        if(SharedPreferenceUtil.getInstance().getBoolean("vip")){
            findViewById(R.id.menu_action_premium).setVisibility(View.GONE);
        }

        collapsingToolbar.setTitle("Settings");

        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        // A missing Fanpage config hides the row just as a disabled one does.
        if (fanpage != null && fanpage.isEnable()) {
            findViewById(R.id.menu_fb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_fb).setVisibility(View.GONE);
        }

        Youtube youtube = ConfigManager.getInstance().getYoutube();
        if (youtube != null && youtube.isEnable()) {
            findViewById(R.id.menu_ytb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_ytb).setVisibility(View.GONE);
        }

        String teechipUrl = ConfigManager.getInstance().getTeechipUrl();
        // A null or zero-length URL hides the shopping row; any non-empty value shows it.
        if (teechipUrl != null && teechipUrl.length() > 0) {
            findViewById(R.id.menu_shopping).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_shopping).setVisibility(View.GONE);
        }

        // The row is shown when the list has at least one entry.
        if (ConfigManager.getInstance().getMoreApp().size() > 0) {
            findViewById(R.id.menu_more_app).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_more_app).setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick(R.id.menu_action_share)
    public void share() {
        // Each handler builds its MenuActionUtil from this activity, so the action runs in the
        // settings screen's context.
        MenuActionUtil.getInstance(this).share();
    }

    @OnClick(R.id.menu_action_rate)
    public void rate() {
        MenuActionUtil.getInstance(this).rate();
    }

    @OnClick(R.id.menu_more_app)
    public void moreapp() {
        MenuActionUtil.getInstance(this).moreApp();
    }

    @OnClick(R.id.menu_fb)
    public void commnunity() {
        // Opens the community page through MenuActionUtil.fb. The row is reachable only when the
        // Fanpage config was enabled in onCreate.
        MenuActionUtil.getInstance(this).fb();
    }

    @OnClick(R.id.menu_ytb)
    public void youtube() {
        MenuActionUtil.getInstance(this).ytb();
    }

    @OnClick(R.id.menu_shopping)
    public void shopping() {
        MenuActionUtil.getInstance(this).shopping();
    }

    @OnClick(R.id.menu_action_privacy)
    public void privacy() {
        MenuActionUtil.getInstance(this).privacyPolicy();
    }

    @OnClick(R.id.menu_action_request_shimeji)
    public void requestStickers() {
        MenuActionUtil.getInstance(this).requestSticker();
    }

    @OnClick(R.id.menu_action_about)
    public void about() {
        MenuActionUtil.getInstance(this).about(this);
    }

    @OnClick(R.id.menu_action_premium)
    public void premium() {
        // The premium row can be tapped only when the vip flag was false in onCreate.
        MenuActionUtil.getInstance(this).premium();
    }
}
