/*
 * Supplies calendar arithmetic for a month grid and a per-month store of marked days. Months are
 * zero-based as in java.util.Calendar, and weekdays use Calendar's numbering from Sunday=1 to
 * Saturday=7, so the grid math assumes weeks that start on Sunday. Instance methods reach both
 * maps through the shared static instance rather than the receiver, so getInstance must be called
 * before any of them. Marked-day lists are keyed by "year:month" strings, created lazily, and
 * handed out live, so callers that change them change the store.
 */
package com.zenvetia.diibear.view.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历助手类
 */
public class CalendarHelper {
    /**
     * Every instance method reads and writes this object's maps, whichever object it is called on.
     */
    private static CalendarHelper instance;
    // 天数缓存
    private Map<String, int[]> dayCache;
    // 标记日子 key 格式：年:月
    private Map<String, List<Integer>> markMap;

    public CalendarHelper() {
        dayCache = new HashMap<String, int[]>();
        markMap = new HashMap<String, List<Integer>>();
    }

    /**
     * 获取实例（单例模式）
     */
    public synchronized static CalendarHelper getInstance(Context context) {
        // Created lazily on first call. Synchronization ensures two threads racing on the first
        // call still get one object.
        if (instance == null) {
            instance = new CalendarHelper();
        }
        return instance;
    }

    /**
     * 获取日历的行数
     *
     * @param y 年份
     * @param m 月份，从0开始
     */
    public static int getWeekRowCount(int y, int m) {
        // Counts cells from the first grid cell up to the last day, then rounds up to whole weeks.
        // For example, a month starting Wednesday (4) with 31 days gives 4+31-1=34, and 34/7=4
        // remainder 6, so 5 rows. A month starting Sunday with 28 days gives 28, which has no
        // remainder, so 4 rows.
        int now = getFirstWeekday(y, m) + getDaysInMonth(y, m) - 1;
        int num = now % 7;
        int row = now / 7;
        if (num != 0) {
            row++;
        }
        return row;
    }

    /**
     * 获取一日期在当月的周数
     *
     * @param y 年份
     * @param m 月份，从0开始
     * @param d 日
     */
    public static int getWeekOfMonth(int y, int m, int d) {
        // Returns a zero-based row index. c becomes the number of blank cells before day 1, so d+c
        // is the day's 1-based cell position.
        int c = getFirstWeekday(y, m);
        c--;
        Calendar cal = Calendar.getInstance();
        cal.set(y, m, d);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 周六仍算在当周
        if (day == 7) {
            // Saturday sits in the last column, where d+c is a multiple of 7, and would divide
            // into the next row. For example, with c=0, day 7 becomes 6 and 6/7=0, while Sunday
            // the 8th gives 8/7=1.
            d--;
        }
        return (d + c) / 7;
    }

    /**
     * 获取两日期的周数之差
     *
     * @param y1 起始年份
     * @param m1 起始月份
     * @param d1 日
     * @param y2 结束年份
     * @param m2 结束月份
     * @param d2 日
     */
    public static int getWeeksBetween(int y1, int m1, int d1, int y2, int m2, int d2) {
        // Moves the first date back to the Saturday before its week and the second forward to the
        // Saturday ending its week, then counts whole weeks between them. For a Wednesday (4) and
        // a Friday (6) in the same week, the first moves back 4 days and the second forward 1 day.
        // That spans 7 days, or 1 week, and 1-1=0.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.set(y1, m1, d1);
        calendar2.set(y2, m2, d2);
        int day = calendar1.get(Calendar.DAY_OF_WEEK);
        int day2 = calendar2.get(Calendar.DAY_OF_WEEK);
        calendar1.add(Calendar.DAY_OF_MONTH, -day);
        calendar2.add(Calendar.DAY_OF_MONTH, 7 - day2);
        // 一周的毫秒数
        long w = 24 * 3600 * 1000 * 7;
        float a = (calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (float) w;
        // Rounding absorbs small offsets in the millisecond difference, such as a daylight-saving
        // hour or the two calendars' slightly different current times.
        return Math.round(a) - 1;
    }

    /**
     * 获取节日名称
     * <p>如果当日不是节日，返回空字符串</p>
     */
    public static String getHolidayName(int year, int month, int day) {
        // Matches fixed solar dates against zero-based months and returns an empty string when
        // nothing matches. April (month 3) also checks a computed date.
        String holidayName = "";
        if (month == 0 && day == 1) {
            holidayName = "元旦";
        } else if (month == 1 && day == 14) {
            holidayName = "情人节";
        } else if (month == 2 && day == 8) {
            holidayName = "妇女节";
        } else if (month == 2 && day == 12) {
            holidayName = "植树节";
        } else if (month == 3) {
            if (day == 1) {
                holidayName = "愚人节";
            } else {
                // 利用算法算出清明节为国历多少
                if (day >= 4 && day <= 6) {
                    if (year <= 1999) {
                        int j = year - 1900;
                        int mday = (int) (j * 0.2422 + 5.59 - j / 4);
                        if (mday == day) {
                            holidayName = "清明节";
                        }
                    } else {
                        int j = year - 2000;
                        int mday = (int) (j * 0.2422 + 4.81 - j / 4);
                        if (mday == day) {
                            holidayName = "清明节";
                        }
                    }
                }
            }
        } else if (month == 4 && day == 1) {
            holidayName = "劳动节";
        } else if (month == 4 && day == 4) {
            holidayName = "青年节";
        } else if (month == 4 && day == 12) {
            holidayName = "护士节";
        } else if (month == 5 && day == 1) {
            holidayName = "儿童节";
        } else if (month == 6 && day == 1) {
            holidayName = "建党节";
        } else if (month == 7 && day == 1) {
            holidayName = "建军节";
        } else if (month == 8 && day == 10) {
            holidayName = "教师节";
        } else if (month == 9 && day == 1) {
            holidayName = "国庆节";
        } else if (month == 10 && day == 11) {
            holidayName = "光棍节";
        } else if (month == 11 && day == 25) {
            holidayName = "圣诞节";
        }
        return holidayName;
    }

    /**
     * 获取某月的天数
     *
     * @param year  源年份
     * @param month 源月份（从0开始）
     * @return 天数
     */
    public static int getDaysInMonth(int year, int month) {
        // Switches on month+1 to use 1-based month numbers. A month outside 0..11 returns -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // The Gregorian leap rule applies: 1900 gets 28 days and 2000 gets 29.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                return -1;
        }
    }

    /**
     * 获取某月1日的周几
     *
     * @param year  源年份
     * @param month 源月份（从0开始）
     */
    public static int getFirstWeekday(int year, int month) {
        // Returns 1 for Sunday through 7 for Saturday. Calendar is lenient by default, so month 12
        // rolls over to January of the next year.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 计算两个月之间的月份差
     *
     * @param y1 起始年份
     * @param m1 起始月份
     * @param y2 结束年份
     * @param m2 结束月份
     * @return 月份差
     */
    public static int getMonthDiff(int y1, int m1, int y2, int m2) {
        // For example, from 2019 month 11 to 2020 month 1 the result is 12+(1-11)=2. The result is
        // negative when the second month is earlier.
        return (y2 - y1) * 12 + (m2 - m1);
    }

    /**
     * 获取markMap的key
     *
     * @return key
     */
    private static String formatKey(int year, int month) {
        // For example, 2020 and 3 give "2020:3".
        return String.format("%s:%s", year, month);
    }

    /**
     * 添加标记日子
     *
     * @param year  年份
     * @param month 月份，从0开始
     * @param day   日
     */
    public boolean addMarkedDay(int year, int month, int day) {
        // Returns true only when the day was newly added and false for a duplicate. Integer
        // autoboxing makes contains compare values.
        String key = CalendarHelper.formatKey(year, month);
        List<Integer> days = instance.markMap.get(key);
        if (days == null) {
            days = new ArrayList<Integer>();
            days.add(day);
            instance.markMap.put(key, days);
            return true;
        } else {
            if (!days.contains(day)) {
                days.add(day);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取当月所有天的状态
     *
     * @param year  年份
     * @param month 月份，从0开始
     */
    public int[] getDayStates(int year, int month) {
        // 42 cells hold six rows of seven. The cache key joins year and month with no separator,
        // so it is a different format from formatKey. On a cache hit the cached array itself is
        // returned, so edits by the caller change the cache.
        int[] states = new int[42];
        // 查找缓存
        if (instance.dayCache != null) {
            int[] temp = instance.dayCache.get("" + year + month);
            if (temp != null) {
                states = temp;
            }
        }
        return states;
    }

    /**
     * 获当月标记的日子列表
     *
     * @param year  年份
     * @param month 月份，从0开始
     * @return 日子列表
     */
    public List<Integer> getMarkedDays(int year, int month) {
        // On first access an empty list is stored before being returned, so later additions
        // through this list persist.
        String key = CalendarHelper.formatKey(year, month);
        List<Integer> days = instance.markMap.get(key);
        if (days == null) {
            days = new ArrayList<Integer>();
            instance.markMap.put(key, days);
        }
        return days;
    }

    /**
     * 移除标记的日子
     *
     * @param year  年份
     * @param month 月份，从0开始
     * @param days  日
     */
    public List<Integer> removeMarkedDays(int year, int month, List<Integer> days) {
        // removeAll drops every occurrence of each given day. The remaining live list is returned,
        // and if the month has no list yet an empty one is stored instead.
        String key = CalendarHelper.formatKey(year, month);
        List<Integer> ds = instance.markMap.get(key);

        if (ds == null) {
            ds = new ArrayList<Integer>();
            instance.markMap.put(key, ds);
        } else {
            ds.removeAll(days);
        }

        return ds;
    }

}
