/*
 * Adapter for a quick-search list whose rows inflate quick_search_item and are left as laid out,
 * because onBindView sets nothing.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class NewSearchAdapter  extends MyAdapter<String> {


    public  NewSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public NewSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewSearchAdapter.ViewHolder();
    }




    @Override
    public int getItemCount() {
        // The count is fixed at 10 and does not consult getData(), so the list always shows ten
        // rows.
        return 10;
    }


    final class ViewHolder extends MyAdapter.ViewHolder {


        public ViewHolder(){
            super(R.layout.quick_search_item);

        }

        @Override
        public void onBindView(int position) {

        }
    }


}
