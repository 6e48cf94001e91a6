/*
 * Full-screen guide that pages through three bundled drawables in a banner. When the delegate
 * reports index 2, it stores a marker under "first_login" so the guide is recorded as seen, then
 * moves on to NewLoginActivity.
 */
package com.quavilix.consortium.ui.activity;

import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.banner.BGABanner;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

public class PageActivity extends MyActivity {

    @BindView(R.id.bga_banner)
    BGABanner bgaBanner;

    @Override
    protected int getLayoutId() {
        // The window is made fullscreen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.page_activity;
    }

    @Override
    protected void initView() {
        initBanner();
    }

    private void initBanner() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.sp1);
        list.add(R.drawable.sp2);
        list.add(R.drawable.sp3);
        // Each model is an Integer drawable id from the list. Glide loads it into the page's
        // ImageView, and FitCenter scales it to fit the view without cropping.
        bgaBanner.setAdapter((banner, view, model, position) -> Glide.with(getBaseContext())
                .load(model)
                .apply(new RequestOptions().transforms(new FitCenter()))
                .into(((ImageView) view)));
        bgaBanner.setDelegate((banner, view, model, position) -> {
            // leaving the last guide page marks the guide as seen
            if (position == 2) {
                SharedPreferencesUtils.setParam(getBaseContext(), "first_login", "FRISTER_LOGIN");
                startActivity(NewLoginActivity.class);
                // Finishing here means back from the login screen does not reopen the guide.
                finish();
            }
        });
        bgaBanner.setData(list, new ArrayList<>());

    }

    @Override
    protected void initData() {

    }
}
