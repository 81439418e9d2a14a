/*
 * Describes one classroom time window. It holds an id and start date, begin and end times each as
 * an int plus a display name, a Galleryful int, an AboutCount, an AboutMsg text and an IsAbout
 * flag, all set and read without checks.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class ClassRoomTimes implements Serializable {

    private int Id;
    private String StartDate;
    /**
     * The int time and its name string are set separately, so nothing keeps BeginTime and
     * BeginTimeName consistent; the same holds for EndTime and EndTimeName.
     */
    private int BeginTime;
    private String BeginTimeName;
    private int EndTime;
    private String EndTimeName;
    /**
     * Galleryful and AboutCount are independent ints; this class does not compare them or stop
     * AboutCount from exceeding Galleryful.
     */
    private int Galleryful;
    private int AboutCount;
    private String AboutMsg;
    private int IsAbout;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(int beginTime) {
        BeginTime = beginTime;
    }

    public String getBeginTimeName() {
        return BeginTimeName;
    }

    public void setBeginTimeName(String beginTimeName) {
        BeginTimeName = beginTimeName;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public String getEndTimeName() {
        return EndTimeName;
    }

    public void setEndTimeName(String endTimeName) {
        EndTimeName = endTimeName;
    }

    public int getGalleryful() {
        return Galleryful;
    }

    public void setGalleryful(int galleryful) {
        Galleryful = galleryful;
    }

    public int getAboutCount() {
        return AboutCount;
    }

    public void setAboutCount(int aboutCount) {
        AboutCount = aboutCount;
    }

    public String getAboutMsg() {
        return AboutMsg;
    }

    public void setAboutMsg(String aboutMsg) {
        AboutMsg = aboutMsg;
    }

    public int getIsAbout() {
        return IsAbout;
    }

    public void setIsAbout(int isAbout) {
        IsAbout = isAbout;
    }
}
