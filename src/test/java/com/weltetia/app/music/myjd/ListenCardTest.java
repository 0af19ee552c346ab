/*
 * Checks the listen-card offers reached from the account header's "开通包月" after a fresh
 * registration. All four cards must be drawn, and a tap on the quarterly card must open a payment
 * page; that page's URL is fetched over HTTP and must report the amount and an order left unpaid.
 */
package com.weltetia.app.music.myjd;

import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;
import static com.weltetia.app.music.lib.user.UserSteps.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.mymusic.browse.ListenCardFragment;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The listen-card offers, from the account header's "开通包月": the cards drawn in rows, one ordered. */
@RunWith(RobolectricTestRunner.class)
public class ListenCardTest {
	@Test
	public void cardsShownAndOneOrdered() throws Exception {
		// The header's img_1 is tapped twice: once to reach the sign-in page that register works
		// on, then again to open the account page.
		JDActivity a = boot();
		a.findViewById(R.id.img_1).performClick();
		go();
		register(a);
		a.findViewById(R.id.img_1).performClick();
		go();
		((MyJDPage) top(a)).headerView.findViewById(R.id.recharge).performClick();
		go();
		assertTrue(screen(a), top(a) instanceof ListenCardFragment);
		View page = top(a).contentView;
		for (String card : new String[] {"畅听卡（月卡）", "畅听卡（季卡）", "畅听卡（半年卡）", "畅听卡（年卡）"})
			assertNotNull(screen(a), AppBoot.find(page, card));

		// a tap on a card orders it; billing opens its page, where the order stays unpaid
		((View) AppBoot.find(page, "畅听卡（季卡）").getParent()).performClick();
		// The order completes later, so the test polls for a started activity rather than checking
		// once.
		waitFor("the payment page", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertNotNull(screen(a), pay);
		// The "key" extra holds the payment page's URL, whose body is read whole and decoded as
		// UTF-8.
		try (InputStream in = new URL(pay.getStringExtra("key")).openStream()) {
			String shown = new String(in.readAllBytes(), "UTF-8");
			assertTrue(shown, shown.contains("应付 ￥30.00（畅听卡（季卡））") && shown.contains("订单保持未付款"));
		}
	}
}
