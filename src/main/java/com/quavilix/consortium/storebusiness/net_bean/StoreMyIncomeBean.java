/*
 * Response model for the shop's profit statistics: double profits for today, yesterday, this week,
 * this month and overall, plus today's order count as an int. Each value is stored as received,
 * with nothing computed between them.
 */
package com.quavilix.consortium.storebusiness.net_bean;

public class StoreMyIncomeBean {

    /**
     * 今日利润
     */

    private double todayProfit;
    /**
     * 昨日利润
     */
    private double yesterdayProfit;
    /**
     * 本周利润
     */
    private double thisWeekProfit;
    /**
     * 本月利润
     */
    private double thisMonthProfit;
    /**
     * 累计利润
     */
    private double totalProfit;
    /**
     * 今日订单
     */
    private int todayOrderCount;

    /**
     * Profits are binary doubles, so arithmetic on them can drift, for example 0.1 + 0.2 gives
     * 0.30000000000000004; format or round before display. A missing value reads as 0.0.
     */
    public double getTodayProfit() {
        return todayProfit;
    }

    public void setTodayProfit(double todayProfit) {
        this.todayProfit = todayProfit;
    }

    public double getYesterdayProfit() {
        return yesterdayProfit;
    }

    public void setYesterdayProfit(double yesterdayProfit) {
        this.yesterdayProfit = yesterdayProfit;
    }

    public double getThisWeekProfit() {
        return thisWeekProfit;
    }

    public void setThisWeekProfit(double thisWeekProfit) {
        this.thisWeekProfit = thisWeekProfit;
    }

    public double getThisMonthProfit() {
        return thisMonthProfit;
    }

    public void setThisMonthProfit(double thisMonthProfit) {
        this.thisMonthProfit = thisMonthProfit;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    /**
     * Plain int; a response without this field leaves it at 0.
     */
    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public void setTodayOrderCount(int todayOrderCount) {
        this.todayOrderCount = todayOrderCount;
    }
}
