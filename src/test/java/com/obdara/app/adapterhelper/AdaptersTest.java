/*
 * Binds an adapter to a RecyclerView twice, first with one JSON answer and then another, and
 * checks that the first row keeps nothing of the earlier item: no share texts, the member icon
 * back at its default width and no badge count. A second test checks that the right group's left
 * image takes its height from its own field.
 */
package com.obdara.app.adapterhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.m2401612744.wcs.R;
import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainItem;
import com.obdara.app.modes.MemberDecorate1;
import com.obdara.app.modes.NativeItemInfo;
import com.obdara.app.utils.AppUtils;
import com.xuexiang.xui.adapter.recyclerview.XRecyclerAdapter;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A row bound again to another item shows only that item (the list answered anew). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Binds the first answer, then the second to the same row; gives the row. */
    private <T> View rebind(XRecyclerAdapter<T, ?> adapter, Class<T> type, String first, String second) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // As the content view, the list is attached to a window, so the layout manager creates
        // rows.
        activity.setContentView(list);
        for (String answer : new String[]{first, second}) {
            // getParameterized builds List<T> from the runtime class because T is erased; draining
            // the looper after each refresh rebinds the row before the next answer.
            adapter.refresh(new Gson().<List<T>>fromJson(answer, TypeToken.getParameterized(List.class, type).getType()));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(0);
    }

    @Test
    public void reboundRowsKeepNothingOfTheEarlierItem() {
        String four = "{\"text\":\"%s\",\"textcolor\":\"#000000\",\"textsize\":12}";
        View share = rebind(new NativeShareListAdapter(activity, 110), MainItem.class,
                "[{\"titles\":[" + String.format(four, "a") + "," + String.format(four, "b") + "]}]",
                "[{\"titles\":[{\"text\":\"\"}]}]");
        // The second item has one title with empty text, so content and title1 must read empty
        // rather than keep a or b.
        assertEquals("", ((TextView) share.findViewById(R.id.content)).getText().toString());
        assertEquals("", ((TextView) share.findViewById(R.id.title1)).getText().toString());

        MainData rows = new Gson().fromJson("{\"type\":\"0\"}", MainData.class);
        View member = rebind(new MemberAdapter(activity, rows), MainItem.class,
                "[{\"title\":\"A\",\"imgleft\":\"http://127.0.0.1:8088/a.png\",\"imgleftwidth\":40,\"imgleftheight\":40}]",
                "[{\"title\":\"B\"}]");
        // Without imgleft sizes in the second item, img_left must fall back to memberItemLeftIcon
        // instead of keeping the first item's 40.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.memberItemLeftIcon),
                member.findViewById(R.id.img_left).getLayoutParams().width);

        String button = "{\"width\":40,\"height\":40,\"txt\":\"t\",\"size\":12,\"color\":\"#000000\",\"badge\":\"%s\"}";
        View buttons = rebind(new MemberBottonsAdapter(activity), MemberDecorate1.class,
                "[" + String.format(button, "3") + "]", "[" + String.format(button, "") + "]");
        // An empty badge must reset the BadgeView kept as the image's tag to 0 rather than keep 3.
        assertEquals(0, ((BadgeView) buttons.findViewById(R.id.imageView).getTag()).getBadgeNumber());
    }

    @Test
    public void rightGroupsLeftImageTakesItsOwnHeight() {
        // The empty first answer means the row is first bound to this only item.
        View row = rebind(new TextImageItemAdapter(activity), NativeItemInfo.class, "[]",
                "[{\"right_imgleft\":\"http://127.0.0.1:8088/a.png\",\"right_imgleftwidth\":20,"
                        + "\"right_imgleftheight\":30,\"right_imgrightheight\":10}]");
        // The expected height is right_imgleftheight 30 converted from dp to pixels, not
        // right_imgrightheight 10.
        assertEquals(AppUtils.dpToPx(activity, 30), row.findViewById(R.id.imageleft2).getLayoutParams().height);
    }
}
