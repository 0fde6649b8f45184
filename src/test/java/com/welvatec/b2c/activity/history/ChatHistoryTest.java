/*
 * Tests the conversation history screen reached from the chat's right-hand menu, using Robolectric
 * and the shared `TestApp` helpers. One test starts a chat with an assigned assistant and sends
 * the weather question. It then checks that the history lists a single conversation with the
 * agency, date, agent, reply and a count of 1, and that tapping it reopens that conversation.
 * Other tests cover an empty history and rebinding a row for a conversation that has no messages.
 */
package com.welvatec.b2c.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.service.models.chat.ChatConversationModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Messages: the user's conversations, opened from the right menu, and opening one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatHistoryTest {

    /**
     * Chooses the menu entry with the messages label and returns the history screen that was
     * started.
     */
    static ConversationHistoryActivity openMessages(ConversationWithAssistantActivity chat) {
        TestApp.menu(chat, chat.getString(R.string.messages_g));
        return TestApp.next(chat, ConversationHistoryActivity.class);
    }

    @Test
    public void listsTheConversationsAndOpensOne() {
        ConversationWithAssistantActivity chat = TestApp.launchWithAssistant(21);
        TestApp.idle(chat);
        // The weather option sends the question that the agent's automatic reply quotes.
        chat.findViewById(R.id.weatherOption).performClick();
        TestApp.idle(chat);

        ConversationHistoryActivity history = openMessages(chat);
        RecyclerView list = history.findViewById(R.id.messagesRecyclerView);
        TestApp.waitFor(() -> list.getChildCount() > 0);
        // Only one conversation exists, so exactly one row is shown.
        assertEquals(1, list.getChildCount());
        String shown = TestApp.texts(history);
        assertTrue(shown, shown.contains("Zeynep Kaya\n+90 312 555 0221\nzeynep@anatolia-tours.example"));
        String answer = "Zeynep from Anatolia Tours: I have received your request \""
                + history.getString(R.string.msg_hava_nasil) + "\" and will get back to you shortly.";
        // The row reads agency name, a dd/MM/yyyy HH:mm time, the agent's first name, the quoted
        // reply, then a count of 1.
        assertTrue(shown, shown.matches("(?s).*\nAnatolia Tours\n\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\nZeynep\n"
                + java.util.regex.Pattern.quote(answer) + "\n1\n.*"));

        TestApp.tap(list, "Anatolia Tours");
        Intent open = TestApp.nextIntent(history, ConversationWithAssistantActivity.class);
        // The tapped row opens the chat with its conversation id, which must be positive.
        assertTrue(open.getIntExtra("conversationId", 0) > 0);
        ConversationWithAssistantActivity again = TestApp.start(ConversationWithAssistantActivity.class, open);
        TestApp.idle(again);
        assertTrue(TestApp.texts(again).contains(answer));
        // The reopened conversation shows the earlier reply and its action buttons.
        assertEquals(View.VISIBLE, again.findViewById(R.id.actionButtons).getVisibility());
    }

    @Test
    public void withoutConversationsTheListIsEmpty() {
        // A chat with no assistant has no conversations, so the list gets an adapter with no
        // items.
        ConversationHistoryActivity history = openMessages(TestApp.launch());
        RecyclerView list = history.findViewById(R.id.messagesRecyclerView);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowReusedForAConversationWithoutMessagesShowsNoDateOrText() {
        ConversationWithAssistantActivity chat = TestApp.launchWithAssistant(21);
        TestApp.idle(chat);
        ConversationHistoryActivity history = openMessages(chat);
        RecyclerView list = history.findViewById(R.id.messagesRecyclerView);
        TestApp.waitFor(() -> list.getChildCount() > 0);
        ConversationHistoryActivity.ConversationListAdapter adapter = (ConversationHistoryActivity.ConversationListAdapter) list.getAdapter();
        ConversationHistoryActivity.ConversationListAdapter.ConversationViewHolder row =
                (ConversationHistoryActivity.ConversationListAdapter.ConversationViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertFalse(row.lastMessageText.getText().toString().isEmpty());

        adapter.conversations.add(new ChatConversationModel()); // no message yet; its row is the one scrolled away
        // Binding position 1 to a holder that already shows the first conversation checks that
        // stale date and text are cleared, not left behind.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.dateText.getText().toString());
        assertEquals("", row.lastMessageText.getText().toString());
    }
}
