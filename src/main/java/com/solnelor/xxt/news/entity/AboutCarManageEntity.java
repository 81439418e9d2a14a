/*
 * Holds a response envelope made of an int code, a message string and a list of DadeInfo records.
 * Each record carries one appointment's id, number, student name, phone and interval text, plus
 * its status as both an int and a display name. There is no logic: every getter returns exactly
 * what the matching setter last stored, and unset fields keep Java defaults (0 for ints, null for
 * strings and for the list).
 */
package com.solnelor.xxt.news.entity;

import java.util.List;

public class AboutCarManageEntity {

    private int code;
    private String msg;
    /**
     * Null until setBody is called; the list reference is stored and returned as is, so changes
     * made through it are seen by every holder of this object.
     */
    private List<DadeInfo> body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DadeInfo> getBody() {
        return body;
    }

    public void setBody(List<DadeInfo> body) {
        this.body = body;
    }

    /**
     * Static, so instances can be created without an outer AboutCarManageEntity.
     */
    public static class DadeInfo{

        private int AppointmentId;
        private String AppointmentNo;
        private String StuName;
        private String PhoneNum;
        private String AppointmentInterval;
        private String AppointmentStatusName;
        private int AppointmentStatus;

        public int getAppointmentId() {
            return AppointmentId;
        }

        public void setAppointmentId(int appointmentId) {
            AppointmentId = appointmentId;
        }

        public String getAppointmentNo() {
            return AppointmentNo;
        }

        public void setAppointmentNo(String appointmentNo) {
            AppointmentNo = appointmentNo;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String stuName) {
            StuName = stuName;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            PhoneNum = phoneNum;
        }

        public String getAppointmentInterval() {
            return AppointmentInterval;
        }

        public void setAppointmentInterval(String appointmentInterval) {
            AppointmentInterval = appointmentInterval;
        }

        public String getAppointmentStatusName() {
            return AppointmentStatusName;
        }

        public void setAppointmentStatusName(String appointmentStatusName) {
            AppointmentStatusName = appointmentStatusName;
        }

        public int getAppointmentStatus() {
            return AppointmentStatus;
        }

        public void setAppointmentStatus(int appointmentStatus) {
            AppointmentStatus = appointmentStatus;
        }
    }
}
