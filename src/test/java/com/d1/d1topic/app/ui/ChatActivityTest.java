/*
 * Tests private messaging with a company. chatWith builds the intent with the company's user id as
 * "action" and its name as both "title" and "extra". Logged in as user 1, the test counts the
 * screct rows exchanged with user 2 and waits for the list to show that many. It checks the
 * message direction and the rendered emoji, then that an empty send is refused and a real message
 * reaches the server and the list. A guest opening the chat is sent to LoginActivity and the chat
 * finishes.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.ChatMessageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Private messages with a company. */
public class ChatActivityTest extends AppTest {

    private static Intent chatWith(String companyUserId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("action", companyUserId);
        intent.putExtra("title", name);
        intent.putExtra("extra", name);
        return intent;
    }

    @Test
    public void theConversationLoadsAndAMessageIsSent() {
        login("1");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("2", "华东机械")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_chat);
        int pair = 0;
        // Concatenating sender and receiver matches both directions: user 1 to user 2 gives "12",
        // and user 2 to user 1 gives "21".
        for (int i = 0; i < server.table("screct").size(); i++) {
            String from = server.table("screct").getJSONObject(i).getString("userId");
            String to = server.table("screct").getJSONObject(i).getString("toUserId");
            if ((from + to).equals("12") || (from + to).equals("21")) {
                pair++;
            }
        }
        final int before = pair;
        // The table's size before sending is the index the new message will get.
        final int rows = server.table("screct").size();
        waitUntil(() -> list.getAdapter().getCount() == before);

        // the company's message comes from the other side and shows its emoji as a picture
        ChatMessageModel first = (ChatMessageModel) list.getAdapter().getItem(0);
        // The conversation's first message comes from company 2, so it is shown as incoming; the
        // second one goes out from user 1.
        assertEquals("2", first.getUserId());
        assertEquals(GlobalConstant.CHAT_FROM, first.getType());
        assertEquals(GlobalConstant.CHAT_TO, ((ChatMessageModel) list.getAdapter().getItem(1)).getType());
        View row = list.getAdapter().getView(0, null, list);
        CharSequence text = ((TextView) row.findViewById(R.id.tv_message)).getText();
        // Exactly one ImageSpan means the emoji code in the text was drawn as a picture.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);

        EditText message = (EditText) activity.findViewById(R.id.et_message);
        activity.findViewById(R.id.tv_send).performClick();
        // With an empty field, sending only shows this toast and adds nothing to the list.
        assertEquals("发送内容为空", lastToast());

        message.setText("想订购两台机床[e2]");
        activity.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("", message.getText().toString());
        // The server stores the raw text, emoji code included, at the old table size, e.g. index
        // 10 when 10 rows existed before.
        assertEquals("想订购两台机床[e2]", server.table("screct").getJSONObject(rows).getString("message"));
        assertEquals("2", server.table("screct").getJSONObject(rows).getString("toUserId"));
        // The new message is appended last in the list, at the old count, and shown as outgoing.
        assertEquals(GlobalConstant.CHAT_TO, ((ChatMessageModel) list.getAdapter().getItem(before)).getType());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("2", "华东机械")).setup().get();
        // With no login the chat finishes during setup and starts the login screen instead.
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
