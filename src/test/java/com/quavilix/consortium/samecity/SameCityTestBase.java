package com.quavilix.consortium.samecity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.quavilix.consortium.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the same-city tests share: menus, the picker's answer, rows of lists, the requests sent. */
abstract class SameCityTestBase extends AppTestBase {

    /** Clicks and lets the main looper run: ButterKnife takes no click until its re-enable ran. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Taps the item with the given text in the MenuDialog on screen. */
    static void pickMenu(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.rv_menu_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(item)) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** The picker is opened at most once in 800 ms of its clock; each test starts afresh. */
    static void allowPicker() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -10000L);
    }

    /** Answers the picker the screen opened with the given files, the way PictureSelector does. */
    static void answerPicker(Activity screen, String mimeType, String... names) throws IOException {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            media.setCompressed(true);
            media.setMimeType(mimeType);
            picked.add(media);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The row at the position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The texts of every row the list holds. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.addAll(texts(row(list, i)));
        }
        return out;
    }

    /** The first row showing the text. */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The first fragment of the type in the screen, looking into the fragments' own fragments. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = fragment(screen.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A field's value in the last request sent to the path (EasyHttp logs each request's fields). */
    static String sent(String path, String field) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EasyHttp");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith("POST") && logs.get(i).msg.contains(path)) {
                Matcher m = Pattern.compile(field + "=(\\S*?)(, |\\})").matcher(logs.get(i).msg);
                return m.find() ? m.group(1) : null;
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }
}
