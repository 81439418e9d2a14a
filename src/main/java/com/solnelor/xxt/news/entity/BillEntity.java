/*
 * Wraps one list of bill rows, each with two double amounts (coachClassIn, coachIncome), a double
 * InComeTime, and StudyMinute and StarTime kept as strings.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also serializes the list and its elements, which works because
 * BillItem implements Serializable too; a list implementation or element that did not would fail
 * with NotSerializableException.
 */
public class BillEntity implements Serializable{

    private List<BillItem> Table;

    public List<BillItem> getTable() {
        return Table;
    }

    public void setTable(List<BillItem> table) {
        Table = table;
    }

    public static class BillItem implements Serializable{

        private double coachClassIn;
        private double coachIncome;
        /**
         * Held as a String, so no numeric parsing or range check happens here.
         */
        private String StudyMinute;
        private String StarTime;
        private double InComeTime;

        public double getCoachClassIn() {
            return coachClassIn;
        }

        public void setCoachClassIn(double coachClassIn) {
            this.coachClassIn = coachClassIn;
        }

        public double getCoachIncome() {
            return coachIncome;
        }

        public void setCoachIncome(double coachIncome) {
            this.coachIncome = coachIncome;
        }

        public String getStudyMinute() {
            return StudyMinute;
        }

        public void setStudyMinute(String studyMinute) {
            StudyMinute = studyMinute;
        }

        public String getStarTime() {
            return StarTime;
        }

        public void setStarTime(String starTime) {
            StarTime = starTime;
        }

        public double getInComeTime() {
            return InComeTime;
        }

        public void setInComeTime(double inComeTime) {
            InComeTime = inComeTime;
        }
    }
}
