/*
 * Shows a list of strings either as one web page or as image thumbnails. When the list holds
 * exactly one entry, that entry is loaded as a URL into a WebView. With two or more entries, each
 * is drawn with Glide into an ImageView. Each bind sets the visibility of both views, so a reused
 * holder can switch between the two modes.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class GoodsDetailImgListAdapter extends MyAdapter<String> {
    public GoodsDetailImgListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.web_view)
        WebView webView;

        public ViewHolder() {
            super(R.layout.goos_img_item);
        }

        @Override
        public void onBindView(int position) {
            if (getData() != null && getData().size() != 0) {
                // The mode is chosen by list size, not by position, so all rows of one list share
                // it; for example, a single-entry list gives one WebView row.
                if (getData().size() == 1) {
                    ivIcon.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    // Pinch zoom is turned off, while the built-in controls are enabled but
                    // hidden, so no zoom buttons are drawn.
                    webView.getSettings().setSupportZoom(false);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);


                    // A wide viewport with overview mode zooms out to fit the page width on
                    // screen, and the single-column layout reflows text to that width.
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.getSettings().setLoadWithOverviewMode(true);


                    // The URL is loaded again on every bind, even when the holder rebinds the same
                    // entry.
                    webView.loadUrl(getData().get(position));
                } else {
                    // With more than one entry the WebView is hidden, and each URL becomes an
                    // image cropped to fill, with 5 pixel rounded corners.
                    ivIcon.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    Glide.with(getContext())
                            .load(getData().get(position))
                            .apply(new RequestOptions()
                                    .transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivIcon);

                }
            }
        }
    }
}
