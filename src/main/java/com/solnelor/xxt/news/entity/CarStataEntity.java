/*
 * Captures a vehicle status snapshot: latitude and longitude as doubles; location, GPS time,
 * speed, height and direction; power, GPS, car and camera state strings; and the coach and student
 * names and ids. Only the two coordinates are numeric. Every other value, including speed and the
 * ids, is stored as text, so callers that need numbers parse them themselves.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID; every field here is a primitive or a String,
 * so the whole object serializes.
 */
public class CarStataEntity implements Serializable{

    /**
     * Defaults to 0.0 when never set, and this class alone cannot tell that apart from a real zero
     * coordinate.
     */
    private double LatitudeNew;
    private double LongitudeNew;
    private String Location;
    private String GpsTime;
    /**
     * Kept as a String; no unit or format is enforced.
     */
    private String Speed;
    private String Height;
    private String Direction;
    private String PowerState;
    private String GpsState;
    private String CarsState;
    private String CameraState;
    private String CoachName;
    private String StuName;
    /**
     * Has the same name as the setter parameter, so setCoachId must write this.coachId; without
     * this. it would assign the parameter to itself, and stuId works the same way.
     */
    private String coachId;
    private String stuId;

    public double getLatitudeNew() {
        return LatitudeNew;
    }

    public void setLatitudeNew(double latitudeNew) {
        LatitudeNew = latitudeNew;
    }

    public double getLongitudeNew() {
        return LongitudeNew;
    }

    public void setLongitudeNew(double longitudeNew) {
        LongitudeNew = longitudeNew;
    }

    public String getGpsTime() {
        return GpsTime;
    }

    public void setGpsTime(String gpsTime) {
        GpsTime = gpsTime;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getPowerState() {
        return PowerState;
    }

    public void setPowerState(String powerState) {
        PowerState = powerState;
    }

    public String getGpsState() {
        return GpsState;
    }

    public void setGpsState(String gpsState) {
        GpsState = gpsState;
    }

    public String getCarsState() {
        return CarsState;
    }

    public void setCarsState(String carsState) {
        CarsState = carsState;
    }

    public String getCameraState() {
        return CameraState;
    }

    public void setCameraState(String cameraState) {
        CameraState = cameraState;
    }

    public String getCoachName() {
        return CoachName;
    }

    public void setCoachName(String coachName) {
        CoachName = coachName;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
