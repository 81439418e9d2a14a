/*
 * Holds a coach listing response: code and msg, plus a body whose nested Table type carries two
 * lists. One list, Table, holds CoachItem rows; the other, Table1, holds Count rows, each with a
 * single AllCount integer. Each CoachItem describes one coach with ids, name, id card, image, sex,
 * number, phone, the de id, name and address, stName, an appointment count and several appraise
 * values. Every type in the chain is Serializable, so the whole response can go through Java
 * serialization. Nothing is computed, and body and both lists are null until set.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

public class CoachItemEntity implements Serializable{

    private int code;
    private String msg;
    /**
     * The field type is the nested Table class, not a list; reaching the rows takes
     * getBody().getTable(), and each step is null until set.
     */
    private Table body;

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

    public Table getBody() {
        return body;
    }

    public void setBody(Table body) {
        this.body = body;
    }

    /**
     * This class is named Table and has a field also named Table. In getTable and setTable the
     * bare name Table resolves to the field, because Java prefers a variable over a type when a
     * simple name could mean either, while List<Table.CoachItem> is read as a type.
     */
    public static class Table implements Serializable{

        private List<CoachItem> Table;

        /**
         * Table1 is a separate list, and this class does not tie its AllCount to the size of
         * Table.
         */
        private List<Count> Table1;

        public List<Table.CoachItem> getTable() {
            return Table;
        }

        public void setTable(List<Table.CoachItem> table) {
            Table = table;
        }

        public List<Count> getTable1() {
            return Table1;
        }

        public void setTable1(List<Count> table1) {
            Table1 = table1;
        }

        /**
         * Static nested inside the static nested Table, so outside code writes
         * CoachItemEntity.Table.CoachItem and needs no enclosing instance.
         */
        public static class CoachItem implements Serializable{

            private int coachId;
            private String msg;
            private String coachName;
            private String IdCard;
            private String userimg;
            private int sex;
            private String coachNum;
            private String phoneNum;
            /**
             * Fields here mix lower-case names (coachId, phoneNum) and capitalized ones (IdCard,
             * DeAddress); setters for the lower-case ones need this. because their parameter has
             * the same name.
             */
            private int deId;
            private String deName;
            private String stName;
            private String DeAddress;
            /**
             * Stu_AppointmentNum keeps its underscore, and its accessors are named
             * getStu_AppointmentNum and setStu_AppointmentNum to match.
             */
            private int Stu_AppointmentNum;
            private int AppraiseNum;
            /**
             * AppraiseStart, oneAppraiseRank, fiveAppraiseRank and tenAppraiseRank are plain ints,
             * stored with no range check and no relation to AppraiseNum.
             */
            private int AppraiseStart;
            private int oneAppraiseRank;
            private int fiveAppraiseRank;
            private int tenAppraiseRank;

            public int getCoachId() {
                return coachId;
            }

            public void setCoachId(int coachId) {
                this.coachId = coachId;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
            }

            public String getIdCard() {
                return IdCard;
            }

            public void setIdCard(String idCard) {
                IdCard = idCard;
            }

            public String getUserimg() {
                return userimg;
            }

            public void setUserimg(String userimg) {
                this.userimg = userimg;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getCoachNum() {
                return coachNum;
            }

            public void setCoachNum(String coachNum) {
                this.coachNum = coachNum;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public int getDeId() {
                return deId;
            }

            public void setDeId(int deId) {
                this.deId = deId;
            }

            public String getDeName() {
                return deName;
            }

            public void setDeName(String deName) {
                this.deName = deName;
            }

            public String getStName() {
                return stName;
            }

            public void setStName(String stName) {
                this.stName = stName;
            }

            public String getDeAddress() {
                return DeAddress;
            }

            public void setDeAddress(String deAddress) {
                DeAddress = deAddress;
            }

            public int getStu_AppointmentNum() {
                return Stu_AppointmentNum;
            }

            public void setStu_AppointmentNum(int stu_AppointmentNum) {
                Stu_AppointmentNum = stu_AppointmentNum;
            }

            public int getAppraiseNum() {
                return AppraiseNum;
            }

            public void setAppraiseNum(int appraiseNum) {
                AppraiseNum = appraiseNum;
            }

            public int getAppraiseStart() {
                return AppraiseStart;
            }

            public void setAppraiseStart(int appraiseStart) {
                AppraiseStart = appraiseStart;
            }

            public int getOneAppraiseRank() {
                return oneAppraiseRank;
            }

            public void setOneAppraiseRank(int oneAppraiseRank) {
                this.oneAppraiseRank = oneAppraiseRank;
            }

            public int getFiveAppraiseRank() {
                return fiveAppraiseRank;
            }

            public void setFiveAppraiseRank(int fiveAppraiseRank) {
                this.fiveAppraiseRank = fiveAppraiseRank;
            }

            public int getTenAppraiseRank() {
                return tenAppraiseRank;
            }

            public void setTenAppraiseRank(int tenAppraiseRank) {
                this.tenAppraiseRank = tenAppraiseRank;
            }
        }

        /**
         * Wraps one int, AllCount. Reading it means going through getTable1() and an element, so
         * an empty or null Table1 leaves no count to read.
         */
        public static class Count implements Serializable{

            private int AllCount;

            public int getAllCount() {
                return AllCount;
            }

            public void setAllCount(int allCount) {
                AllCount = allCount;
            }
        }

    }

}
