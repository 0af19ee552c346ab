package com.weltetia.app.music.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.media.musicplayer.MusicUtils;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.user.LoginRegPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the README's start command runs it (mvn -q test -Dtest=StartTest): it prints each
 * screen passed with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunPassesAgreementAndGuideThenLaterRunGoesStraightToMainScreen() {
		AppBoot.print = true;
		System.out.println("== first run");
		JDActivity main = AppBoot.boot();
		assertEquals(asList("JDMusicActivity", "JDProtocalActivity", "NewFunctionActivity", "JDActivity"), AppBoot.screens);
		assertTrue(MusicUtils.sService != null);
		for (int i : new int[] {1, 2, 3, 0}) {
			AppBoot.tab(main, i);
			assertEquals(i, main.playController.currentIndex);
			assertTrue(main.findViewById(R.id.tab_button).findViewById(AppBoot.TABS[i]).isSelected());
			assertEquals(1, main.playController.container.getChildCount());
		}
		// a sub-page goes on the root page's stack when its animation ends, and back takes it off
		LoginRegPage login = new LoginRegPage(main, main.playController);
		main.playController.startPage(login);
		AppBoot.idle(1000);
		assertSame(login, main.playController.getTopPage());
		assertEquals(2, main.playController.getContentLayout().getChildCount());
		AppBoot.back(main);
		assertFalse(main.playController.hasSubPage());
		assertEquals(1, main.playController.getContentLayout().getChildCount());
		// back on another tab goes to My Music first
		AppBoot.tab(main, 2);
		AppBoot.back(main);
		assertEquals(0, main.playController.currentIndex);

		System.out.println("== later run");
		MyApplication.exitApp();
		AppBoot.idle(0);
		AppBoot.boot();
		assertEquals(asList("JDMusicActivity", "JDActivity"), AppBoot.screens);
	}

	@Test
	public void closingTheAgreementEndsTheStart() {
		JDProtocalActivity agreement = Robolectric.buildActivity(JDProtocalActivity.class).setup().get();
		agreement.findViewById(R.id.play_pause).performClick();
		assertTrue(agreement.isFinishing());
		assertNull(shadowOf(agreement).getNextStartedActivity());
	}
}
