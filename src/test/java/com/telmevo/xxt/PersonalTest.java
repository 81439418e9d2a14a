/*
 * Drives the Me tab through meTab, called with an account and password or with two nulls for a
 * guest, and checks what each role sees. A student gets a card, lesson hours and tiles, a coach
 * gets a different card and tile set, and a guest gets a login panel. Tiles are read back in grid
 * order and compared with exact lists, so both the set and the order of the menu are checked. The
 * last test taps the recharge row for a student not billed by the hour and expects a toast with no
 * change of screen.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.telmevo.xxt.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Me tab: the user's card and figures, the role's tiles; a guest's login button; the recharge check. */
public class PersonalTest extends AppTest {

	/**
	 * Collects the texts under the grid in order; because the tests compare them with whole lists,
	 * an extra, missing or moved tile fails.
	 */
	private static List<String> tiles(Activity main) {
		return texts(main.findViewById(R.id.person_new_grid));
	}

	@Test
	public void studentSeesCardHoursPointsTilesAndUnreadDot() {
		Activity main = meTab("lisi", "stu123");
		see(main, "20课时(900分钟)");
		assertShows("lisi", "学员", "4301021990******38", "120");
		// The student's twelve tiles in grid order; the coach test expects thirteen different
		// ones, so the grid depends on the role.
		assertEquals(Arrays.asList("学驾信息", "我的消息", "充值记录", "我的订单", "考试查询", "我的活动", "不过包赔", "服务之星",
				"收藏", "帮助中心", "查贷款", "久融金融"), tiles(main));

		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.person_new_grid);
		// Child 1 is the second tile, 我的消息, whose unread dot must show, while child 0, the first
		// tile, keeps its dot gone.
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.person_item_grid_not_read).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.person_item_grid_not_read).getVisibility());
	}

	@Test
	public void guestGetsTheLoginButtonAndTilesAskToLogIn() {
		Activity main = meTab(null, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.person_new_nologing_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.person_new_isloging_ll).getVisibility());

		// A guest can still tap tiles; a tile that needs an account answers with the log-in toast
		// checked next.
		tapTile((AdapterView<?>) main.findViewById(R.id.person_new_grid), "我的消息");
		assertEquals("您未登录，请先登录！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.person_new_loging).performClick();
		assertTrue(app.run(1000) instanceof LoginActivity);
	}

	@Test
	public void coachSeesTheCoachCardAndThirteenTiles() {
		Activity main = meTab("wangjl", "coach123");
		assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("wangjl", "教练", "4301031980******79")));
		assertEquals(Arrays.asList("我的约车", "我的消息", "我的订单", "我的预留", "考试查询", "我的学员", "不过包赔", "服务之星",
				"我的活动", "收藏", "帮助中心", "教练名片", "车辆信息"), tiles(main));
	}

	@Test
	public void studentNotOnHourlyBillingIsToldHeNeedNotRecharge() {
		Activity main = meTab("zhaoliu", "stu456");
		main.findViewById(R.id.person_new_pay_ll).performClick();
		waitToast("您不是计时计费学员，无需充值", 3000);
		// Reference equality shows no other activity came to the front after the toast, and the
		// next check shows no hours line like the student's "20课时(900分钟)" is drawn.
		assertTrue(app.current() == main);
		assertTrue(AppRunner.texts(main).stream().noneMatch(text -> text.contains("课时(")));
	}
}
