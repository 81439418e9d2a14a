/*
 * Models a response envelope made of an integer code, a message and a body. The body holds two
 * lists: appointment rows in Table and single-number rows in Table1. Record exposes its three
 * parts through getters and setters. BodyEntity groups the two lists, and each list element type
 * is a static nested class, so any of them can be created without an enclosing instance. Field
 * names keep their capitalised forms, so renaming one changes the name seen by anything that maps
 * fields by name.
 */
package com.telmevo.xxt.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the other DTOs here, this class extends nothing and is not Serializable. Of the types in
 * this file, only TableEntity can pass through Java object serialization.
 */
public class Record {

        private String msg;
        private int code;
        /**
         * The body stays null until setBody runs, so callers must check getBody before reading the
         * lists.
         */
        private BodyEntity body;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setBody(BodyEntity body) {
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public BodyEntity getBody() {
            return body;
        }

    /**
     * A static nested class, so it holds no reference to a Record and can be built on its own.
     */
    public static class BodyEntity {
        /**
         * Both lists start as null. The setters keep the reference they are given without copying,
         * so later changes the caller makes to that list show through the getters.
         */
        private List<TableEntity> Table;
        private List<Table1Entity> Table1;

        public void setTable(List<TableEntity> Table) {
            this.Table = Table;
        }

        public void setTable1(List<Table1Entity> Table1) {
            this.Table1 = Table1;
        }

        public List<TableEntity> getTable() {
            return Table;
        }

        public List<Table1Entity> getTable1() {
            return Table1;
        }

        /**
         * Implements Serializable without declaring serialVersionUID, so the JVM computes a
         * default version from the class shape. Adding or removing members then stops previously
         * serialized rows from loading.
         */
        public static class TableEntity implements Serializable{



            /**
             * The int fields start at 0 and the String fields at null until their setters run, and
             * no setter checks its value.
             */
            private int AppointmentId;
            private String AppointmentNo;
            private int StuId;
            private int CoachId;
            private String CoachName;
            private int SubjectId;
            private String Phone;
            /**
             * These date and time values are held as plain text, and this class enforces no format
             * on them.
             */
            private String riqi;
            private String BeginDate;
            private String EndDate;
            private String xtime;
            private String htime;
            private int AppointmentStatus;
            private int AppraiseId;
            private String UserName;
            private String StuName;
            private String StuIdCard;
            private String TeachingLog;

            public String getTeachingLog() {
                return TeachingLog;
            }

            public void setTeachingLog(String teachingLog) {
                // This assigns without this. because the parameter teachingLog differs in case
                // from the field TeachingLog, and the setStuIdCard setter below works the same
                // way.
                TeachingLog = teachingLog;
            }

            public String getStuIdCard() {
                return StuIdCard;
            }

            public void setStuIdCard(String stuIdCard) {
                StuIdCard = stuIdCard;
            }

            public void setAppointmentId(int AppointmentId) {
                this.AppointmentId = AppointmentId;
            }

            public void setAppointmentNo(String AppointmentNo) {
                this.AppointmentNo = AppointmentNo;
            }

            public void setStuId(int StuId) {
                this.StuId = StuId;
            }

            public void setCoachId(int CoachId) {
                this.CoachId = CoachId;
            }

            public void setCoachName(String CoachName) {
                this.CoachName = CoachName;
            }

            public void setSubjectId(int SubjectId) {
                this.SubjectId = SubjectId;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public void setRiqi(String riqi) {
                this.riqi = riqi;
            }

            public void setBeginDate(String BeginDate) {
                this.BeginDate = BeginDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public void setXtime(String xtime) {
                this.xtime = xtime;
            }

            public void setHtime(String htime) {
                this.htime = htime;
            }

            public void setAppointmentStatus(int AppointmentStatus) {
                this.AppointmentStatus = AppointmentStatus;
            }

            public void setAppraiseId(int AppraiseId) {
                this.AppraiseId = AppraiseId;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public void setStuName(String StuName) {
                this.StuName = StuName;
            }

            public int getAppointmentId() {
                return AppointmentId;
            }

            public String getAppointmentNo() {
                return AppointmentNo;
            }

            public int getStuId() {
                return StuId;
            }

            public int getCoachId() {
                return CoachId;
            }

            public String getCoachName() {
                return CoachName;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public String getPhone() {
                return Phone;
            }

            public String getRiqi() {
                return riqi;
            }

            public String getBeginDate() {
                return BeginDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public String getXtime() {
                return xtime;
            }

            public String getHtime() {
                return htime;
            }

            public int getAppointmentStatus() {
                return AppointmentStatus;
            }

            public int getAppraiseId() {
                return AppraiseId;
            }

            public String getUserName() {
                return UserName;
            }

            public String getStuName() {
                return StuName;
            }
        }

        /**
         * Holds a single int that starts at 0. Unlike TableEntity, it is not Serializable.
         */
        public static class Table1Entity {
            private int num;

            public void setNum(int num) {
                this.num = num;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
