package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.telmevo.xxt.activity.CurserDay;
import com.telmevo.xxt.activity.CurserMonth;
import com.telmevo.xxt.news.activitys.AllClassBillActivity;
import com.telmevo.xxt.news.activitys.ClassAccountActivity;
import com.telmevo.xxt.news.fragment.DriverHomenFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** G5 Coach students and bills: class-hour bills and commission, students' study hours, my students. */
public class CoachBillsTest extends AppTest {

	/** The coach's home page, loaded. */
	private Activity coachHome() {
		guideSeen();
		savedLogin("wangjl", "coach123");
		return startApp();
	}

	private static AdapterView<?> grid(Activity main) {
		for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (page instanceof DriverHomenFragment) {
				return (AdapterView<?>) page.getView().findViewById(R.id.table_grid);
			}
		}
		throw new AssertionError("no home page");
	}

	private List<String> shown() {
		return AppRunner.texts(app.current());
	}

	@Test
	public void coachSeesTodayYesterdayAndMonthlyBills() {
		tapTile(grid(coachHome()), "课时账单");
		Activity account = runUntil(() -> app.current() instanceof ClassAccountActivity && shown().contains("30.0元"), 5000);
		// today: two billed lessons of 90 min (60 yuan commission each); yesterday: 45 min billed, 20 min failed the check
		assertTrue(shown().containsAll(Arrays.asList(LocalDate.now().toString(), "120.0元", "4.0课时",
				LocalDate.now().minusDays(1).toString(), "30.0元", "1.0课时", "1.44课时")));

		account.findViewById(R.id.acount_today_ll).performClick();
		runUntil(() -> app.current() instanceof CurserDay && shown().contains("赵六"), 5000);
		assertTrue(shown().containsAll(Arrays.asList("李四", LocalDate.now() + " 08:00", LocalDate.now() + " 09:30", "90")));
		app.current().finish();
		app.run(300);

		account.findViewById(R.id.acount_all_all).performClick();
		String month = LocalDate.now().toString().substring(0, 7);
		Activity all = runUntil(() -> app.current() instanceof AllClassBillActivity && shown().contains(month), 5000);
		AdapterView<?> bills = (AdapterView<?>) all.findViewById(R.id.bill_list);
		tapTile(bills, month);
		runUntil(() -> app.current() instanceof CurserMonth && shown().contains("李四"), 5000);
		assertTrue(shown().containsAll(Arrays.asList(month + "账单", "赵六", LocalDate.now() + " 10:00")));
	}
}
