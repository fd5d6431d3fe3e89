/*
 * Logs in as user 1 and opens the report screen for news t1. Submitting without a reason is
 * refused. A chosen reason is then stored by the stub server with the news and user ids, and a
 * countdown popup closes the page.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.d1.d1topic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportActivityTest extends DetailTestData {

    /** Reporting a news: a reason is needed; the report is stored, then the countdown closes the page. */
    @Test
    public void reportIsSentThenPageClosesAfterCountdown() {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("action", "t1");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_report).performClick();
        assertEquals("请选择举报原因", lastToast());

        ((RadioGroup) a.findViewById(R.id.rg_report)).findViewWithTag("3").performClick();
        // The reason button is found by its tag, and that tag value is what the server stores as
        // informType.
        a.findViewById(R.id.btn_report).performClick();
        // The popup becoming visible marks that the report went through, so the stored record is
        // only read after that.
        final View popup = a.findViewById(R.id.popwindow);
        waitUntil(() -> popup.getVisibility() == View.VISIBLE);
        assertEquals("3", server.first("informs", "newsId", "t1").getString("informType"));
        assertEquals("1", server.first("informs", "newsId", "t1").getString("userId"));
        assertTrue(((TextView) a.findViewById(R.id.tv_tick)).getText().toString().endsWith("s"));
        // Advancing the main looper's clock by four seconds runs the countdown without real
        // waiting; the page must be finishing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(a.isFinishing());
    }
}
