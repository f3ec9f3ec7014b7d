/*
 * Checks that the agreement and privacy links on the login and Pro screens start the web page
 * screen with the right title and HTML page. It also checks that each item in the Pro screen's
 * "more" popup opens its own screen. A class rule keeps the backend running for the whole class.
 * After each tap, SettingsTest.next reads the intent that was started and the test checks it.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.SettingsTest.next;
import static com.lm.rolls.gp.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lm.rolls.gp.activity.InvitationRecordActivity;
import com.lm.rolls.gp.activity.LoginActivity;
import com.lm.rolls.gp.activity.PermissionDescActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreement links of the login and Pro screens, and the Pro screen's "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * The rule starts the backend once before the first test and stops it after the last.
     */
    @ClassRule
    public static final ExternalResource BACKEND = Backend.running();

    /**
     * Both resource ids are resolved through the starting activity, so the extras are compared as
     * strings.
     */
    private static void assertPage(Activity from, int title, int page) {
        Intent intent = next(from);
        assertEquals(from.getString(page), intent.getStringExtra("intent_web_html"));
        assertEquals(from.getString(title), intent.getStringExtra("intent_web_title_name"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spanned text = (Spanned) login.mPrivacy.getText();
        // getSpans returns the spans in text order, so link i pairs with row i of pages.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each row holds a title id followed by a page id.
        int[][] pages = {{R.string.user_agreement, R.string.user_agreement_html},
                {R.string.privacy_policy, R.string.privacy_html}};
        // A missing or extra link fails here rather than the loop indexing past pages.
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            // Called before every click so that each link, clicked in quick succession within one
            // test, is handled.
            SettingsTest.pastThrottle();
            links[i].onClick(login.mPrivacy);
            assertPage(login, pages[i][0], pages[i][1]);
        }

        UnlockProActivity pro = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        tap(pro.findViewById(R.id.user_agreement));
        assertPage(pro, R.string.user_agreement, R.string.user_agreement_html);
        tap(pro.findViewById(R.id.privacy_policy));
        assertPage(pro, R.string.privacy_policy, R.string.privacy_html);
    }

    @Test
    public void proMoreOpensInvitationRecordsAndPermissionPages() {
        SettingsTest.loadOnlineParams();
        UnlockProActivity pro = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        int[] items = {R.id.ll_invitation_record, R.id.ll_permission_desc};
        Class<?>[] pages = {InvitationRecordActivity.class, PermissionDescActivity.class};
        for (int i = 0; i < items.length; i++) {
            // More is tapped again in each round, and the latest popup window is read, so each
            // item comes from a freshly opened popup.
            tap(pro.mTopMore);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            tap(popup.findViewById(items[i]));
            // items[i] and pages[i] are paired by index.
            assertEquals(pages[i].getName(), next(pro).getComponent().getClassName());
        }
    }
}
