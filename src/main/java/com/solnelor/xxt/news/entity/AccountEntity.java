/*
 * Groups two lists of earnings summaries: Table holds Today rows and Table1 holds Yesterday rows.
 * Both row types carry the same four double values (coachIncome, coachClassIn, inComeMoney,
 * resTime) and differ only in the name of their time string, CurrentTime versus YesterdayTime.
 * Nothing is computed here: values go in through setters and come back out unchanged, and both
 * lists stay null until set.
 */
package com.solnelor.xxt.news.entity;

import java.util.List;

public class AccountEntity {

    /**
     * Table and Table1 are separate lists with no link enforced between them, and their lengths
     * need not match.
     */
    private List<Today> Table;
    private List<Yesterday> Table1;

    public List<Today> getTable() {
        return Table;
    }

    public void setTable(List<Today> table) {
        Table = table;
    }

    public List<Yesterday> getTable1() {
        return Table1;
    }

    public void setTable1(List<Yesterday> table1) {
        Table1 = table1;
    }

    /**
     * Static nested, so it can be built on its own; unlike the bill types, it does not implement
     * Serializable.
     */
    public static class Today{

        private String CurrentTime;
        private double coachIncome;
        private double coachClassIn;
        private double inComeMoney;
        private double resTime;

        public String getCurrentTime() {
            return CurrentTime;
        }

        public void setCurrentTime(String currentTime) {
            CurrentTime = currentTime;
        }

        public double getCoachIncome() {
            return coachIncome;
        }

        public void setCoachIncome(double coachIncome) {
            this.coachIncome = coachIncome;
        }

        public double getCoachClassIn() {
            return coachClassIn;
        }

        public void setCoachClassIn(double coachClassIn) {
            this.coachClassIn = coachClassIn;
        }

        public double getInComeMoney() {
            return inComeMoney;
        }

        public void setInComeMoney(double inComeMoney) {
            this.inComeMoney = inComeMoney;
        }

        public double getResTime() {
            return resTime;
        }

        public void setResTime(double resTime) {
            this.resTime = resTime;
        }
    }

    /**
     * Mirrors Today field for field except for the time string, so a change to one row type is not
     * carried over to the other.
     */
    public static class Yesterday{

        private String YesterdayTime;
        private double coachIncome;
        private double coachClassIn;
        private double inComeMoney;
        private double resTime;

        public String getYesterdayTime() {
            return YesterdayTime;
        }

        public void setYesterdayTime(String yesterdayTime) {
            YesterdayTime = yesterdayTime;
        }

        public double getCoachIncome() {
            return coachIncome;
        }

        public void setCoachIncome(double coachIncome) {
            this.coachIncome = coachIncome;
        }

        public double getCoachClassIn() {
            return coachClassIn;
        }

        public void setCoachClassIn(double coachClassIn) {
            this.coachClassIn = coachClassIn;
        }

        public double getInComeMoney() {
            return inComeMoney;
        }

        public void setInComeMoney(double inComeMoney) {
            this.inComeMoney = inComeMoney;
        }

        public double getResTime() {
            return resTime;
        }

        public void setResTime(double resTime) {
            this.resTime = resTime;
        }
    }
}
