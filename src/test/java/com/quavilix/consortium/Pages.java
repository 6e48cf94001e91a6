package com.quavilix.consortium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.robolectric.util.ReflectionHelpers;

/** Pages a list fragment (views smart and recyclerView, fields pageSize and pageNo) to its end. */
public final class Pages {

    private Pages() {
    }

    /**
     * Once the first load is in, with one row a page: refreshes, lets one load-more fail (the server gone), then loads more until a
     * load-more adds no row. Every page is then shown once and none past the last was asked for, so the
     * rows shown equal the page the list stands at.
     */
    public static void assertPagesToTheEnd(Fragment page) {
        OnRefreshLoadMoreListener pages = (OnRefreshLoadMoreListener) page;
        SmartRefreshLayout smart = page.getView().findViewById(R.id.smart);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        AppTestBase.answered();
        ReflectionHelpers.setField(page, "pageSize", 1);
        pages.onRefresh(smart);
        AppTestBase.answered();
        AppTestBase.offline(() -> {
            pages.onLoadMore(smart);
            AppTestBase.answered();
        });
        for (int shown = 0; shown != list.getAdapter().getItemCount(); ) {
            shown = list.getAdapter().getItemCount();
            pages.onLoadMore(smart);
            AppTestBase.answered();
        }
        assertEquals(list.getAdapter().getItemCount(), (int) ReflectionHelpers.getField(page, "pageNo"));
        assertTrue(list.getAdapter().getItemCount() > 1);
    }
}
