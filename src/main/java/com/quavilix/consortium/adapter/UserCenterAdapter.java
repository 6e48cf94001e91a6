/*
 * Renders rows from the user_center_adapter layout; binding writes nothing into a row, so no
 * element of the String data list reaches the screen.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class UserCenterAdapter extends MyAdapter<String> {

    public UserCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoldewr();
    }

    final class ViewHoldewr extends MyAdapter.ViewHolder {

        ViewHoldewr() {
            super(R.layout.user_center_adapter);
        }

        @Override
        public void onBindView(int position) {

        }
    }

    /**
     * Reports fifteen rows whatever the size of the data list.
     */
    @Override
    public int getItemCount() {
        return 15;
    }
}
