package com.welnodex.easygo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.social.view.PopImageActivity;
import com.welnodex.easygo.social.view.SocialActivity;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.welnodex.easygo.TestShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class T8ScratchTest {
    @Before
    public void setUp() {
        server();
        UserInfoManger.logout();
    }

    static String dump(View v) {
        return v instanceof TextView ? ((TextView) v).getText() + "|" : "";
    }

    @Test
    public void feed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.social_rb).performClick();
        SocialActivity s = (SocialActivity) main.getLocalActivityManager().getCurrentActivity();
        RecyclerView rv = s.findViewById(R.id.socialRecycler);
        waitUntil("feed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 3);
        settle();
        System.out.println("children " + rv.getChildCount() + " h=" + rv.getHeight());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h == null) { System.out.println("no holder " + i); continue; }
            View v = h.itemView;
            System.out.println(i + ": " + ((TextView) v.findViewById(R.id.tv_username_card_social)).getText()
                    + " cer=" + v.findViewById(R.id.tv_cer).getVisibility()
                    + " t=" + ((TextView) v.findViewById(R.id.tv_title_card_social)).getText()
                    + " time=" + ((TextView) v.findViewById(R.id.tv_title_card_time)).getText()
                    + " likes=" + ((TextView) v.findViewById(R.id.tv_num_likes)).getText()
                    + " comm=" + ((TextView) v.findViewById(R.id.tv_num_comments)).getText()
                    + " photos=" + ((RecyclerView) v.findViewById(R.id.photos_card_social)).getChildCount()
                    + " likers=" + ((RecyclerView) v.findViewById(R.id.likesRecycler)).getChildCount()
                    + " comments=" + ((RecyclerView) v.findViewById(R.id.commentRecycler)).getChildCount());
        }
        rv.scrollToPosition(1);
        settle();
        View shopCard = rv.findViewHolderForAdapterPosition(1).itemView;
        shopCard.findViewById(R.id.tv_username_card_social).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("shop intent " + i + " " + i.getExtras());
        RecyclerView photos = shopCard.findViewById(R.id.photos_card_social);
        photos.getChildAt(0).performClick();
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("pop intent " + i + " " + i.getExtras());
        PopImageActivity pop = Robolectric.buildActivity(PopImageActivity.class, i).setup().get();
        pop.findViewById(R.id.popImage).performClick();
        System.out.println("pop finishing " + pop.isFinishing());
        SmartRefreshLayout rl = s.findViewById(R.id.refreshLayout);
        rl.autoLoadMore();
        waitUntil("no more", () -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
        // like logged out
        rv.scrollToPosition(0);
        settle();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageBtn_like).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        login("user6");
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageBtn_like).performClick();
        waitUntil("liked", () -> rv.findViewHolderForAdapterPosition(0) != null && "1".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num_likes)).getText().toString()));
        settle();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageBtn_like).performClick();
        waitUntil("unliked", () -> rv.findViewHolderForAdapterPosition(0) != null && "0".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num_likes)).getText().toString()));
    }
}
