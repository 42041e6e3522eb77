/*
 * Opens WebBaseActivity through actionWeb from a plain activity, then builds it from the intent
 * actionWeb started. The tests read the URL its web view last loaded and the title it shows. Extra
 * parameters join the URL in the map's order: after an existing query they are added with &, and
 * on a URL without one they start the query with ?.
 */
package com.drarelin.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.plugin.sdk.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBaseActivityTest {
    @Test
    public void actionWebOpensPageWithParamsAndTitleAndBackFinishes() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new LinkedHashMap<>();
        // A LinkedHashMap keeps a before b, so the expected URL has a fixed parameter order.
        params.put("a", "1");
        params.put("b", "2");
        WebBaseActivity.actionWeb(from, "Rules", "http://localhost/page?from=game", params);

        Intent intent = shadowOf(from).getNextStartedActivity();
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, intent).setup().get();
        assertEquals("http://localhost/page?from=game&a=1&b=2", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Rules", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // The layout's back button finishes the page.
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void paramsOfAPageWithoutQueryStartItsQuery() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        WebBaseActivity.actionWeb(from, "Rules", "http://localhost/page", params);

        Intent intent = shadowOf(from).getNextStartedActivity();
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, intent).setup().get();
        assertEquals("http://localhost/page?a=1", shadowOf(web.webView).getLastLoadedUrl());
    }
}
