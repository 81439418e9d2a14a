/*
 * Carries one configured time slot: its own id, a ConifgId, a date string, begin and end time
 * strings, and int subject, course type and person count values, with no checks or conversions.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape and adding or renaming a field changes it.
 */
public class AboutCarSetItemEntity implements Serializable{

    private int Id;
    private int ConifgId;
    private String ConfigDate;
    private String BeginTime;
    private String EndTime;
    private int Subject;
    private int CourseType;
    private int PersonCount;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // The parameter differs from the field only in case, so the unqualified name already
        // refers to the field.
        Id = id;
    }

    public int getConifgId() {
        return ConifgId;
    }

    public void setConifgId(int conifgId) {
        ConifgId = conifgId;
    }

    public String getConfigDate() {
        return ConfigDate;
    }

    public void setConfigDate(String configDate) {
        ConfigDate = configDate;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getSubject() {
        return Subject;
    }

    public void setSubject(int subject) {
        Subject = subject;
    }

    public int getCourseType() {
        return CourseType;
    }

    public void setCourseType(int courseType) {
        CourseType = courseType;
    }

    public int getPersonCount() {
        return PersonCount;
    }

    public void setPersonCount(int personCount) {
        PersonCount = personCount;
    }
}
