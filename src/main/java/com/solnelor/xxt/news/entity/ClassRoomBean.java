/*
 * Stores a classroom's int id with its name and address strings, and nothing more.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * Serializable; its field names match ClassRoomName and ClassRoomAddress in ClassOrderBean, though
 * no code here links the two.
 */
public class ClassRoomBean implements Serializable {

    private int Id;
    private String ClassRoomName;
    private String ClassRoomAddress;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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
