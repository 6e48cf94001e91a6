/*
 * Pages through a list of image URLs, one zoomable PhotoView per page, and reports a tap on any
 * image to one listener. The constructor inflates one select_pic view per URL in advance.
 * instantiateItem loads the page's URL into that view's PhotoView and attaches the view.
 * destroyItem detaches the view but keeps it for the next time the page is shown.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jwfy.consortium.R;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class SelectPicAdapter extends PagerAdapter {
    private List<String> mUrl;
    private Context mContext;
    /**
     * Index i holds the page for URL i; it is filled once, so the URL list must not grow after
     * construction, or instantiateItem would index past it.
     */
    private List<View> views = new ArrayList<>();
    private OnClickListener onClickListener;

    public SelectPicAdapter(Context context, List<String> userImg) {
       this.mContext=context;
       this.mUrl=userImg;
       // userImg must be non-null, since size() is called on it here.
       for (int i=0;i<mUrl.size();i++){
           View v = LayoutInflater.from(mContext).inflate(R.layout.select_pic,null);
           views.add(v);
       }
    }

    @Override
    public int getCount() {
        return mUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = views.get(position).findViewById(R.id.photo_view);
        // The image is loaded again each time the page is attached.
        Glide.with(mContext).load(mUrl.get(position)).into(photoView);
        container.addView(views.get(position));
        // The listener is read at tap time, so setOnClickListener can be called after pages exist.
        photoView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (onClickListener!=null){
                    onClickListener.onImageViewClickLister();
                }
            }
        });
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached here; it stays in views and is attached again if the page
        // returns.
        container.removeView(views.get(position));
    }

     public interface OnClickListener{
         void onImageViewClickLister();
     }

     public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
     }

}
