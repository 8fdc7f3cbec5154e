/*
 * Static helpers for an Android app. They build date and month text from numeric parts, choosing
 * the layout by whether the default locale's language is Chinese. They also convert dp to pixels
 * by GlobalState.fontScale, crop a screenshot, measure the visible window height, check email and
 * phone input with regexes, and test connectivity. The class keeps no state, and locale, display,
 * resources and connectivity are read fresh on every call.
 */
package com.zenvetia.diibear.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateAppUtils {
	public static final long toLocalMillis(long timeInMillis) {
		// Only the zone's raw offset is added, so UTC+8 adds 28,800,000 ms, and daylight saving
		// shifts are not included.
		return timeInMillis + TimeZone.getDefault().getRawOffset();
	}

	public static boolean isDebugEnabled() {
		return false;
	}

	public static int compare(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}

	/**
	 * Counts only '\n' characters, so "a\nb" gives 1.
	 */
	public static int countLines(String old) {
		int result = 0;
		for (int i = 0; i < old.length(); i++) {
			if ('\n' == old.charAt(i)) {
				result++;
			}
		}
		return result;
	}

	public static int dpToPx(float dp) {
		float scale = GlobalState.fontScale;
		// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 25dp at
		// scale 1.5 is 37.5 + 0.5, which gives 38.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Only the zero-padded strings "01" to "12" are mapped; anything else, such as "1", is
	 * returned unchanged.
	 */
	public static String toMonthAbbr(String month) {
		String monthAbbr;
		switch (month) {
		case "01":
			monthAbbr = "Jan";
			break;
		case "02":
			monthAbbr = "Feb";
			break;
		case "03":
			monthAbbr = "Mar";
			break;
		case "04":
			monthAbbr = "Apr";
			break;
		case "05":
			monthAbbr = "May";
			break;
		case "06":
			monthAbbr = "Jun";
			break;
		case "07":
			monthAbbr = "Jul";
			break;
		case "08":
			monthAbbr = "Aug";
			break;
		case "09":
			monthAbbr = "Sep";
			break;
		case "10":
			monthAbbr = "Oct";
			break;
		case "11":
			monthAbbr = "Nov";
			break;
		case "12":
			monthAbbr = "Dec";
			break;
		default:
			monthAbbr = month;
		}
		return monthAbbr;
	}

	/**
	 * Expects "year-month" text, so "YYYY-03" becomes "<font color='#4bc47c'>Mar</font>.YYYY"
	 * outside Chinese; text without '-' is returned as is.
	 */
	public static String formatMonthYear(String date) {
		if (!date.contains("-")) {
			return date;
		}
		String[] dateSplit = date.split("-");
		if (Locale.getDefault().getLanguage()
				.equals(new Locale("zh").getLanguage())) {
			// The Chinese branch keeps the month digits as given and follows them with 月 inside
			// the font tag, after the year and 年.
			String month = "<font color='"
					+ App.getInstance().getResources()
							.getColor(R.color.color_child_avatar_border)
					+ "'>" + dateSplit[1] + "月</font>";
			return new StringBuffer(dateSplit[0]).append("年").append(month)
					.toString();
		}
		StringBuilder dateFormat = new StringBuilder();
		dateFormat.append("<font color='#4bc47c'>");
		String month = dateSplit[1];
		// A month outside "01" to "12" appends nothing, leaving an empty font tag before the year.
		switch (month) {
		case "01":
			dateFormat.append("Jan");
			break;
		case "02":
			dateFormat.append("Feb");
			break;
		case "03":
			dateFormat.append("Mar");
			break;
		case "04":
			dateFormat.append("Apr");
			break;
		case "05":
			dateFormat.append("May");
			break;
		case "06":
			dateFormat.append("Jun");
			break;
		case "07":
			dateFormat.append("Jul");
			break;
		case "08":
			dateFormat.append("Aug");
			break;
		case "09":
			dateFormat.append("Sep");
			break;
		case "10":
			dateFormat.append("Oct");
			break;
		case "11":
			dateFormat.append("Nov");
			break;
		case "12":
			dateFormat.append("Dec");
			break;
		}
		dateFormat.append("</font>");
		dateFormat.append(".");
		dateFormat.append(dateSplit[0]);
		return dateFormat.toString();
	}

	public static CharSequence currentDateTime() {
		// Builds a new medium-length date-time formatter for the current default locale on every
		// call.
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, Locale.getDefault());
		return sdf.format(new Date());
	}

	/**
	 * 获取当前界面截图，并裁去四周边距
	 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// 获取屏幕宽和高
		int widths = display.getWidth();
		int heights = display.getHeight();
		// 允许当前窗口保存缓存信息
		view.setDrawingCacheEnabled(true);
		// 裁去四周边距
		Bitmap bmp = view.getDrawingCache();
		// Crops 25dp from each side, 85dp from the top and 80dp from the bottom (165 minus 85). At
		// scale 2 this gives x=50, y=170, width = display width - 100 and height = cache height -
		// 330.
		bmp = Bitmap.createBitmap(bmp,
				dpToPx(25.f),
				dpToPx(85.f),
				widths - (dpToPx(25.f) * 2),
				bmp.getHeight() - dpToPx(165.f));
		// 销毁缓存信息
		view.destroyDrawingCache();

		return bmp;
	}

	public static int getVisibleHeight(Activity activity) {
		// A null activity yields 0 instead of a height.
		if (activity == null) {
			return 0;
		}
		View rootView = activity.getWindow().findViewById(
				android.R.id.content);
		Rect r = new Rect();
		// The frame covers only the part of the window not hidden by system windows, so the height
		// is smaller than the full display.
		rootView.getWindowVisibleDisplayFrame(r);
		return r.height();
	}

	public static String formatDate(int year, int month, int dayOfMonth) {
		/*
		 * Chinese locale: YYYY-MM-DD, otherwise: DD Mon YYYY
		 */
		String language = Locale.getDefault().getLanguage();
		StringBuilder date = new StringBuilder();
		if (language.equals(new Locale("zh").getLanguage())) {
			date.append(year);
			date.append("-");
			// Single digits are padded, so (Y, 3, 7) gives "Y-03-07" here and "07 Mar Y" in the
			// other branch.
			if (month < 10) {
				date.append("0");
			}
			date.append(month);
			date.append("-");
			if (dayOfMonth < 10) {
				date.append("0");
			}
			date.append(dayOfMonth);
			return date.toString();
		}
		if (dayOfMonth < 10) {
			date.append("0");
		}
		date.append(dayOfMonth);
		date.append(" ");
		// Month is 1-based, and a value outside 1 to 12 appends no name, giving "07  Y".
		switch (month) {
		case 1:
			date.append("Jan");
			break;
		case 2:
			date.append("Feb");
			break;
		case 3:
			date.append("Mar");
			break;
		case 4:
			date.append("Apr");
			break;
		case 5:
			date.append("May");
			break;
		case 6:
			date.append("Jun");
			break;
		case 7:
			date.append("Jul");
			break;
		case 8:
			date.append("Aug");
			break;
		case 9:
			date.append("Sep");
			break;
		case 10:
			date.append("Oct");
			break;
		case 11:
			date.append("Nov");
			break;
		case 12:
			date.append("Dec");
			break;
		}
		date.append(" ").append(year);
		return date.toString();
	}
	
	public static boolean isValidEmail(String email) {
		// Null, empty and whitespace-only input is rejected before the regex runs.
		if (email == null || TextUtils.isEmpty(email) || TextUtils.isEmpty(email.trim())) {
			return false;
		}
		// Allows surrounding whitespace, a local part starting with a word character, domain
		// labels joined by '-' or '.', and a final letters-only part, so "a.b@x-y.com" matches but
		// "a@b" does not.
		String emailRegex = "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		Pattern p=Pattern.compile(emailRegex);
		Matcher m=p.matcher(email);
		return m.matches();
	}
	
	public static boolean isValidPhone(String phone) {
		// Accepts 8 to 20 characters drawn from digits, '-', '(', ')', '+' and space, so "+12
		// 345-678" matches.
		String phoneRegex = "^[0-9-()+ ]{8,20}$";
		Pattern p=Pattern.compile(phoneRegex);
		Matcher m=p.matcher(phone);
		return m.matches();
	}
	
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=cm.getActiveNetworkInfo();  
        // With no active network the info is null, and the method returns false.
        if(networkInfo!=null&&networkInfo.isAvailable()){  
        	return true;
        } else {
        	return false;
        }
	}
}
