/*
 * Formats today's local date as year-MM-dd. Date counts years from 1900 and months from 0, hence
 * the corrections.
 */
package com.bralanor.bill;

import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    public static String today() {
        Date date = new Date();
        int year = 1900 + date.getYear();
        int month = date.getMonth() + 1;
        int day = date.getDate();
        String m = month < 10 ? "0" + month : month + "";
        String d = day < 10 ? "0" + day : day + "";
        return year + "-" + m + "-" + d;
    }
}
