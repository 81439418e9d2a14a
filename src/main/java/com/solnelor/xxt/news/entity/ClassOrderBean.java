/*
 * Describes one classroom booking as a flat record. It holds the order and user ids, an
 * appointment number, creation and booking dates, a status code and status name, the classroom
 * type name, begin and end time names, and the classroom's name and address. All values other than
 * the two ids are strings and pass through the accessors unchanged.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * Serializable with only primitives and Strings as fields, so an instance serializes whole; no
 * serialVersionUID is declared, so the runtime computes one from the class.
 */
public class ClassOrderBean implements Serializable{

    private int Id;
    private int UserId;
    private String AppointmentNo;
    /**
     * CreateTime and AboutDate are not parsed, so their format is whatever was set.
     */
    private String CreateTime;
    private String AboutDate;
    /**
     * A String here, whereas AboutCarManageEntity.DadeInfo keeps its AppointmentStatus as an int,
     * so code copying between the two has to convert.
     */
    private String AppointmentStatus;
    private String AppointmentStatusName;
    private String ClassRoomTypeName;
    private String BeginTimeName;
    private String EndTimeName;
    private String ClassRoomName;
    private String ClassRoomAddress;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getAppointmentNo() {
        return AppointmentNo;
    }

    public void setAppointmentNo(String appointmentNo) {
        AppointmentNo = appointmentNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getAboutDate() {
        return AboutDate;
    }

    public void setAboutDate(String aboutDate) {
        AboutDate = aboutDate;
    }

    public String getAppointmentStatus() {
        return AppointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        AppointmentStatus = appointmentStatus;
    }

    public String getAppointmentStatusName() {
        return AppointmentStatusName;
    }

    public void setAppointmentStatusName(String appointmentStatusName) {
        AppointmentStatusName = appointmentStatusName;
    }

    public String getClassRoomTypeName() {
        return ClassRoomTypeName;
    }

    public void setClassRoomTypeName(String classRoomTypeName) {
        ClassRoomTypeName = classRoomTypeName;
    }

    public String getBeginTimeName() {
        return BeginTimeName;
    }

    public void setBeginTimeName(String beginTimeName) {
        BeginTimeName = beginTimeName;
    }

    public String getEndTimeName() {
        return EndTimeName;
    }

    public void setEndTimeName(String endTimeName) {
        EndTimeName = endTimeName;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        ClassRoomName = classRoomName;
    }

    public String getClassRoomAddress() {
        return ClassRoomAddress;
    }

    public void setClassRoomAddress(String classRoomAddress) {
        ClassRoomAddress = classRoomAddress;
    }
}
