/*
 * Carries one teacher's profile, school and contact details, rating numbers and a single
 * discussion entry, with every field public and paired with a getter and setter. Because the
 * fields are public, callers can read or assign them directly and bypass the accessors, which add
 * no checks either way. String fields have no initializer and start as null, while AppraiseStart
 * and AppraiseNum start at 0. The six school and contact fields are declared below the methods
 * that use them, which Java allows for instance fields.
 */
package com.telmevo.xxt.dto;

/**学校老师列表简介DTO
 *
 *
 */
public class FindTeacherDto extends BaseDto {
    /**
     * Changing this value stops earlier serialized instances from deserializing into this class.
     */
    private static final long serialVersionUID = 7279684224066328111L;
    public String findteacherId;
    public String findteachername;
    public String findteachersex;
    /**
     * AppraiseStart and AppraiseNum are ints that default to 0, so an unset rating cannot be told
     * apart from a real zero.
     */
    public int AppraiseStart;
    public int AppraiseNum;
    /**
     * The discuss fields hold one discussion entry, so several entries need several instances.
     */
    public String discussContent;
    public String discussDate;
    public String discussid;
    public String discussuserid;
    public String discussName;
    /**
     * StarsLeve is a String while AppraiseStart is an int, and nothing here converts between them
     * or keeps them consistent.
     */
    public String StarsLeve;

    /**
     * These accessors belong to the school and contact fields declared further down, and they read
     * and write those public fields directly.
     */
    public String getFindteachercoachNum() {
        return findteachercoachNum;
    }

    public void setFindteachercoachNum(String findteachercoachNum) {
        this.findteachercoachNum = findteachercoachNum;
    }

    public String getFindteachertel() {
        return findteachertel;
    }

    public void setFindteachertel(String findteachertel) {
        this.findteachertel = findteachertel;
    }

    public String getFindteachershoolid() {
        return findteachershoolid;
    }

    public void setFindteachershoolid(String findteachershoolid) {
        this.findteachershoolid = findteachershoolid;
    }

    public String getFindteacherschoolname() {
        return findteacherschoolname;
    }

    public void setFindteacherschoolname(String findteacherschoolname) {
        this.findteacherschoolname = findteacherschoolname;
    }

    public String getFindteachertype() {
        return findteachertype;
    }

    public void setFindteachertype(String findteachertype) {
        this.findteachertype = findteachertype;
    }

    public String getFindteacherschooladdress() {
        return findteacherschooladdress;
    }

    public void setFindteacherschooladdress(String findteacherschooladdress) {
        this.findteacherschooladdress = findteacherschooladdress;
    }

    /**
     * Declaring these public fields after their accessors changes nothing at runtime. Each starts
     * as null until assigned.
     */
    public String findteachercoachNum;
    public String findteachertel;
    public String findteachershoolid;
    public String findteacherschoolname;
    public String findteachertype;
    public String findteacherschooladdress;

    public int getAppraiseStart() {
        return AppraiseStart;
    }

    public void setAppraiseStart(int appraiseStart) {
        AppraiseStart = appraiseStart;
    }

    public int getAppraiseNum() {
        return AppraiseNum;
    }

    public void setAppraiseNum(int appraiseNum) {
        AppraiseNum = appraiseNum;
    }

    /**
     * getDiscussContent returns null on an instance that carries no discussion, so callers must
     * check before using the text.
     */
    public String getDiscussContent() {
        return discussContent;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    public String getDiscussDate() {
        return discussDate;
    }

    public void setDiscussDate(String discussDate) {
        this.discussDate = discussDate;
    }


    public String getDiscussid() {
        return discussid;
    }

    public void setDiscussid(String discussid) {
        this.discussid = discussid;
    }

    public String getDiscussuserid() {
        return discussuserid;
    }

    public void setDiscussuserid(String discussuserid) {
        this.discussuserid = discussuserid;
    }


    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public String getStarsLeve() {
        return StarsLeve;
    }

    public void setStarsLeve(String starsLeve) {
        StarsLeve = starsLeve;
    }

    /**
     * The identity accessors come last and return null until the id, name or sex has been set.
     */
    public String getFindteacherId() {
        return findteacherId;
    }

    public void setFindteacherId(String findteacherId) {
        this.findteacherId = findteacherId;
    }

    public String getFindteachername() {
        return findteachername;
    }

    public void setFindteachername(String findteachername) {
        this.findteachername = findteachername;
    }

    public String getFindteachersex() {
        return findteachersex;
    }

    public void setFindteachersex(String findteachersex) {
        this.findteachersex = findteachersex;
    }
}
