/*
 * Response model for the shop's delivery statistics, holding one int count per period: today,
 * yesterday, this week, this month and overall. The counts are stored as received and never
 * derived from one another.
 */
package com.quavilix.consortium.storebusiness.net_bean;

public class StoreHisOrderBean {


    /**
     * 今日订单
     */
    private int todayDelivery;
    /**
     * 昨日订单
     */
    private int yesterdayDelivery;
    /**
     * 本周订单
     */
    private int thisWeekDelivery;
    /**
     * 本月订单
     */

    private int thisMonthDelivery;
    /**
     * 累计订单
     */
    private int totalDelivery;

    /**
     * All counts are primitive ints, so a period missing from the response reads as 0 rather than
     * null, and an empty result cannot be told apart from zero deliveries.
     */
    public int getTodayDelivery() {
        return todayDelivery;
    }

    public void setTodayDelivery(int todayDelivery) {
        this.todayDelivery = todayDelivery;
    }

    public int getYesterdayDelivery() {
        return yesterdayDelivery;
    }

    public void setYesterdayDelivery(int yesterdayDelivery) {
        this.yesterdayDelivery = yesterdayDelivery;
    }

    public int getThisWeekDelivery() {
        return thisWeekDelivery;
    }

    public void setThisWeekDelivery(int thisWeekDelivery) {
        this.thisWeekDelivery = thisWeekDelivery;
    }

    public int getThisMonthDelivery() {
        return thisMonthDelivery;
    }

    public void setThisMonthDelivery(int thisMonthDelivery) {
        this.thisMonthDelivery = thisMonthDelivery;
    }

    public int getTotalDelivery() {
        return totalDelivery;
    }

    public void setTotalDelivery(int totalDelivery) {
        this.totalDelivery = totalDelivery;
    }
}
