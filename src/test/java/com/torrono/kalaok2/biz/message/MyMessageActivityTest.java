package com.torrono.kalaok2.biz.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.message.activity.MyMessageActivity;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** "My messages" (column blkg_my_news_column): the user's messages from the server, read and cleared with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MyMessageActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private String user;

    @Before
    public void sangOneSong() throws Exception {
        // started from the launcher: requests that name no user (read/delete by message id) carry the token of the
        // user the start learned
        user = standIns.launch();
        // a score of 95 earns two medals (first song, score over 90): the server sends a message for each
        standIns.app.answer("blkg/score-report/save", "{\"userId\":\"" + user + "\",\"songCode\":\"S0001\",\"score\":95}", null);
    }

    private String messages() {
        return standIns.app.answer("blkg/message/list", "{\"userId\":\"" + user + "\",\"pageNumber\":1,\"pageSize\":100}", null);
    }

    @Test
    public void listShowsMessagesOkReadsOneAndClearAllEmptiesIt() throws Exception {
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tv_count);
        Remote.await(() -> "共2个".contentEquals(count.getText()));
        assertEquals("共2个", count.getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_msg);
        assertEquals(2, list.getAdapter().getItemCount());

        // entering the page looks for new medals: the medal popup opens
        Intent[] popup = new Intent[1];
        Remote.await(() -> (popup[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(popup[0]);
        assertEquals(HonorShowActivity.class.getName(), popup[0].getComponent().getClassName());

        // OK on the first (newest) message marks it read on the server and hides its red dot
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_msg_content).requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.await(() -> messages().contains("\"read\":true"));
        assertTrue(messages().contains("\"read\":true"));
        Remote.await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red_dot).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red_dot).getVisibility());

        // the delete button of the other message asks first; confirming deletes it on the server
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Remote.await(() -> "共1个".contentEquals(count.getText()));
        assertEquals("共1个", count.getText().toString());
        assertEquals(1, messages().split("\"id\"").length - 1);

        // clear all asks first; confirming empties the server list and shows the empty picture
        activity.findViewById(R.id.tv_clear_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Remote.await(() -> activity.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
        assertTrue(messages().contains("\"dataList\":[]"));
    }

    @Test
    public void openingTheMessagesEarnsItsPoint() throws Exception {
        String integral = "{\"userId\":\"" + user + "\"}";
        // the medals of the song sung have given their points already; the page's strategy gives one more
        String earned = standIns.app.answer("ssg/integral/get-integral", integral, null).replaceAll("\\D+", "");
        String more = "\"count\":" + (Integer.parseInt(earned) + 1) + "}";
        Robolectric.buildActivity(MyMessageActivity.class).setup();
        Remote.await(() -> standIns.app.answer("ssg/integral/get-integral", integral, null).contains(more));
        assertTrue(standIns.app.answer("ssg/integral/get-integral", integral, null).contains(more));
    }
}
