/*
 * Holds a single-record response: msg and code alongside one BasicItem model describing a coach
 * profile. The profile has ids, name, sex, id card and photo fields, coach number, join and birth
 * dates, state flags, region, training address, level, introduction, signature, teaching time, the
 * Ds id and name, a QR image URL and a phone number. There are no checks or conversions: each
 * getter returns what its setter stored. Model stays null until set, so callers read getModel()
 * before touching its fields.
 */
package com.solnelor.xxt.news.entity;

/**
 * Does not implement Serializable, unlike most sibling entities, so it cannot be passed through
 * Java serialization as is.
 */
public class CardBasisEbtity {

    private String msg;
    private int code;
    /**
     * A single object, not a list; null when never set.
     */
    private BasicItem model;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BasicItem getModel() {
        return model;
    }

    public void setModel(BasicItem model) {
        this.model = model;
    }

    /**
     * Static, so it can be instantiated without an enclosing CardBasisEbtity.
     */
    public static class BasicItem {

        /**
         * Int fields start at 0 and String fields at null, so a record built without calling every
         * setter reads those defaults back.
         */
        private int ID;
        private int UserId;
        private String CoachName;
        /**
         * Kept as a raw int; no mapping to labels happens here.
         */
        private int Sex;
        private String IdCard;
        private String CoachNum;
        private String JoinDate;
        /**
         * CoachState, IsDel and IsState are plain ints; this class gives no meaning to their
         * values and does not check them.
         */
        private int CoachState;
        private int IsDel;
        private int IsState;
        private int Region;
        private String TrainAddress;
        private int CoachLevel;
        /**
         * IdCardPhotoZ, IdCardPhotoF, HeadPortrait and QrCodeImgUrl are stored as strings with no
         * format check.
         */
        private String IdCardPhotoZ;
        private String IdCardPhotoF;
        private String HeadPortrait;
        private String Introduce;
        private String Signature;
        private String TeachingTime;
        private int CoachStId;
        private int DsId;
        private String DsName;
        private String QrCodeImgUrl;
        private String PhoneNum;
        /**
         * Birthday and JoinDate stay strings, so any date parsing or comparison belongs to
         * callers.
         */
        private String Birthday;

        public int getID() {
            return ID;
        }

        /**
         * Each setter here names its parameter exactly like the field, so this. is required;
         * without it, the assignment would write the parameter back to itself and leave the field
         * unchanged.
         */
        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getCoachName() {
            return CoachName;
        }

        public void setCoachName(String CoachName) {
            this.CoachName = CoachName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public String getCoachNum() {
            return CoachNum;
        }

        public void setCoachNum(String CoachNum) {
            this.CoachNum = CoachNum;
        }

        /**
         * Accessors are not in field declaration order, so a field's getter and setter have to be
         * found by name rather than by position.
         */
        public int getCoachStId() {
            return CoachStId;
        }

        public void setCoachStId(int CoachStId) {
            this.CoachStId = CoachStId;
        }

        public int getDsId() {
            return DsId;
        }

        public void setDsId(int DsId) {
            this.DsId = DsId;
        }

        public String getDsName() {
            return DsName;
        }

        public void setDsName(String DsName) {
            this.DsName = DsName;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public int getCoachLevel() {
            return CoachLevel;
        }

        public void setCoachLevel(int CoachLevel) {
            this.CoachLevel = CoachLevel;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public int getRegion() {
            return Region;
        }

        public void setRegion(int Region) {
            this.Region = Region;
        }

        public String getTrainAddress() {
            return TrainAddress;
        }

        public void setTrainAddress(String TrainAddress) {
            this.TrainAddress = TrainAddress;
        }

        public String getJoinDate() {
            return JoinDate;
        }

        public void setJoinDate(String JoinDate) {
            this.JoinDate = JoinDate;
        }

        public int getCoachState() {
            return CoachState;
        }

        public void setCoachState(int CoachState) {
            this.CoachState = CoachState;
        }

        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }

        public int getIsState() {
            return IsState;
        }

        public void setIsState(int IsState) {
            this.IsState = IsState;
        }

        public String getIdCardPhotoZ() {
            return IdCardPhotoZ;
        }

        public void setIdCardPhotoZ(String IdCardPhotoZ) {
            this.IdCardPhotoZ = IdCardPhotoZ;
        }

        public String getIdCardPhotoF() {
            return IdCardPhotoF;
        }

        public void setIdCardPhotoF(String IdCardPhotoF) {
            this.IdCardPhotoF = IdCardPhotoF;
        }

        public String getHeadPortrait() {
            return HeadPortrait;
        }

        public void setHeadPortrait(String HeadPortrait) {
            this.HeadPortrait = HeadPortrait;
        }

        public String getSignature() {
            return Signature;
        }

        public void setSignature(String Signature) {
            this.Signature = Signature;
        }

        public String getTeachingTime() {
            return TeachingTime;
        }

        public void setTeachingTime(String TeachingTime) {
            this.TeachingTime = TeachingTime;
        }

        public String getQrCodeImgUrl() {
            return QrCodeImgUrl;
        }

        public void setQrCodeImgUrl(String QrCodeImgUrl) {
            this.QrCodeImgUrl = QrCodeImgUrl;
        }
    }
}
