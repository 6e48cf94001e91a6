package com.quavilix.consortium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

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
        answered();
        ReflectionHelpers.setField(page, "pageSize", 1);
        pages.onRefresh(smart);
        answered();
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("server.host", gone.url());
        try {
            pages.onLoadMore(smart);
            answered();
        } finally {
            System.setProperty("server.host", AppTestBase.server.url());
        }
        for (int shown = 0; shown != list.getAdapter().getItemCount(); ) {
            shown = list.getAdapter().getItemCount();
            pages.onLoadMore(smart);
            answered();
        }
        assertEquals(list.getAdapter().getItemCount(), (int) ReflectionHelpers.getField(page, "pageNo"));
        assertTrue(list.getAdapter().getItemCount() > 1);
    }

    private static void answered() {
        AppTestBase.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
    }
}
