package com.quavilix.consortium.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jwfy.consortium.R;
import com.quavilix.consortium.ui.activity.IssueDetailActivity;
import com.quavilix.consortium.ui.activity.NewSearchActivity;
import com.quavilix.consortium.ui.activity.NewSearchActivity1;
import com.quavilix.consortium.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends HomeTestBase {

    private static void search(Activity screen, String keyword) {
        EditText key = screen.findViewById(R.id.et_search);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Dialog dialogAfter(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchFindsPostsAndShowsTheirDetail() {
        NewSearchActivity screen = start(NewSearchActivity.class);
        View list = screen.findViewById(R.id.recyclerView1);
        search(screen, "地铁口");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list, "地铁口两室一厅出租");
        Dialog rent = dialogAfter(before);
        assertTrue(texts(rent.getWindow().getDecorView()).contains("价格:¥ 3500/月"));
        rent.dismiss();

        search(screen, "夜班");
        tap(list, "便利店夜班兼职");
        Dialog job = dialogAfter(rent);
        assertTrue(texts(job.getWindow().getDecorView()).contains("薪资：25元/时/月"));

        SearchActivity old = start(SearchActivity.class);
        old.<EditText>findViewById(R.id.et_search).setText("商铺");
        old.findViewById(R.id.tv_search).performClick();
        tap(old.findViewById(R.id.recyclerView), "临街商铺转让");
        assertEquals("502", opened(old, IssueDetailActivity.class).getStringExtra("jump_type"));
    }

    @Test
    public void anEmptyKeywordIsRefusedWithAMessage() {
        Intent inShop = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity1.class).putExtra("shopeId", "11");
        for (Activity screen : new Activity[]{start(NewSearchActivity.class), start(NewSearchActivity1.class, inShop)}) {
            ShadowToast.reset();
            search(screen, "  ");
            assertEquals("请输入搜索内容", lastToast());
        }
        SearchActivity old = start(SearchActivity.class);
        ShadowToast.reset();
        old.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", lastToast());
    }
}
