/*
 * Turns the JSON text of server responses into DTOs, lists, maps, arrays or short result strings,
 * and stores selected scalar values in SystemParamShared along the way. Responses are read as one
 * JSON object: a "code" field decides success, "msg" carries the server message, and "body"
 * carries the payload, which may be an array, an object, a JSON-encoded string or a plain value.
 * Each parse method is static and independent; the only state they share is the SystemParamShared
 * keys they write. Several methods write the same key (for example "num", "Column1", "count",
 * "StudyMinute"), so whichever parser ran last decides the stored value. On failure some methods
 * return null, some an empty or partly filled result, and some a sentinel such as "", "-1", 0 or
 * -1, so callers must check per method.
 */
package com.telmevo.xxt.http;

import com.telmevo.xxt.dto.AdvertisingDto;
import com.telmevo.xxt.dto.AdviceDto;
import com.telmevo.xxt.dto.AllImageCacheDto;
import com.telmevo.xxt.dto.ApplyContentDto;
import com.telmevo.xxt.dto.BargainCarAdvertisingDto;
import com.telmevo.xxt.dto.BargainCarDto;
import com.telmevo.xxt.dto.BargainCarQusetDto;
import com.telmevo.xxt.dto.BargainCarTwoDto;
import com.telmevo.xxt.dto.BindIDCardBackDto;
import com.telmevo.xxt.dto.ColectsInfoDto;
import com.telmevo.xxt.dto.FindTeacherDto;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.dto.ImageDto;
import com.telmevo.xxt.dto.JKCFragmentOneDto;
import com.telmevo.xxt.dto.JKCenterMyComplyDto;
import com.telmevo.xxt.dto.JKCenterMyMessageDto;
import com.telmevo.xxt.dto.JkcenterFloorDto;
import com.telmevo.xxt.dto.JkcentercommentDto;
import com.telmevo.xxt.dto.JkcerteritemDto;
import com.telmevo.xxt.dto.LodSchoolDto;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.MyMessageAllDto;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.dto.NoticeInfoDto;
import com.telmevo.xxt.dto.OnLineStudyDto;
import com.telmevo.xxt.dto.OrderTeacherDto;
import com.telmevo.xxt.dto.OrderingDto;
import com.telmevo.xxt.dto.PaySuccessOrderDto;
import com.telmevo.xxt.dto.QuestionInfoDto;
import com.telmevo.xxt.dto.RegisterInfoDto;
import com.telmevo.xxt.dto.SchoolDto;
import com.telmevo.xxt.dto.SchoolOrderDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.dto.StudyInfoDto;
import com.telmevo.xxt.dto.TOrderCarDetailDto;
import com.telmevo.xxt.dto.TOrderCarStateDto;
import com.telmevo.xxt.dto.TStuStudyDto;
import com.telmevo.xxt.dto.TimeAreaDto;
import com.telmevo.xxt.dto.TobligateDto;
import com.telmevo.xxt.dto.TopScoreDto;
import com.telmevo.xxt.dto.TorderingDto;
import com.telmevo.xxt.dto.VersionDto;
import com.telmevo.xxt.dto.cursercurrentdayDto;
import com.telmevo.xxt.dto.curseroneDto;
import com.telmevo.xxt.dto.jkcenterTitleTyleDto;
import com.telmevo.xxt.dto.jkcentertopDto;
import com.telmevo.xxt.dto.myScoreDto;
import com.telmevo.xxt.dto.myscorebackDto;
import com.telmevo.xxt.dto.upfileDto;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and nested key tables. A nested class's constants are the JSON field
 * names it reads, and often also the storage keys passed to SystemParamShared, so changing a
 * constant's value changes both what is parsed and where it is stored.
 */
public class JsonHelper {
	/**
	 * Share SDK settings and display texts; none of the constants from here down to SOCIAL_LINK
	 * are read by the parse methods in this class.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";
	public static final String APIKEY = "YOUR_API_KEY";
	public static final String QQ_KEY = "YOUR_QQ_APP_ID";
	
	/**
	 * TIPS and END_TIPS wrap a link so that the built message reads as a prefix, the link, then a
	 * closing phrase.
	 */
	private static final String TIPS = "请移步官方网站 "; // 链接提示
	private static final String END_TIPS = ", 查看相关说明."; // 链接提示

    /**
     * Concatenated once at class initialization; the result is a single constant string, not a
     * template.
     */
    public static final String TENCENT_OPEN_URL = TIPS + "http://wiki.connect.qq.com/android_sdk使用说明" + END_TIPS;
    public static final String PERMISSION_URL = TIPS + "http://wiki.connect.qq.com/openapi权限申请" + END_TIPS;
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务："
			+ "（一）支持各大主流社交平台，"
			+ "（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能"
			+ "（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social"; // content配置

	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能"; // title配置

	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png"; // image配置
	public static final String SOCIAL_LINK = "http://www.umeng.com/social"; // link配置

	/**
	 * Envelope field names shared by the parsers: CODE is read first to decide success, MSG is
	 * logged or returned on failure, and BODY holds the payload on success.
	 */
	private static final String MSG = "msg"; // http request result message
	private static final String BODY = "body"; // http request result data
	private static final String CODE = "code"; // http request result code
	/**
	 * Compared with equals against the code read as a string, so only the exact text "10001"
	 * counts as success. SaveLoginInfo tests against LOGIN.SUCCESS instead, getAllSchoolInfo
	 * against "0", and getupfile treats any integer other than 0 as success.
	 */
	private static final String SUCCESS_CODE = "10001";
	
	/**
	 * Field names for the banner entries read by getAdvertisingInfo from each element of the body
	 * array.
	 */
	private static class ADVERTISING {
		private static final String BANNER_PIC_PATH = "bannerpicPath";
		private static final String BANNER_NAME = "bannerName";
		private static final String BANNER_URL = "bannerUrl";
		private static final String ROWS = "Rows";
	}
	/**
	 * Login response fields. SaveLoginInfo reads each element of the Info array with these names
	 * and stores the values under the same names in SystemParamShared, so other code that reads
	 * the stored login data depends on these exact strings.
	 */
	public static class LOGIN {
		public static final String Login = "Login";
		public static final String USER_NAME = "user_name";
		public static final String PASSWORD = "passwrod";

        public static final String INFO = "Info";
        public static final String UID = "uid";
        public static final String USER_ID = "userid";
        public static final String NAME = "name";
        public static final String TYPE = "Type";
        public static final String PHONE = "Phone";
        public static final String EMAIL = "Email";
        public static final String TOKEN = "Token";
        public static final String CoachId = "CoachId";
        public static final String Subject = "Subject";
        public static final String userimg = "userimg";
        public static final String nickName = "nickName";

		/**
		 * Stored as an int by SaveLoginInfo, so the server value must be numeric.
		 */
		public static final String CAR_AND_COACH = "RelationId";
        public static final String CoachName = "CoachName";
        public static final String CAR_NO = "CarNo";
        /**
         * IntervalSeconds and AbnormalSeconds are stored with setInt, unlike most login fields,
         * which are stored as strings.
         */
        public static final String CAR_RE_TIME = "IntervalSeconds";
        public static final String CAR_BAO_JING_TIME = "AbnormalSeconds";
        public static final String DEVICENO = "DeviceNo";
		public static final String CAR_CALL = "MaintenancePhone";

		/**
		 * On a failed login SaveLoginInfo stores the server message under this key, "msg".
		 */
		public static final String mes = "msg";

		/**
		 * Success marker for the login response only; other responses use SUCCESS_CODE.
		 */
		public static final String SUCCESS = "1";
		/**
		 * SaveLoginInfo maps the Type text to an int: TYPE_STU gives 1, TYPE_MST gives 0, and any
		 * other text, TYPE_YSTU included, gives 2.
		 */
		public static final String TYPE_MST = "教练"; // 教练
		public static final String TYPE_YSTU = "学员"; // 学员
		public static final String TYPE_STU = "注册用户"; // 注册用户
	}

	private static class REGISTER {
		private static final String NAME = "name";
	}

	/**
	 * Feedback list fields. adviceNum ("ds1") is the array holding the total and adviceList ("ds")
	 * the entries; getAdviceDto stores the total under adviceTotal, the key "num", which
	 * getmyMessage, getOrdering, getTstuStudy and getTstuStudyDetail also write.
	 */
	public static class advice {
		public static final String advice_MSG = "msg";

		public static final String adviceUser = "fbUser";
		public static final String adviceUserDate = "fbDate";
		public static final String adviceUserContent = "fbContent";
		public static final String adviceReplyDate = "replydate";
		public static final String adviceReplyEmail = "email";
		public static final String adviceReplyContent = "Reply";
		public static final String adviceReplyNum = "isReply";

		public static final String adviceTotal = "num";
		public static final String adviceNum = "ds1";
		public static final String adviceList = "ds";
	}

	/**
	 * Question fields read by getOnLineStudy from each element of the body array.
	 */
	private static class onlineStudy {
		private static final String ID = "ID";
		private static final String Chapter = "Chapter";
		private static final String exercise = "exercise";
		private static final String option1 = "option1";
		private static final String option2 = "option2";
		private static final String option3 = "option3";
		private static final String option4 = "option4";
		private static final String answer = "answer";
		private static final String PicPath = "PicPath";
		private static final String analysis = "analysis";
	}

	/**
	 * 驾校位置信息
	 */
	public static final List<LodSchoolDto> getLodSchoolInfo(String result) {
		// Reads the body array with no code check; each element must be an object with all seven
		// fields. Any JSONException gives null, and an empty array gives an empty list.
		List<LodSchoolDto> dtos = new ArrayList<LodSchoolDto>();
		try {			
			JSONObject allObject = new JSONObject(result);
			JSONArray curses = allObject.getJSONArray(BODY);
			for(int i = 0; i < curses.length(); i++){
				LodSchoolDto dto = new LodSchoolDto();
				JSONObject curse = (JSONObject) curses.opt(i);
				dto.setAddress(curse.getString(LodSchool.Address));
				dto.setLevels(curse.getString(LodSchool.Levels));
				// MapX and MapY are read as doubles; the other fields as strings.
				dto.setMapX(curse.getDouble(LodSchool.MapX));
				dto.setMapY(curse.getDouble(LodSchool.MapY));
				dto.setSchoolId(curse.getString(LodSchool.SchoolId));
				dto.setSchoolName(curse.getString(LodSchool.SchoolName));
				dto.setSeekTel(curse.getString(LodSchool.SeekTel));
				dtos.add(dto);
				
			}
			return dtos;
		} catch (JSONException e) {
			// A missing field in any element discards the whole list, elements parsed before it
			// included.
			dtos = null;
		}
		return dtos;
	}
	
	public static class AdviceInfo {
		private static final String msg = "msg";
	}
	/**
	 * Collection list fields. COLLECTS_LISTS is the entry array and COLLECTS_LISTS1 the array
	 * holding the count; getCollectsList stores the count under COLLECTS_num, the key "Column1",
	 * which the JKC list parsers also write.
	 */
	private static class COLLECTS {
		private static final String COLLECTS_LISTS = "data";
		private static final String COLLECTS_LISTS1 = "data1";
		private static final String COLLECTS_ID = "ArticleId";
		private static final String COLLECTSTitle = "ArticleTitle";
		private static final String COLLECTSDate = "AddDate";
		private static final String COLLECTSURL = "url";
		private static final String COLLECTS_num = "Column1";
		private static final String COLLECTS_MSG = "msg";
		private static final String collectimage = "popedom";

	}

	public static class Guidy {
		private static final String Guidy_MSG = "msg";
	}
	private static class CollectSubject {
		private static final String msg1 = "msg";
	}
	/**
	 * Coach search fields. findteacherNum is the key "Table1": getFindTeacherDto reads a count
	 * from that array, while getFindTeacherDetail reads its comment entries from it. TeacherStar
	 * ("Table2") is both the array name and the storage key for StarsLevel.
	 */
	public static class findteacher {
		public static final String findteacher_MSG = "msg";
		public static final String findteacherList = "Table";
		public static final String findteacherNum = "Table1";
		public static final String TeacherStar = "Table2";
		public static final String findteacherId = "coachId";
		public static final String findteachername = "coachName";
		public static final String findteachersex = "sex";
		public static final String findteachercoachNum = "coachNum";
		public static final String findteachertype = "stName";
		public static final String findteachershoolid = "deId";
		public static final String findteacherschoolname = "deName";
		public static final String findteacherschooladdress = "DeAddress";
		public static final String findteachertel = "phoneNum";
		public static final String findteachernum = "AllCount";
		public static final String discussid = "AppraiseId";
		public static final String discussuserid = "StuId";
		public static final String discussName = "UserName";
		public static final String discussContent = "EstimateContent";
		public static final String discussDate = "EstimateDate";
		public static final String AppraiseStart = "AppraiseStart";
		public static final String AppraiseNum = "AppraiseNum";
		public static final String StarsLevel = "StarsLevel";

	}
	// 忘记密码
	public static class findPsd {
		private static final String yzm = "yzm";
	}

	/**
	 * Study record fields. getStudyInfo stores currentSubject ("subject"), Total ("current") and
	 * StudyTable1Count ("count") in SystemParamShared; "count" is also written by getApplyContent.
	 */
	public static class STUDY_INFO {
		private static final String List1 = "Table";  
		
		public static final String StudyTable1 = "Table1";
		public static final String StudyTable1Count = "count";
		public static final String List = "Table2";
		public static final String currentSubject = "subject";
		public static final String Total = "current";
		
		private static final String STUID = "stuId";
		private static final String STUNAME = "stuName";
		private static final String SUBJECT = "subject";
		private static final String STARTIME = "starTime";
		private static final String ENDTIME = "endTime";
		private static final String STUDYMINUTE = "studyMinute";
		private static final String MILEAGE = "Mileage";
		private static final String MESTER = "CoachName";
		private static final String DETAILID = "detailId";
		private static final String ROWNUMBER = "rownumber";
		
	}

	/**
	 * Fields inside the "value" object parsed by getJsonExtra and getJsonExtraBargain.
	 */
	public static class SchoolOrder {
		private static final String value = "value";
		private static final String pid = "pid";
		private static final String Price = "Price";
		private static final String sid = "sid";
		private static final String Sale = "Sale";
		private static final String shopid = "shopid";
		private static final String StuType = "StuType";

	}

	public static class PayOrder_s {
		private static final String OrderNo = "OrderNo";
		private static final String G_Title = "G_Title";
		private static final String SchoolName = "SchoolName";
		private static final String PicSrc = "PicSrc";
		private static final String OrderStatus = "OrderStatus";
		private static final String Price = "Price";
		private static final String G_StuType = "G_StuType";
	}

	/**
	 * Fields for getAllSchoolInfo, whose response carries its list under "data" rather than BODY;
	 * SCHOOL holds the lowercase names used by getSchoolInfo.
	 */
	public static class schoolINfo {
		public static final String data = "data";
		public static final String totalCount = "totalCount";
		
		public static final String DeName = "DeName";
		public static final String DeAddress = "DeAddress";
		public static final String DsRank = "DsRank";
		public static final String DsStId = "DsStId";
		public static final String StudentNum = "StudentNum";
		public static final String CarCount = "CarCount";
		public static final String MaxStudentNum = "MaxStudentNum";
		public static final String DeLeader = "DeLeader";
	}

	/**
	 * 模拟考试成绩
	 */
	public static List<myScoreDto> getOnLineScore(String result) {
		// Returns null when the code is not SUCCESS_CODE or on any JSONException, otherwise one
		// myScoreDto per body element, in array order.
		List<myScoreDto> dtos = new ArrayList<myScoreDto>();
		
		try {
			JSONObject allObject = new JSONObject(result);

			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Student Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for(int i = 0; i < curses.length(); i++){
					myScoreDto dto = new myScoreDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					// The DTO's eTime and sTime come from the fields "EndTime" and "StartTime";
					// see onlineScore for the name mapping.
					dto.seteTime(curse.getString(onlineScore.eTime));
					dto.setScore(curse.getString(onlineScore.Score));
					dto.setsSubject(curse.getString(onlineScore.sSubject));
					dto.setsTime(curse.getString(onlineScore.sTime));
					dto.setsType(curse.getString(onlineScore.sType));
					dto.setTimeSpan(curse.getString(onlineScore.timeSpan));
					
					dtos.add(dto);
					
				}
			}
		} catch (JSONException e) {
			// A missing field in any element discards the partial list rather than returning it.
			dtos = null;
			e.printStackTrace();

		}
		return dtos;
	}
	/**
	 * 模拟考试在线学习
	 */
	public static List<OnLineStudyDto> getOnLineStudy(String result) {
		// Returns null on a non-success code or any JSONException, otherwise one OnLineStudyDto
		// per body element.
		List<OnLineStudyDto> dtos = new ArrayList<OnLineStudyDto>();
		
		try {
			JSONObject allObject = new JSONObject(result);

			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Student Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for(int i = 0; i < curses.length(); i++){
					OnLineStudyDto dto = new OnLineStudyDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					// The question id is the 1-based position in the array, not the server's ID:
					// the third element gets "3". The server id is kept separately through setID.
					dto.setQuestionId((i + 1) + "");
					dto.setAnalysis(curse.getString(onlineStudy.analysis));
					dto.setAnswer(curse.getString(onlineStudy.answer));
					dto.setChapter(curse.getString(onlineStudy.Chapter));
					dto.setID(curse.getString(onlineStudy.ID));
					dto.setExercise(curse.getString(onlineStudy.exercise));
					dto.setOption1(curse.getString(onlineStudy.option1));
					dto.setOption2(curse.getString(onlineStudy.option2));
					dto.setOption3(curse.getString(onlineStudy.option3));
					dto.setOption4(curse.getString(onlineStudy.option4));
					dto.setPicPath(curse.getString(onlineStudy.PicPath));
					
					dtos.add(dto);
					
				}
			}
		} catch (JSONException e) {
			// A failure in any element drops the whole list.
			dtos = null;
			e.printStackTrace();

		}
		return dtos;
	}
	
	/**
	 * Message list fields. ds1 holds the total count, ds2 the unread count, ds the messages; num
	 * and noRead are public because the stored values are read back under these keys.
	 */
	public static class myMessage {
		
		private static final String ds1 = "ds1";
		public static final String num = "num";
		private static final String ds2 = "ds2";
		public static final String noRead = "noRead";
		
		private static final String ds = "ds";
		private static final String IsRead = "IsRead";
		private static final String NType = "NType";
		private static final String PushDate = "PushDate";
		private static final String Titles = "Titles";
		private static final String rownumber = "rownumber";
		private static final String url = "url";
		
	}
	/**
	 * 学员我的消息
	 */
	public static List<MyMessageAllDto> getmyMessage(String result) {
		// Returns an empty list on a non-success code. Unlike the parsers that null the result, a
		// JSONException is only printed, so the caller gets whatever messages were added before
		// the failure.
		List<MyMessageAllDto> dtos = new ArrayList<MyMessageAllDto>();
		
		try {
			JSONObject allObject = new JSONObject(result);

			String code = allObject.getString(CODE);

			if (SUCCESS_CODE.equals(code)) {
				// The body is read as text and parsed again as an object, so the server may send
				// it as a JSON-encoded string.
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				
				JSONArray curses1 = curseJson.getJSONArray(myMessage.ds1);
				// Each element overwrites the stored value, so the last element wins; an empty ds1
				// array leaves the previously stored count untouched.
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject	JSONObject = (JSONObject)  curses1.opt(i);
					// The key "num" is shared with getOrdering, getTstuStudy, getTstuStudyDetail
					// and getAdviceDto.
					SystemParamShared.setInt(myMessage.num, JSONObject.getInt(myMessage.num));
				}
				
				// The counts are stored before the message list is built, so they are updated even
				// when a later message element fails to parse.
				JSONArray curses2 = curseJson.getJSONArray(myMessage.ds2);
				
				for (int i = 0; i < curses2.length(); i++) {
					JSONObject	JSONObject2 = (JSONObject) curses2.opt(i);
					SystemParamShared.setInt(myMessage.noRead, JSONObject2.getInt(myMessage.noRead));
				}
				
				JSONArray curses = curseJson.getJSONArray(myMessage.ds);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject	JSONObject3 = (JSONObject) curses.opt(i);
					MyMessageAllDto dto = new MyMessageAllDto();
					// NType, IsRead and rownumber are read as ints, the other message fields as
					// strings.
					dto.setNType(JSONObject3.getInt(myMessage.NType));
					dto.setIsRead(JSONObject3.getInt(myMessage.IsRead));
					dto.setPushDate(JSONObject3.getString(myMessage.PushDate));
					dto.setTitles(JSONObject3.getString(myMessage.Titles));
					dto.setRownumber(JSONObject3.getInt(myMessage.rownumber));
					dto.setUrl(JSONObject3.getString(myMessage.url));
					dtos.add(dto);
				}
			}
			else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}
	
	
	/**
	 * Fields read by getOrderCarStateing from the body object.
	 */
	public static class Ordercarstat {	
		private static final String CoachName = "CoachName";
		private static final String CoachId = "CoachId";
		private static final String Subject = "Subject";
	}
	
	/**
	 * Listing fields. ds1/num and ds are used by getOrdering and getmOrdering; SchoolId, Levels,
	 * Summary and picsrc are used only by getHWXCSchoolList, which shares Address, MinPrice,
	 * SchoolName and url.
	 */
	public static class Ordering {
		private static final String ds1 = "ds1";
		public static final String num = "num";
		private static final String ds = "ds";
		private static final String Address = "Address";
		private static final String ClickCount = "ClickCount";
		private static final String G_Title = "G_Title";
		private static final String MinPrice = "MinPrice";
		private static final String MinSale = "MinSale";
		private static final String PicSrc = "PicSrc";
		private static final String SalesCount = "SalesCount";
		private static final String SchoolName = "SchoolName";
		private static final String ShortName = "ShortName";
		private static final String url = "url";
		
		
		private static final String picsrc = "picsrc";
		private static final String SchoolId = "SchoolId";
		private static final String Levels = "Levels";
		private static final String Summary = "Summary";
		
	}
	
	public static List<OrderingDto> getOrdering(String result) {
		// Returns an empty list on a non-success code; on a JSONException it returns the entries
		// parsed so far. Stores the count from ds1 under "num" before reading ds.
		List<OrderingDto> dtos = new ArrayList<OrderingDto>();
		
		try {
			JSONObject allObject = new JSONObject(result);

			String code = allObject.getString(CODE);

			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				// The last element of ds1 decides the stored count; an empty ds1 leaves it as it
				// was.
				JSONArray curses1 = curseJson.getJSONArray(Ordering.ds1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject	JSONObject = (JSONObject)  curses1.opt(i);
					SystemParamShared.setInt(Ordering.num, JSONObject.getInt(Ordering.num));
				}
				
				JSONArray curses = curseJson.getJSONArray(Ordering.ds);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject JSONobject1 = (JSONObject) curses.opt(i);
					OrderingDto dto = new OrderingDto();
					dto.setAddress(JSONobject1.getString(Ordering.Address));
					dto.setClickCount(JSONobject1.getString(Ordering.ClickCount));
					dto.setG_Title(JSONobject1.getString(Ordering.G_Title));
					dto.setMinPrice(JSONobject1.getString(Ordering.MinPrice));
					dto.setMinSale(JSONobject1.getString(Ordering.MinSale));
					
					
					dto.setPicSrc(JSONobject1.getString(Ordering.PicSrc));
					dto.setSalesCount(JSONobject1.getString(Ordering.SalesCount));
					dto.setSchoolName(JSONobject1.getString(Ordering.SchoolName));
					dto.setShortName(JSONobject1.getString(Ordering.ShortName));
					dto.setUrl(JSONobject1.getString(Ordering.url));
					
					dtos.add(dto);
				}
			}
			else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code or when the body array is empty, so callers cannot tell
	 * those two cases apart. A JSONException is only printed, giving an empty or partly filled
	 * list.
	 */
	public static List<OrderingDto> getHWXCSchoolList(String result) {
		
		List<OrderingDto> dtos = new ArrayList<OrderingDto>();
		
		
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				// Body is read as text and parsed as an array, so it may arrive as a JSON-encoded
				// string.
				JSONArray curses = new JSONArray(allObject.getString(BODY));
				if(curses.length() == 0){
					dtos = null;
				}
				else {
					for (int i = 0; i < curses.length(); i++) {
						JSONObject JSONobject2 = (JSONObject) curses.opt(i);
						OrderingDto dto = new OrderingDto();
						dto.setSchoolId(JSONobject2.getString(Ordering.SchoolId));
						dto.setSchoolName(JSONobject2.getString(Ordering.SchoolName));
						dto.setAddress(JSONobject2.getString(Ordering.Address));
						dto.setMinPrice(JSONobject2.getString(Ordering.MinPrice));
						dto.setLevels(JSONobject2.getString(Ordering.Levels));
						// Image path uses the lowercase key "picsrc" here, while getOrdering reads
						// "PicSrc".
						dto.setPicsrc(JSONobject2.getString(Ordering.picsrc));
						dto.setSummary(JSONobject2.getString(Ordering.Summary));
						dto.setUrl(JSONobject2.getString(Ordering.url));
						dtos.add(dto);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return dtos;
	}
	
	/**
	 * Same item fields as getOrdering, mapped to TorderingDto's m-prefixed setters, but it ignores
	 * ds1 and does not write the "num" count.
	 */
	public static List<TorderingDto> getmOrdering(String result) {
		List<TorderingDto> dtos = new ArrayList<TorderingDto>();
		
		try {
			JSONObject allObject = new JSONObject(result);

			String code = allObject.getString(CODE);

			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses = curseJson.getJSONArray(Ordering.ds);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					TorderingDto dto = new TorderingDto();
					dto.setmAddress(curse.getString(Ordering.Address));
					dto.setmClickCount(curse.getString(Ordering.ClickCount));
					dto.setmG_Title(curse.getString(Ordering.G_Title));
					dto.setmMinPrice(curse.getString(Ordering.MinPrice));
					dto.setmMinSale(curse.getString(Ordering.MinSale));
					dto.setmPicSrc(curse.getString(Ordering.PicSrc));
					dto.setmSalesCount(curse.getString(Ordering.SalesCount));
					dto.setmSchoolName(curse.getString(Ordering.SchoolName));
					dto.setmShortName(curse.getString(Ordering.ShortName));
					dto.setmUrl(curse.getString(Ordering.url));
					dtos.add(dto);
				}
			}
			else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}
	
	/**
	 * Ranking fields. time is the key "datee". Rank, score and time are also the storage keys used
	 * by getTopScoreInfo for the user's own rank row.
	 */
	public static class TopScore {
		public static final String time = "datee";
		public static final String score = "score";
		public static final String Rank = "Rank";
		private static final String RankTable = "RankTable";
		private static final String table = "Table";
		private static final String IdCard = "IdCard";
		private static final String StuName = "StuName";
		public static final String Typ = "Type";
		public static final String sex = "Sex";
	}

	/**
	 * TimePoint is read by getArea; StuId, PhoneNum, StuName and Subject by getTobligate.
	 */
	public static class T_obligate {
		private static final String StuInfo = "StuInfo";
		private static final String TimePoint = "TimePoint";
		private static final String TimePoints = "TimePoints";
		private static final String StuId = "StuId";
		private static final String PhoneNum = "PhoneNum";
		private static final String StuName = "StuName";
		private static final String Subject = "Subject";
	}
	
	/**
	 * Study and income fields. Several constants hold the same text (currentMileage and Mileage
	 * are "Mileage", currentStudyMinute and StudyMinute are "StudyMinute", currentSubject and
	 * SubjectName are "SubjectName"), so values stored under them share one key. "StudyMinute" is
	 * also written by getCuserIncome.
	 */
	public static class T_stuStudy {
		private static final String Table1 = "Table1";
		public static final String num = "num";
		private static final String Table = "Table";
		public static final String StudyMinute = "StudyMinute";
		private static final String CoachId = "CoachId";
		private static final String CoachName = "CoachName";
		private static final String IdCard = "IdCard";
		private static final String Mileage = "Mileage";
		private static final String PhoneNum = "PhoneNum";
		private static final String studyTime = "studyTime";
		private static final String Subject = "Subject";
		private static final String StuId = "StuId";
		private static final String StuName = "StuName";
		private static final String RegisterTime = "RegisterTime";
		
		
		private static final String Table2 = "Table2";
		private static final String SubjectName = "SubjectName";
		public static final String currentMileage = "Mileage";
		private static final String StudyMinute1 = "StudyMinute1";
		public static final String currentStudyMinute = "StudyMinute";
		public static final String currentSubject = "SubjectName";
		
		private static final String DetailId = "DetailId";
		private static final String StarTime = "StarTime";
		private static final String EndTime = "EndTime";
		
		
		public static final String CheckMinute = "CheckMinute";
		private static final String InComeTime = "InComeTime";
		
		public static final String inCome = "inCome";
		public static final String resTime = "resTime";
		
	}
	
	/**
	 * dingjin is the key "Earnest_de", separate from Earnest.
	 */
	private static class BargainCarQuest {
		private static final String SoucreCity = "SoucreCity";
		private static final String CarImg = "CarImg";
		private static final String CarName = "CarName";
		private static final String dingjin = "Earnest_de";
		private static final String Earnest = "Earnest";
		private static final String NewPrice = "NewPrice";
		private static final String MoreService = "MoreService";
		
	}
	
	/**
	 * TimePrice is the key "NewPrice", not a separate field; market price setters in the bargain
	 * parsers read OldPrice.
	 */
	private static class BargainCar {
		private static final String rownumber = "rownumber";
		private static final String CarID = "CarID";
		private static final String CarImg = "CarImg";
		private static final String CarName = "CarName";
		private static final String TypeName = "TypeName";
		private static final String Earnest = "Earnest";
		private static final String ImgUrl = "ImgUrl";
		private static final String MarketPrice = "MarketPrice";
		private static final String TimePrice = "NewPrice";
		private static final String OldPrice = "OldPrice";
		private static final String PackagePrice = "PackagePrice";
		private static final String PackageInstructions = "PackageInstructions";
		private static final String SeriesName = "SeriesName";
		
		}
	/**
	 * TeacherName and TeacherId map to "CoachName" and "CoachId".
	 */
	private static class OrderTeacher {
		private static final String TeacherName = "CoachName";
		private static final String TeacherId = "CoachId";
		
	}
	/**
	 * Appointment fields for getOrderCarState (date and DayStatus) and getOrderCarDetail (the
	 * rest).
	 */
	private static class OrderCarState {
		private static final String AppointmentData = "AppointmentData";
		private static final String AppointmentId = "AppointmentId";
		private static final String AppointmentInterval = "AppointmentInterval";
		private static final String AppointmentStatus = "AppointmentStatus";
		private static final String AppointmentStatusName = "AppointmentStatusName";
		private static final String StuName = "StuName";
		private static final String DayStatus = "DayStatus";
		private static final String PhoneNum = "PhoneNum";

		
	}
	/**
	 * Slot fields for getTimeArea; subject is read as an int.
	 */
	private static class TimeArea {
		private static final String operation = "operation";
		private static final String period = "period";
		private static final String subject = "subject";
		private static final String starttime = "starttime";
		private static final String stoptime = "stoptime";
		private static final String msg = "msg";
		private static final String years = "years";

		
	}
	
	/**
	 * Fields of the version object read by getNewVersionInfo; Ver and isUpdate are ints.
	 */
	private static class VERSION {
		private static final String VER = "Ver";
		private static final String VER_NAME = "VerName";
		private static final String VER_DOWN_URL = "VerDownUrl";
		private static final String VER_DETAIL = "VerUpgradeInfoList";
		private static final String ISUPDATA = "isUpdate";
	}

	/**
	 * Notice fields; NOTICE_LISTS ("Table") names the array inside the body object.
	 */
	private static class NOTICE {
		private static final String NOTICE_LISTS = "Table";
		private static final String NOTICE_ID = "ArticleId";
		private static final String NOTICE_TITLE = "title";
		private static final String NOTICE_SUMMARY = "summary";
		private static final String NOTICE_UPDATETIME = "time";
		private static final String NOTICE_FROM = "fromName";
		private static final String NOTICE_IS_SPREAD = "hints";
		private static final String NOTICE_MSG = "msg";
		private static final String notice_url = "url";
		private static final String notice_popedom = "popedom";

	}

	/**
	 * Short student row read by getStudentListInfo.
	 */
	private static class STULIST {
		private static final String STU_NAME = "StuName";
		private static final String ID_CARD = "IdCard";
		private static final String SUBJECT = "Subject";
		private static final String PHONE_NUM = "PhoneNum";
		
	}

	/**
	 * Article and question fields. Table1 holds pagecount, which getJpc stores under "pagecount";
	 * QUESTIONS_LISTS ("Table") holds the entries.
	 */
	public static class QUESTIONS {
		private static final String Table1 = "Table1";
		private static final String QUESTIONS_LISTS = "Table";
		private static final String QUESTIONS_ID = "ArticleId";
		private static final String QUESTIONS_TITLE = "title";
		private static final String QUESTIONS_SUMMARY = "summary";
		private static final String QUESTIONS_TIME = "time";
		private static final String QUESTIONS_FROM = "fromName";
		private static final String popedom = "popedom";
		private static final String QUESTIONS_IS_SPREAD = "hints";
		private static final String QUESTIONS_MSG = "msg";
		private static final String QUESTIONS_CONTENT = "contents";
		public static final String pagecount = "pagecount";
		private static final String url = "url";
	}

	/**
	 * Full student row read by getStudentBaseInfo. AM and CSH are the keys "t" and "m", read by
	 * getStudentTimesInfo.
	 */
	private static class STUDENT {
		private static final String STU_NAME = "stuName";
		private static final String COACH_NAME = "coachName";
		private static final String ID_CARD = "idCard";
		private static final String COACH_ID_CARD = "coachIdCard";
		private static final String PHONE_NUM = "PhoneNum";
		private static final String REGISTER_TIME = "registerTime";
		private static final String SUBJECT = "subject";
		private static final String DE_NAME = "deName";
		private static final String SEX = "sex";
		private static final String COACH_ID = "coachId";
		private static final String ST_NAME = "stName";
		private static final String SchoolID = "DsId";
		private static final String AM = "t";
		private static final String CSH = "m";
	}

	/**
	 * Keys read by getStudentTimesTotalInfo: there setAM gets "m" and setCSH gets "t".
	 */
	private static class TimesTotal {
		private static final String t = "t";
		private static final String m = "m";
		private static final String Subject = "Subject";
	}

	/**
	 * Coach fields read by getMasterInfo from the first body element.
	 */
	private static class MASTER {
		private static final String MASTER_NAME = "coachName";
		private static final String SEX = "sex";
		private static final String MASTER_ID_CARD = "coachNum";
		private static final String PHONE = "phoneNum";
		private static final String DS_NAME = "deName";
		private static final String DEID = "deId";
		private static final String TEACHER_TYPE = "stName";
		private static final String MASTER_ID = "coachId";
		private static final String MSG = "msg";
	}

	/**
	 * Names of three string arrays in the body object; getTeacherAppliy returns them in this
	 * order: Demand, Price, Region.
	 */
	public static class TeacherAppliy {
		private static final String Demand = "Demand";
		private static final String Price = "Price";
		private static final String Region = "Region";
	}
	
	// 新闻
	private static class NEWS {
		/**
		 * NEWS_LISTS names the array inside the body object; NEWS_IS_SPREAD is read as a boolean.
		 */
		private static final String NEWS_ID = "ArticleID";
		private static final String NEWS_IMAGE_URL = "ImageUrl";
		private static final String NEWS_URL = "NewsUrl";
		private static final String NEWS_TITLE = "Title";
		private static final String NEWS_SUMMARY = "Summary";
		private static final String NEWS_UPDATETIME = "UpdateTime";
		private static final String NEWS_FROM = "From";
		private static final String NEWS_IS_SPREAD = "hints";
		private static final String NEWS_LISTS = "NewsLists";//列表
		private static final String NEWS_MSG = "msg";
	}

	
	/**
	 * Forum post, comment and reply fields shared by the JKC parsers. Table is the row array,
	 * Table1 holds a single Column1 count stored under "Column1"; getJKCFragmentTilteTyle also
	 * reads Column1 from each row as an image.
	 */
	public static class JKCFragmentOne {
		public static final String Table1 = "Table1";
		public static final String Column1 = "Column1";
		private static final String Table = "Table";
		private static final String ID = "ID";
		private static final String UserID = "UserID";
		private static final String AddTime = "AddTime";
		private static final String CommentCount = "CommentCount";
		private static final String Area = "Area";
		private static final String Content = "Content";
		private static final String PraiseCount = "PraiseCount";
		private static final String rownumber = "rownumber";
		private static final String IsPraise = "IsPraise";
		private static final String headImg = "headImg";
		private static final String nickName = "nickName";
		private static final String TypeName = "TypeName";
		private static final String ContentImg = "ContentImg";
		private static final String CommentContent = "CommentContent";
		private static final String CommentTime = "CommentTime";
		private static final String TitleID = "TitleID";
		private static final String Floor = "Floor";
		private static final String AnswerID = "AnswerID";
	}
	/**
	 * Reply thread fields for getJkcenterFloor and getJkcenteritem; Table1/Column1 is stored under
	 * "Column1", the same key as JKCFragmentOne and getCollectsList.
	 */
	public static class Jkcenteritem {
		public static final String Table1 = "Table1";
		public static final String Column1 = "Column1";
		private static final String Table = "Table";
		private static final String ID = "ID";
		private static final String UserID = "UserID";
		private static final String headImg = "headImg";
		private static final String nickName = "nickName";
		private static final String rownumber = "rownumber";
		private static final String AnswerContent = "AnswerContent";
		private static final String AnswerID = "AnswerID";
		private static final String AnswerNickName = "AnswerNickName";
		private static final String Area = "Area";
		private static final String CommentContent = "CommentContent";
		private static final String CommentTime = "CommentTime";
		private static final String TitleID = "TitleID";
		private static final String Floor = "Floor";//楼层
		private static final String FloorContent = "FloorContent";
		private static final String HigherCommentID = "HigherCommentID";
		
	}

	/**
	 * Image entries: ImgPath and LinkUrl for getBargaincarAdver, ImgPath and name for getImage.
	 */
	private static class BargaincarAdver {
		private static final String ImgPath = "ImgPath";
		private static final String LinkUrl = "LinkUrl";
		private static final String name = "name";	
		
	}
	
	/**
	 * Banner fields read by both getHwxc and getLoginBack.
	 */
	private static class LoginBack {
		private static final String bannerPicPath = "bannerPicPath";
		private static final String bannerUrl = "bannerUrl";
		
	}
	/**
	 * Two values read by getExamTipInfo into positions 0 and 1 of its result.
	 */
	private static class ExamTip {
		private static final String PassCount = "PassCount";
		private static final String Passmark = "Passmark";
		
	}

	/**
	 * Comment fields for getApplyContent; count is stored under "count", which getStudyInfo also
	 * writes.
	 */
	public static class ApplyContent {
		private static final String ID = "ID";
		private static final String PId = "PId";
		private static final String SchoolId = "SchoolId";
		private static final String CDate = "CDate";
		
		private static final String UserName = "UserName";
		private static final String CIP = "CIP";
		private static final String IsShow = "IsShow";
		private static final String ReplyDate = "ReplyDate";
		private static final String ReplyContent = "ReplyContent";
		private static final String CContent = "CContent";
		public static final String count = "count";
				
		
	}

	/**
	 * Upload result: arr is a top-level field holding the array; url is read from each element.
	 */
	public static class upfile {
		private static final String arr = "arr";
		private static final String address = "address";
		private static final String url = "url";
		
		
	}

	/**
	 * Fields for getLodSchoolInfo; MapX and MapY are numeric.
	 */
	private static class LodSchool {
		private static final String Address = "Address";
		private static final String Levels = "Levels";
		private static final String MapX = "MapX";
		private static final String MapY = "MapY";
		private static final String SchoolId = "SchoolId";
		private static final String SchoolName = "SchoolName";
		private static final String SeekTel = "SeekTel";
	}

	/**
	 * Lowercase variants of the school fields used by getSchoolInfo; schoolINfo holds the
	 * capitalized names used by getAllSchoolInfo.
	 */
	private static class SCHOOL {
		private static final String CAR_COUNT = "CarCount";
		private static final String DE_ADDRESS = "deAddress";
		private static final String DE_NAME = "deName";
		private static final String DS_RANK = "dsRank";
		private static final String DS_STID = "dsStid";
		private static final String MAX_STUDENT_NUM = "MaxStudentNum";
		private static final String SHORT_NAME = "shortName";
		private static final String STUDENT_NUM = "StudentNum";
	}

	/**
	 * Appointment history fields. Table names the array inside the body object for both history
	 * parsers.
	 */
	private static class TeacherOrderCar {
		private static final String AppointmentId = "AppointmentId";
		private static final String AppointmentNo = "AppointmentNo";
		private static final String AppointmentStatus = "AppointmentStatus";
		private static final String AppraiseId = "AppraiseId";
		private static final String BeginDate = "BeginDate";
		private static final String CoachName = "CoachName";
		private static final String CoachPhone = "CoachPhone";
		private static final String DeName = "DeName";
		private static final String EndDate = "EndDate";
		private static final String Remarks = "Remarks";
		private static final String StuName = "StuName";
		private static final String SubjectId = "SubjectId";
		private static final String Table = "Table";
		private static final String Table1 = "Table1";
		private static final String UserName = "UserName";
		private static final String htime = "htime";
		private static final String msg = "msg";
		private static final String num = "num";
		private static final String riqi = "riqi";
		private static final String weekday = "weekday";
		private static final String xtime = "xtime";
	}

	/**
	 * Income tables for getcurseroneday: Table1 feeds "YesterdayTime" and Table feeds
	 * "CurrentTime".
	 */
	public static class curserone {
		private static final String Table = "Table";
		public static final String Table1 = "Table1";
		private static final String inComeMoney = "inComeMoney";
		private static final String resTime = "resTime";
	}

	/**
	 * Maps DTO names to server fields, e.g. eTime is "EndTime" and sTime is "StartTime".
	 */
	private static class onlineScore {
		private static final String Score = "Score";
		private static final String eTime = "EndTime";
		private static final String sSubject = "Subject";
		private static final String sTime = "StartTime";
		private static final String sType = "Type";
		private static final String timeSpan = "timeSpan";
	}

	/**
	 * Returns one TimePoint string per body element, in order, or null on a non-success code. A
	 * JSONException is printed and the array, possibly partly filled with nulls, is returned.
	 */
	public static String[] getArea(String result) {
		String[] timePoints = null;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONArray curses = new JSONArray(allObject.getString(BODY));
				// Sized from the body length before parsing, so a failure at element k leaves
				// positions k and above null.
				timePoints = new String[curses.length()];
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					timePoints[i] = curse.getString(T_obligate.TimePoint);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timePoints;
	}

	/**
	 * Returns an empty list on a non-success code and the entries parsed so far on a
	 * JSONException; the list is never null.
	 */
	public static List<TobligateDto> getTobligate(String result) {
		List<TobligateDto> dtos = new ArrayList<TobligateDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = new JSONArray(allObject.getString(BODY));
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					TobligateDto dto = new TobligateDto();
					dto.setStuId(curse.getString(T_obligate.StuId));
					dto.setPhoneNum(curse.getString(T_obligate.PhoneNum));
					dto.setStuName(curse.getString(T_obligate.StuName));
					dto.setSubject(curse.getString(T_obligate.Subject));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns the server message only on success; on a non-success code or a parse error it
	 * returns "".
	 */
	public static String getTobligateSubmit(String result) {
		String mes = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				mes = allObject.getString(MSG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mes;
	}

	/**
	 * Returns null on a non-success code, otherwise the rows of the Table array inside the body
	 * object; a JSONException is only printed, leaving a partial list.
	 */
	public static List<cursercurrentdayDto> getCurserDayDetail(String result) {
		List<cursercurrentdayDto> dtos = new ArrayList<cursercurrentdayDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(T_stuStudy.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					cursercurrentdayDto dto = new cursercurrentdayDto();
					dto.setCheckMinute(curse.getString(T_stuStudy.CheckMinute));
					dto.setEndTime(curse.getString(T_stuStudy.EndTime));
					dto.setResTime(curse.getString(T_stuStudy.resTime));
					dto.setStarTime(curse.getString(T_stuStudy.StarTime));
					dto.setStudyMinute(curse.getString(T_stuStudy.StudyMinute));
					dto.setStuName(curse.getString(T_stuStudy.StuName));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Each row gives a time from StarTime and a money value from the InComeTime field; null on a
	 * non-success code.
	 */
	public static List<curseroneDto> getCurserAllDetail(String result) {
		List<curseroneDto> dtos = new ArrayList<curseroneDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(T_stuStudy.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					curseroneDto dto = new curseroneDto();
					dto.setTime(curse.getString(T_stuStudy.StarTime));
					dto.setMoney(curse.getString(T_stuStudy.InComeTime));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Stores study and income figures in SystemParamShared and returns "1"; returns null only when
	 * the code is not SUCCESS_CODE. A JSONException also yields "1", so the return value does not
	 * prove that the values were stored.
	 */
	public static String getCuserIncome(String result) {
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				return null;
			}
			JSONObject curseJson = new JSONObject(allObject.getString(BODY));
			JSONArray curses1 = curseJson.getJSONArray(T_stuStudy.Table1);
			// With several rows the last row's values remain; with none, all three keys are reset
			// to "" so stale values from an earlier call are cleared.
			if (curses1.length() > 0) {
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(T_stuStudy.resTime, curse.getString(T_stuStudy.resTime));
					SystemParamShared.setString(T_stuStudy.StudyMinute, curse.getString(T_stuStudy.StudyMinute));
					// "StudyMinute" and "CheckMinute" are shared keys; getTstuStudyDetail also
					// writes "StudyMinute".
					SystemParamShared.setString(T_stuStudy.CheckMinute, curse.getString(T_stuStudy.CheckMinute));
				}
			} else {
				SystemParamShared.setString(T_stuStudy.resTime, "");
				SystemParamShared.setString(T_stuStudy.StudyMinute, "");
				SystemParamShared.setString(T_stuStudy.CheckMinute, "");
			}
			// Table is read after Table1, so a missing Table leaves the Table1 values already
			// stored.
			JSONArray curses = curseJson.getJSONArray(T_stuStudy.Table);
			if (curses.length() > 0) {
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					SystemParamShared.setString(T_stuStudy.inCome, curse.getString(T_stuStudy.inCome));
				}
			} else {
				SystemParamShared.setString(T_stuStudy.inCome, "");
			}
			return "1";
		} catch (JSONException e) {
			e.printStackTrace();
			return "1";
		}
	}

	/**
	 * On success stores the count from Table1 and the current subject, mileage and minutes from
	 * Table2, then builds one DTO per Table row. On a non-success code the list is empty; on a
	 * JSONException it holds the rows parsed so far.
	 */
	public static List<TStuStudyDto> getTstuStudyDetail(String result) {
		List<TStuStudyDto> dtos = new ArrayList<TStuStudyDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(T_stuStudy.Table1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(T_stuStudy.num, curse.getString(T_stuStudy.num));
				}
				JSONArray curses2 = curseJson.getJSONArray(T_stuStudy.Table2);
				for (int i = 0; i < curses2.length(); i++) {
					JSONObject curse = (JSONObject) curses2.opt(i);
					// Stored under "SubjectName", "Mileage" and "StudyMinute", the same text as
					// the row field names; the last Table2 row wins.
					SystemParamShared.setString(T_stuStudy.currentSubject, curse.getString(T_stuStudy.SubjectName));
					SystemParamShared.setString(T_stuStudy.currentMileage, curse.getString(T_stuStudy.Mileage));
					SystemParamShared.setString(T_stuStudy.currentStudyMinute, curse.getString(T_stuStudy.StudyMinute));
				}
				JSONArray curses = curseJson.getJSONArray(T_stuStudy.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					TStuStudyDto dto = new TStuStudyDto();
					dto.setCoachId(curse.getString(T_stuStudy.CoachId));
					dto.setCoachName(curse.getString(T_stuStudy.CoachName));
					dto.setDetailId(curse.getString(T_stuStudy.DetailId));
					dto.setEndTime(curse.getString(T_stuStudy.EndTime));
					dto.setIdCard(curse.getString(T_stuStudy.IdCard));
					dto.setMileage(curse.getString(T_stuStudy.Mileage));
					dto.setPhoneNum(curse.getString(T_stuStudy.PhoneNum));
					dto.setStarTime(curse.getString(T_stuStudy.StarTime));
					dto.setStudyMinute(curse.getString(T_stuStudy.StudyMinute));
					dto.setStudyTime(curse.getString(T_stuStudy.studyTime));
					dto.setStuId(curse.getString(T_stuStudy.StuId));
					dto.setStuName(curse.getString(T_stuStudy.StuName));
					dto.setSubjectName(curse.getString(T_stuStudy.SubjectName));
					dto.setSubject(curse.getString(T_stuStudy.Subject));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Like getTstuStudyDetail but without Table2 and without detail ids or times; it adds
	 * StudyMinute1 and RegisterTime to each DTO.
	 */
	public static List<TStuStudyDto> getTstuStudy(String result) {
		List<TStuStudyDto> dtos = new ArrayList<TStuStudyDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(T_stuStudy.Table1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					// The count arrives as text and is converted to an int before being stored
					// under "num".
					SystemParamShared.setInt(T_stuStudy.num, Integer.parseInt(curse.getString(T_stuStudy.num)));
				}
				JSONArray curses = curseJson.getJSONArray(T_stuStudy.Table);
				// Console output only; it does not change the result.
				System.out.println("jsonArray--11----" + curses.length());
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					TStuStudyDto dto = new TStuStudyDto();
					dto.setCoachId(curse.getString(T_stuStudy.CoachId));
					dto.setCoachName(curse.getString(T_stuStudy.CoachName));
					dto.setIdCard(curse.getString(T_stuStudy.IdCard));
					dto.setMileage(curse.getString(T_stuStudy.Mileage));
					dto.setPhoneNum(curse.getString(T_stuStudy.PhoneNum));
					dto.setStudyMinute(curse.getString(T_stuStudy.StudyMinute));
					dto.setStudyTime(curse.getString(T_stuStudy.studyTime));
					dto.setSubject(curse.getString(T_stuStudy.Subject));
					dto.setStudyMinute1(curse.getString(T_stuStudy.StudyMinute1));
					dto.setStuId(curse.getString(T_stuStudy.StuId));
					dto.setStuName(curse.getString(T_stuStudy.StuName));
					dto.setRegisterTime(curse.getString(T_stuStudy.RegisterTime));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code, an empty list for an empty body array, and on a
	 * JSONException the coaches parsed so far.
	 */
	public static List<OrderTeacherDto> getTeacherName(String result) {
		List<OrderTeacherDto> dtos = new ArrayList<OrderTeacherDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				if (curses.length() != 0) {
					for (int i = 0; i < curses.length(); i++) {
						JSONObject curse = (JSONObject) curses.opt(i);
						OrderTeacherDto dto = new OrderTeacherDto();
						dto.setTeachername(curse.getString(OrderTeacher.TeacherName));
						dto.setTeacherid(curse.getString(OrderTeacher.TeacherId));
						dtos.add(dto);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns an empty list on a non-success code and the slots parsed so far on a JSONException.
	 */
	public static List<TimeAreaDto> getTimeArea(String result) {
		List<TimeAreaDto> dtos = new ArrayList<TimeAreaDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				if (curses.length() != 0) {
					for (int i = 0; i < curses.length(); i++) {
						JSONObject curse = (JSONObject) curses.opt(i);
						TimeAreaDto dto = new TimeAreaDto();
						dto.setOperation(curse.getString(TimeArea.operation));
						dto.setPeriod(curse.getString(TimeArea.period));
						dto.setStarttime(curse.getString(TimeArea.starttime));
						dto.setStoptime(curse.getString(TimeArea.stoptime));
						dto.setYears(curse.getString(TimeArea.years));
						// subject must be numeric; the other slot fields are taken as strings.
						dto.setSubject(curse.getInt(TimeArea.subject));
						// courseDelayMinutes is optional: optInt gives 0 when it is missing or not
						// a number, so it never aborts parsing.
						dto.setAllowtime(curse.optInt("courseDelayMinutes"));
						dtos.add(dto);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code; otherwise one entry per body element with the date text
	 * and the DayStatus int.
	 */
	public static List<TOrderCarStateDto> getOrderCarState(String result) {
		List<TOrderCarStateDto> dtos = new ArrayList<TOrderCarStateDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					TOrderCarStateDto dto = new TOrderCarStateDto();
					dto.setDate(curse.getString(OrderCarState.AppointmentData));
					dto.setState(curse.getInt(OrderCarState.DayStatus));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns an empty list on a non-success code; AppointmentId and AppointmentStatus are ints,
	 * and the display text comes from AppointmentStatusName.
	 */
	public static List<TOrderCarDetailDto> getOrderCarDetail(String result) {
		List<TOrderCarDetailDto> dtos = new ArrayList<TOrderCarDetailDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					TOrderCarDetailDto dto = new TOrderCarDetailDto();
					dto.setName(curse.getString(OrderCarState.StuName));
					dto.setPhone(curse.getString(OrderCarState.PhoneNum));
					dto.setTime(curse.getString(OrderCarState.AppointmentInterval));
					dto.setState(curse.getString(OrderCarState.AppointmentStatusName));
					dto.setAppointmentId(curse.getInt(OrderCarState.AppointmentId));
					dto.setAppointmentStatus(curse.getInt(OrderCarState.AppointmentStatus));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns the outer msg on a non-success code and the msg inside the body object on success;
	 * "" if parsing fails before either is read.
	 */
	public static String getOrderCarAlter(String result) {
		String mes = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				mes = allObject.getString(MSG);
			} else {
				mes = allObject.getJSONObject(BODY).getString(MSG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mes;
	}

	/**
	 * Returns the code inside the body object as an int, e.g. body {"code":2} gives 2; returns 0
	 * on a non-success outer code or a parse error, so a body code of 0 cannot be told apart from
	 * failure.
	 */
	public static int getOrderCar(String result) {
		int meg = 0;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				meg = allObject.getJSONObject(BODY).getInt(CODE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meg;
	}

	/**
	 * Same shape as getOrderCarAlter: outer msg on failure, the body's msg on success, "" on a
	 * parse error.
	 */
	public static String getBindID(String result) {
		String meg = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				meg = allObject.getString(MSG);
			} else {
				meg = allObject.getJSONObject(BODY).getString(MSG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meg;
	}

	/**
	 * The body is a plain string wrapped in a one-element list; null on a non-success code, an
	 * empty list on a parse error.
	 */
	public static List<BindIDCardBackDto> getRegMainBack(String result) {
		List<BindIDCardBackDto> dtos = new ArrayList<BindIDCardBackDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				BindIDCardBackDto dto = new BindIDCardBackDto();
				dto.setBindImageUrl(allObject.getString(BODY));
				dtos.add(dto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code. Each element needs every listed field,
	 * PackageInstructions included, which is read with the BargainCar key table.
	 */
	public static List<BargainCarQusetDto> getBargaincarQuest(String result) {
		List<BargainCarQusetDto> dtos = new ArrayList<BargainCarQusetDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					BargainCarQusetDto dto = new BargainCarQusetDto();
					dto.setCarImg(curse.getString(BargainCarQuest.CarImg));
					dto.setCarName(curse.getString(BargainCarQuest.CarName));
					dto.setEarnest(curse.getString(BargainCarQuest.Earnest));
					dto.setNewPrice(curse.getString(BargainCarQuest.NewPrice));
					dto.setSoucreCity(curse.getString(BargainCarQuest.SoucreCity));
					dto.setDingjin(curse.getString(BargainCarQuest.dingjin));
					dto.setMoreService(curse.getString(BargainCarQuest.MoreService));
					// Uses the key name from BargainCar because BargainCarQuest has no
					// PackageInstructions entry.
					dto.setPackageInstructions(curse.getString(BargainCar.PackageInstructions));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Image URL comes from ImgUrl here, while getBargainCarTwo reads the same setter from CarImg.
	 */
	public static List<BargainCarTwoDto> getBargainCarGift(String result) {
		List<BargainCarTwoDto> dtos = new ArrayList<BargainCarTwoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					BargainCarTwoDto dto = new BargainCarTwoDto();
					dto.setCarID(curse.getString(BargainCar.CarID));
					dto.setCarName(curse.getString(BargainCar.CarName));
					dto.setEarnest(curse.getString(BargainCar.Earnest));
					dto.setImgUrl(curse.getString(BargainCar.ImgUrl));
					// The market price setter takes the OldPrice field, and the time price below
					// takes "NewPrice" through BargainCar.TimePrice.
					dto.setMarketPrice(curse.getString(BargainCar.OldPrice));
					dto.setSeriesName(curse.getString(BargainCar.SeriesName));
					dto.setTimePrice(curse.getString(BargainCar.TimePrice));
					dto.setTypeName(curse.getString(BargainCar.TypeName));
					dto.setPackagePrice(curse.getString(BargainCar.PackagePrice));
					dto.setPackageInstructions(curse.getString(BargainCar.PackageInstructions));
					// Console output only.
					System.out.println(curse.getString(BargainCar.PackageInstructions) + "----x");
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Same DTO and fields as getBargainCarGift except that the image URL is read from CarImg.
	 */
	public static List<BargainCarTwoDto> getBargainCarTwo(String result) {
		List<BargainCarTwoDto> dtos = new ArrayList<BargainCarTwoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					BargainCarTwoDto dto = new BargainCarTwoDto();
					dto.setCarID(curse.getString(BargainCar.CarID));
					dto.setCarName(curse.getString(BargainCar.CarName));
					dto.setEarnest(curse.getString(BargainCar.Earnest));
					dto.setImgUrl(curse.getString(BargainCar.CarImg));
					dto.setMarketPrice(curse.getString(BargainCar.OldPrice));
					dto.setSeriesName(curse.getString(BargainCar.SeriesName));
					dto.setTimePrice(curse.getString(BargainCar.TimePrice));
					dto.setTypeName(curse.getString(BargainCar.TypeName));
					dto.setPackagePrice(curse.getString(BargainCar.PackagePrice));
					dto.setPackageInstructions(curse.getString(BargainCar.PackageInstructions));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code; otherwise one BargainCarDto per element, including its
	 * rownumber, with the price fields mapped as in getBargainCarGift.
	 */
	public static List<BargainCarDto> getBargaincar(String result) {
		List<BargainCarDto> dtos = new ArrayList<BargainCarDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					BargainCarDto dto = new BargainCarDto();
					dto.setCarID(curse.getString(BargainCar.CarID));
					dto.setCarName(curse.getString(BargainCar.CarName));
					dto.setEarnest(curse.getString(BargainCar.Earnest));
					dto.setImgUrl(curse.getString(BargainCar.ImgUrl));
					dto.setMarketPrice(curse.getString(BargainCar.OldPrice));
					dto.setRownumber(curse.getString(BargainCar.rownumber));
					dto.setSeriesName(curse.getString(BargainCar.SeriesName));
					dto.setTimePrice(curse.getString(BargainCar.TimePrice));
					dto.setTypeName(curse.getString(BargainCar.TypeName));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code; each element gives an image path and a link.
	 */
	public static List<BargainCarAdvertisingDto> getBargaincarAdver(String result) {
		List<BargainCarAdvertisingDto> dtos = new ArrayList<BargainCarAdvertisingDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					BargainCarAdvertisingDto dto = new BargainCarAdvertisingDto();
					dto.setImageUrl(curse.getString(BargaincarAdver.ImgPath));
					dto.setLinkUrl(curse.getString(BargaincarAdver.LinkUrl));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Same image key as getBargaincarAdver, but pairs it with the entry's name instead of a link.
	 */
	public static List<ImageDto> getImage(String result) {
		List<ImageDto> dtos = new ArrayList<ImageDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					ImageDto dto = new ImageDto();
					dto.setImageUrl(curse.getString(BargaincarAdver.ImgPath));
					dto.setName(curse.getString(BargaincarAdver.name));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Reads bannerPicPath and bannerUrl into the image-cache DTO; getLoginBack reads the same two
	 * fields into LoginBackDto.
	 */
	public static List<AllImageCacheDto> getHwxc(String result) {
		List<AllImageCacheDto> dtos = new ArrayList<AllImageCacheDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					AllImageCacheDto dto = new AllImageCacheDto();
					dto.setLoadHwxcImage(curse.getString(LoginBack.bannerPicPath));
					dto.setLoadHwxcImageUrl(curse.getString(LoginBack.bannerUrl));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code; otherwise one LoginBackDto per banner element.
	 */
	public static List<LoginBackDto> getLoginBack(String result) {
		List<LoginBackDto> dtos = new ArrayList<LoginBackDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					LoginBackDto dto = new LoginBackDto();
					dto.setLoginimage(curse.getString(LoginBack.bannerPicPath));
					dto.setLoginurl(curse.getString(LoginBack.bannerUrl));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * The body is a single string (an image reference per the setter) wrapped in a one-element
	 * list; null on a non-success code.
	 */
	public static List<myscorebackDto> getMyScore(String result) {
		List<myscorebackDto> dtos = new ArrayList<myscorebackDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				myscorebackDto dto = new myscorebackDto();
				dto.setScoreimage(allObject.getString(BODY));
				dtos.add(dto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Reads the Table array inside the body object with getString, so one missing field stops
	 * parsing and the caller gets the rows before it.
	 */
	public static List<HistoryOrderCarDto> getTeacherOrderCar(String result) {
		List<HistoryOrderCarDto> dtos = new ArrayList<HistoryOrderCarDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(TeacherOrderCar.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					HistoryOrderCarDto dto = new HistoryOrderCarDto();
					dto.setAppointmentId(curse.getString(TeacherOrderCar.AppointmentId));
					dto.setAppointmentNo(curse.getString(TeacherOrderCar.AppointmentNo));
					dto.setCoachName(curse.getString(TeacherOrderCar.CoachName));
					dto.setSubjectId(curse.getString(TeacherOrderCar.SubjectId));
					dto.setRiqi(curse.getString(TeacherOrderCar.riqi));
					dto.setBeginDate(curse.getString(TeacherOrderCar.BeginDate));
					dto.setEndDat(curse.getString(TeacherOrderCar.EndDate));
					dto.setXtime(curse.getString(TeacherOrderCar.xtime));
					dto.setHtime(curse.getString(TeacherOrderCar.htime));
					dto.setAppointmentStatus(curse.getString(TeacherOrderCar.AppointmentStatus));
					dto.setAppraiseId(curse.getString(TeacherOrderCar.AppraiseId));
					dto.setUserName(curse.getString(TeacherOrderCar.UserName));
					dto.setStuName(curse.getString(TeacherOrderCar.StuName));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Same source as getTeacherOrderCar, but every field is read with optString, so missing fields
	 * become "" instead of ending the loop. It also reads CoachPhone, Remarks, weekday,
	 * TeachingLog and IsCancel.
	 */
	public static List<HistoryOrderCarDto> getStudentOrderCar(String result) {
		List<HistoryOrderCarDto> dtos = new ArrayList<HistoryOrderCarDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(TeacherOrderCar.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					HistoryOrderCarDto dto = new HistoryOrderCarDto();
					dto.setAppointmentId(curse.optString(TeacherOrderCar.AppointmentId));
					dto.setAppointmentNo(curse.optString(TeacherOrderCar.AppointmentNo));
					dto.setCoachName(curse.optString(TeacherOrderCar.CoachName));
					dto.setSubjectId(curse.optString(TeacherOrderCar.SubjectId));
					dto.setRiqi(curse.optString(TeacherOrderCar.riqi));
					dto.setBeginDate(curse.optString(TeacherOrderCar.BeginDate));
					dto.setEndDat(curse.optString(TeacherOrderCar.EndDate));
					dto.setXtime(curse.optString(TeacherOrderCar.xtime));
					dto.setHtime(curse.optString(TeacherOrderCar.htime));
					dto.setCoachPhone(curse.optString(TeacherOrderCar.CoachPhone));
					dto.setAppointmentStatus(curse.optString(TeacherOrderCar.AppointmentStatus));
					dto.setAppraiseId(curse.optString(TeacherOrderCar.AppraiseId));
					dto.setRemarks(curse.optString(TeacherOrderCar.Remarks));
					dto.setWeekday(curse.optString(TeacherOrderCar.weekday));
					dto.setTeachingLog(curse.optString("TeachingLog"));
					dto.setIsCancel(curse.optString("IsCancel"));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * The body is a single string stored as the splash image URL in a one-element list; null on a
	 * non-success code.
	 */
	public static List<AllImageCacheDto> getGuidy(String result) {
		List<AllImageCacheDto> dtos = new ArrayList<AllImageCacheDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				AllImageCacheDto dto = new AllImageCacheDto();
				dto.setLoadSplashImageUrl(allObject.getString(BODY));
				dtos.add(dto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Reads the Table array inside the body object; the list is empty on a non-success code and
	 * partial on a parse error.
	 */
	public static List<NoticeInfoDto> getNoticesList(String result) {
		List<NoticeInfoDto> dtos = new ArrayList<NoticeInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(NOTICE.NOTICE_LISTS);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					NoticeInfoDto dto = new NoticeInfoDto();
					dto.setNoticeID(curse.getString(NOTICE.NOTICE_ID));
					dto.setNoticeSummary(curse.getString(NOTICE.NOTICE_SUMMARY));
					dto.setNoticeTitle(curse.getString(NOTICE.NOTICE_TITLE));
					dto.setNoticeSourceAddress(curse.getString(NOTICE.NOTICE_FROM));
					dto.setNoticeTime(curse.getString(NOTICE.NOTICE_UPDATETIME));
					// hints must be a JSON boolean (or text the library accepts as one), otherwise
					// the element throws.
					dto.setSpread(curse.getBoolean(NOTICE.NOTICE_IS_SPREAD));
					dto.setNoticeSourceAddress(curse.getString(NOTICE.notice_url));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * On success builds the entries from "data" and then stores the count from "data1"; on a
	 * non-success code the list is empty.
	 */
	public static List<ColectsInfoDto> getCollectsList(String result) {
		List<ColectsInfoDto> dtos = new ArrayList<ColectsInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses = curseJson.getJSONArray(COLLECTS.COLLECTS_LISTS);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					ColectsInfoDto dto = new ColectsInfoDto();
					// Ids are assigned 1, 2, 3 by position rather than read from ArticleId.
					dto.setId(i + 1);
					dto.setImage(curse.getString(COLLECTS.collectimage));
					dto.setTime(curse.getString(COLLECTS.COLLECTSDate));
					dto.setTitle(curse.getString(COLLECTS.COLLECTSTitle));
					dto.setUrl(curse.getString(COLLECTS.COLLECTSURL));
					dtos.add(dto);
				}
				// The count is stored under "Column1", the key the JKC list parsers also write;
				// the last element of data1 wins.
				JSONArray curses1 = curseJson.getJSONArray(COLLECTS.COLLECTS_LISTS1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(COLLECTS.COLLECTS_num, curse.getString(COLLECTS.COLLECTS_num));
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * isHomeNews and newsType are copied unchanged into every DTO so the caller can tag the list
	 * by origin.
	 */
	public static List<NewsInfoDto> getNewsList(String result, int isHomeNews, int newsType) {
		List<NewsInfoDto> dtos = new ArrayList<NewsInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(NEWS.NEWS_LISTS);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					NewsInfoDto dto = new NewsInfoDto();
					dto.setNewsID(curse.getString(NEWS.NEWS_ID));
					dto.setNewsImageUrl(curse.getString(NEWS.NEWS_IMAGE_URL));
					dto.setNewsContent(curse.getString(NEWS.NEWS_URL));
					dto.setNewsSummary(curse.getString(NEWS.NEWS_SUMMARY));
					dto.setNewsTitle(curse.getString(NEWS.NEWS_TITLE));
					dto.setNewsSourceAddress(curse.getString(NEWS.NEWS_FROM));
					dto.setNewsTime(curse.getString(NEWS.NEWS_UPDATETIME));
					dto.setNewsContent(curse.getString(NEWS.NEWS_URL));
					dto.setSpread(curse.getBoolean(NEWS.NEWS_IS_SPREAD));
					dto.setIsHomeNewsString(isHomeNews);
					dto.setNewType(newsType);
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Stores the page count before reading the entries, so the count is updated even if an entry
	 * later fails.
	 */
	public static List<QuestionInfoDto> getJpc(String result) {
		List<QuestionInfoDto> dtos = new ArrayList<QuestionInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(QUESTIONS.Table1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					// Stored as an int under "pagecount"; with several Table1 elements the last
					// wins.
					SystemParamShared.setInt(QUESTIONS.pagecount, curse.getInt(QUESTIONS.pagecount));
				}
				JSONArray curses = curseJson.getJSONArray(QUESTIONS.QUESTIONS_LISTS);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					QuestionInfoDto dto = new QuestionInfoDto();
					dto.setQuestionID(curse.getString(QUESTIONS.QUESTIONS_ID));
					dto.setQuestionTitle(curse.getString(QUESTIONS.QUESTIONS_TITLE));
					dto.setQuestionTime(curse.getString(QUESTIONS.QUESTIONS_TIME));
					dto.setQuestionFrom(curse.getString(QUESTIONS.QUESTIONS_FROM));
					dto.setSpread(curse.getBoolean(QUESTIONS.QUESTIONS_IS_SPREAD));
					dto.setQuestionSummary(curse.getString(QUESTIONS.QUESTIONS_SUMMARY));
					dto.setUrl(curse.getString(QUESTIONS.url));
					dto.setPopImage(curse.getString(QUESTIONS.popedom));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Same fields as getJpc minus url and popedom, and no page count is stored.
	 */
	public static List<QuestionInfoDto> getQuestionTitle(String result) {
		List<QuestionInfoDto> dtos = new ArrayList<QuestionInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(QUESTIONS.QUESTIONS_LISTS);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					QuestionInfoDto dto = new QuestionInfoDto();
					dto.setQuestionID(curse.getString(QUESTIONS.QUESTIONS_ID));
					dto.setQuestionTitle(curse.getString(QUESTIONS.QUESTIONS_TITLE));
					dto.setQuestionTime(curse.getString(QUESTIONS.QUESTIONS_TIME));
					dto.setQuestionFrom(curse.getString(QUESTIONS.QUESTIONS_FROM));
					dto.setSpread(curse.getBoolean(QUESTIONS.QUESTIONS_IS_SPREAD));
					dto.setQuestionSummary(curse.getString(QUESTIONS.QUESTIONS_SUMMARY));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns the contents of the last body element, "" for an empty array or a non-success code.
	 */
	public static String getQuestionContent(String result) {
		String content = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					content = curse.getString(QUESTIONS.QUESTIONS_CONTENT);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
				content = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Returns null on a non-success code. On success it copies code and msg from the body object;
	 * a JSONException after creation still returns the DTO with whatever was set.
	 */
	public static RegisterInfoDto getRegisterInfoDtos(String result) {
		RegisterInfoDto dto = new RegisterInfoDto();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Student Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				dto = null;
			} else {
				JSONObject curse = allObject.getJSONObject(BODY);
				dto.setCode(curse.getString(CODE));
				dto.setMessage(curse.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Returns the response code itself, not the message, or "" when the text is not a JSON object
	 * with a code.
	 */
	public static String getCheckUserNameMsg(String result) {
		String msg = "";
		try {
			msg = new JSONObject(result).getString(CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Stores the login details from each element of the Info array and returns the code, or "" if
	 * even the code could not be read. A failing field is swallowed silently, so keys written
	 * before it stay stored and the return value still reports "1".
	 */
	public static String SaveLoginInfo(String result) {
		String code = "";
		try {
			JSONObject allObject = new JSONObject(result);
			code = allObject.getString(CODE);
			// The login response uses LOGIN.SUCCESS ("1"), not SUCCESS_CODE.
			if (LOGIN.SUCCESS.equals(code)) {
				JSONArray curses = allObject.getJSONArray(LOGIN.INFO);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					SystemParamShared.setString(LOGIN.UID, curse.getString(LOGIN.UID));
					SystemParamShared.setString(LOGIN.USER_ID, curse.getString(LOGIN.USER_ID));
					SystemParamShared.setString(LOGIN.NAME, curse.getString(LOGIN.NAME));
					// Type is compared with the Chinese role labels; see LOGIN.TYPE_* for the
					// resulting ints.
					String type = curse.getString(LOGIN.TYPE);
					System.out.println(type + "----type");
					if (LOGIN.TYPE_STU.equals(type)) {
						Logger.i("student");
						SystemParamShared.setInt(LOGIN.TYPE, 1);
					} else if (LOGIN.TYPE_MST.equals(type)) {
						Logger.i("master");
						SystemParamShared.setInt(LOGIN.TYPE, 0);
					} else {
						SystemParamShared.setInt(LOGIN.TYPE, 2);
					}
					SystemParamShared.setString(LOGIN.PHONE, curse.getString(LOGIN.PHONE));
					SystemParamShared.setString(LOGIN.EMAIL, curse.getString(LOGIN.EMAIL));
					SystemParamShared.setString(LOGIN.TOKEN, curse.getString(LOGIN.TOKEN));
					SystemParamShared.setString(LOGIN.CoachId, curse.getString(LOGIN.CoachId));
					SystemParamShared.setString(LOGIN.Subject, curse.getString(LOGIN.Subject));
					SystemParamShared.setString(LOGIN.CoachName, curse.getString(LOGIN.CoachName));
					SystemParamShared.setString(LOGIN.userimg, curse.getString(LOGIN.userimg));
					SystemParamShared.setString(LOGIN.nickName, curse.getString(LOGIN.nickName));
					// These three fields are stored as ints, so non-numeric values abort the
					// remaining writes.
					SystemParamShared.setInt(LOGIN.CAR_AND_COACH, curse.getInt(LOGIN.CAR_AND_COACH));
					SystemParamShared.setString(LOGIN.CAR_NO, curse.getString(LOGIN.CAR_NO));
					SystemParamShared.setInt(LOGIN.CAR_RE_TIME, curse.getInt(LOGIN.CAR_RE_TIME));
					SystemParamShared.setInt(LOGIN.CAR_BAO_JING_TIME, curse.getInt(LOGIN.CAR_BAO_JING_TIME));
					SystemParamShared.setString(LOGIN.DEVICENO, curse.getString(LOGIN.DEVICENO));
					SystemParamShared.setString(LOGIN.CAR_CALL, curse.getString(LOGIN.CAR_CALL));
				}
			} else {
				// On failure only the message is stored; the other login keys keep their previous
				// values.
				SystemParamShared.setString(LOGIN.mes, allObject.getString(MSG));
			}
		} catch (JSONException e) {
		}
		return code;
	}

	/**
	 * Returns null on a non-success code or any JSONException; otherwise one full StudentInfoDto
	 * per body element.
	 */
	public static List<StudentInfoDto> getStudentBaseInfo(String result) {
		List<StudentInfoDto> dtos = new ArrayList<StudentInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Student Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					StudentInfoDto dto = new StudentInfoDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setStudentName(curse.getString(STUDENT.STU_NAME));
					dto.setStudentSex(curse.getString(STUDENT.SEX));
					dto.setStudentIDCard(curse.getString(STUDENT.ID_CARD));
					dto.setDrivingSchool(curse.getString(STUDENT.DE_NAME));
					dto.setStudentPhone(curse.getString(STUDENT.PHONE_NUM));
					dto.setSignUpTime(curse.getString(STUDENT.REGISTER_TIME));
					dto.setMaster(curse.getString(STUDENT.COACH_NAME));
					dto.setStudyCarType(curse.getString(STUDENT.ST_NAME));
					dto.setDSS(curse.getString(STUDENT.SUBJECT));
					dto.setMasterID(curse.getString(STUDENT.COACH_ID));
					dto.setMasterIDCard(curse.getString(STUDENT.COACH_ID_CARD));
					dto.setSchoolID(curse.getString(STUDENT.SchoolID));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			dtos = null;
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code or a parse error. AM is read from the key "m" and CSH
	 * from "t".
	 */
	public static List<StudentInfoDto> getStudentTimesTotalInfo(String result) {
		List<StudentInfoDto> dtos = new ArrayList<StudentInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Student Times Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					StudentInfoDto dto = new StudentInfoDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setAM(curse.getString(TimesTotal.m));
					dto.setCSH(curse.getString(TimesTotal.t));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			dtos = null;
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Same shape as getStudentTimesTotalInfo but through STUDENT's names: AM comes from "t" and
	 * CSH from "m".
	 */
	public static List<StudentInfoDto> getStudentTimesInfo(String result) {
		List<StudentInfoDto> dtos = new ArrayList<StudentInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Student Times Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					StudentInfoDto dto = new StudentInfoDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setAM(curse.getString(STUDENT.AM));
					dto.setCSH(curse.getString(STUDENT.CSH));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			dtos = null;
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns the body as a string on success, "" otherwise.
	 */
	public static String getMainBack(String result) {
		String meg = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				meg = allObject.getString(BODY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meg;
	}

	/**
	 * Returns null on a non-success code or any JSONException; otherwise a MasterInfoDto built
	 * from the body's first element.
	 */
	public static MasterInfoDto getMasterInfo(String result) {
		MasterInfoDto dto = new MasterInfoDto();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Master Info error: " + code + " msg: "
						+ allObject.getString(MASTER.MSG));
				dto = null;
			} else {
				// Only the first body element is read. On an empty array getJSONObject(0) throws
				// JSONException, so null is returned by the handler below.
				JSONObject curse = allObject.getJSONArray(BODY).getJSONObject(0);
				dto.setMasterId(curse.getString(MASTER.MASTER_ID));
				dto.setName(curse.getString(MASTER.MASTER_NAME));
				dto.setSex(curse.getString(MASTER.SEX));
				dto.setIdcard(curse.getString(MASTER.MASTER_ID_CARD));
				dto.setPhone(curse.getString(MASTER.PHONE));
				dto.setDrivingSchool(curse.getString(MASTER.DS_NAME));
				dto.setTeacherType(curse.getString(MASTER.TEACHER_TYPE));
				dto.setScID(curse.getString(MASTER.DEID));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dto = null;
		}
		return dto;
	}

	/**
	 * Returns the body as a string on success, "" on a non-success code or a parse error.
	 */
	public static String getVerificationCodeMsg(String result) {
		String msg = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get verification code error: " + code + " msg: " + msg);
			} else {
				msg = allObject.getString(BODY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Stores the user's own rank, score and time from RankTable, then returns one TopScoreDto per
	 * row of Table. Returns null on a non-success code, when Table is empty, or on any
	 * JSONException.
	 */
	public static List<TopScoreDto> getTopScoreInfo(String result) {
		List<TopScoreDto> dtos = new ArrayList<TopScoreDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Study Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				return null;
			}
			JSONObject curseJson = new JSONObject(allObject.getString(BODY));
			// Rank is reset to 0 first, so an empty RankTable leaves 0 rather than a rank from an
			// earlier call; score and time are not reset.
			SystemParamShared.setInt(TopScore.Rank, 0);
			JSONArray ranks = curseJson.getJSONArray(TopScore.RankTable);
			for (int i = 0; i < ranks.length(); i++) {
				JSONObject curse = (JSONObject) ranks.opt(i);
				SystemParamShared.setInt(TopScore.Rank, curse.getInt(TopScore.Rank));
				SystemParamShared.setString(TopScore.score, curse.getString(TopScore.score));
				SystemParamShared.setString(TopScore.time, curse.getString(TopScore.time));
			}
			JSONArray curses = curseJson.getJSONArray(TopScore.table);
			// This check comes after the rank keys are written, so an empty Table still updates
			// them.
			if (curses.length() == 0) {
				return null;
			}
			for (int i = 0; i < curses.length(); i++) {
				JSONObject curse = (JSONObject) curses.opt(i);
				TopScoreDto dto = new TopScoreDto();
				dto.setIdCard(curse.getString(TopScore.IdCard));
				dto.setScore(curse.getString(TopScore.score));
				dto.setStuName(curse.getString(TopScore.StuName));
				dto.setTime(curse.getString(TopScore.time));
				dto.setTyp(curse.getString(TopScore.Typ));
				// Sex is read as an int; the other fields as strings.
				dto.setSex(curse.getInt(TopScore.sex));
				dtos.add(dto);
			}
			return dtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores the current subject and total from Table2 and the count from Table1, then returns one
	 * StudyInfoDto per Table row. Returns null on a non-success code or any JSONException; the
	 * keys written before the failure stay written.
	 */
	public static List<StudyInfoDto> getStudyInfo(String result) {
		List<StudyInfoDto> dtos = new ArrayList<StudyInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get Study Info error: " + code + " msg: "
						+ allObject.getString(MSG));
				return null;
			}
			JSONObject curseJson = new JSONObject(allObject.getString(BODY));
			// STUDY_INFO.List is "Table2" and List1 is "Table"; the names do not follow the array
			// order.
			JSONArray curses2 = curseJson.getJSONArray(STUDY_INFO.List);
			for (int i = 0; i < curses2.length(); i++) {
				JSONObject curse = (JSONObject) curses2.opt(i);
				SystemParamShared.setString(STUDY_INFO.currentSubject, curse.getString(STUDY_INFO.currentSubject));
				SystemParamShared.setString(STUDY_INFO.Total, curse.getString(STUDY_INFO.Total));
			}
			JSONArray curses1 = curseJson.getJSONArray(STUDY_INFO.StudyTable1);
			for (int i = 0; i < curses1.length(); i++) {
				JSONObject curse = (JSONObject) curses1.opt(i);
				SystemParamShared.setString(STUDY_INFO.StudyTable1Count, curse.getString(STUDY_INFO.StudyTable1Count));
			}
			JSONArray curses = curseJson.getJSONArray(STUDY_INFO.List1);
			for (int i = 0; i < curses.length(); i++) {
				JSONObject curse = (JSONObject) curses.opt(i);
				StudyInfoDto dto = new StudyInfoDto();
				dto.setDetailID(curse.getString(STUDY_INFO.DETAILID));
				dto.setStuID(curse.getString(STUDY_INFO.STUID));
				dto.setSubject(curse.getString(STUDY_INFO.SUBJECT));
				dto.setStarTime(curse.getString(STUDY_INFO.STARTIME));
				dto.setEndTime(curse.getString(STUDY_INFO.ENDTIME));
				dto.setStudyMinute(curse.getString(STUDY_INFO.STUDYMINUTE));
				dto.setMileage(curse.getString(STUDY_INFO.MILEAGE));
				dto.setStuName(curse.getString(STUDY_INFO.STUNAME));
				dto.setRownumber(curse.getString(STUDY_INFO.ROWNUMBER));
				dto.setMester(curse.getString(STUDY_INFO.MESTER));
				dtos.add(dto);
			}
			return dtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null on a non-success code or any parse error; OrderStatus must be numeric.
	 */
	public static List<PaySuccessOrderDto> getPayOrder(String result) {
		List<PaySuccessOrderDto> dtos = new ArrayList<PaySuccessOrderDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					PaySuccessOrderDto dto = new PaySuccessOrderDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setG_Title(curse.getString(PayOrder_s.G_Title));
					dto.setOrderNo(curse.getString(PayOrder_s.OrderNo));
					dto.setOrderStatus(curse.getInt(PayOrder_s.OrderStatus));
					dto.setPicSrc(curse.getString(PayOrder_s.PicSrc));
					dto.setPrice(curse.getString(PayOrder_s.Price));
					dto.setSchoolName(curse.getString(PayOrder_s.SchoolName));
					dto.setG_StuType(curse.getString(PayOrder_s.G_StuType));
					// Console output only; it does not affect the list.
					System.out.println(curse.getString(PayOrder_s.Price) + "====1");
					// Price is printed as a number; optDouble prints NaN when Price is empty or
					// not numeric text.
					System.out.println(curse.optDouble(PayOrder_s.Price) + "===\\\\\\\\\\");
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			dtos = null;
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code or any parse error; each element gives name, id card,
	 * phone and subject.
	 */
	public static List<StudentInfoDto> getStudentListInfo(String result) {
		List<StudentInfoDto> dtos = new ArrayList<StudentInfoDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					StudentInfoDto dto = new StudentInfoDto();
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setStudentName(curse.getString(STULIST.STU_NAME));
					dto.setStudentIDCard(curse.getString(STULIST.ID_CARD));
					dto.setStudentPhone(curse.getString(STULIST.PHONE_NUM));
					dto.setDSS(curse.getString(STULIST.SUBJECT));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			dtos = null;
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Expects text of the form prefix:JSON and parses what follows the first colon. For
	 * "k:{\"value\":{...}}" the parsed text is {"value":{...}}; with no colon, indexOf gives -1,
	 * so the whole string is parsed. Returns null when "value" or any of its fields is missing.
	 */
	public static final SchoolOrderDto getJsonExtra(String result) {
		SchoolOrderDto dto;
		try {
			String substring = result.substring(result.indexOf(":") + 1);
			JSONObject curse = new JSONObject(substring).getJSONObject(SchoolOrder.value);
			dto = new SchoolOrderDto();
			dto.setPid(curse.getString(SchoolOrder.pid));
			dto.setPrice(curse.getString(SchoolOrder.Price));
			dto.setSale(curse.getString(SchoolOrder.Sale));
			dto.setSid(curse.getString(SchoolOrder.sid));
			dto.setStuType(curse.getString(SchoolOrder.StuType));
		} catch (JSONException e) {
			e.printStackTrace();
			dto = null;
		}
		return dto;
	}

	/**
	 * Same prefix handling as getJsonExtra, but returns only the shopid field from the "value"
	 * object, or null if it cannot be read.
	 */
	public static final String getJsonExtraBargain(String result) {
		String shopId;
		try {
			String substring = result.substring(result.indexOf(":") + 1);
			System.out.println(substring + "---------substring");
			JSONObject curse = new JSONObject(substring).getJSONObject(SchoolOrder.value);
			System.out.println(curse.getString(SchoolOrder.shopid) + "=====id");
			shopId = curse.getString(SchoolOrder.shopid);
		} catch (JSONException e) {
			e.printStackTrace();
			shopId = null;
		}
		return shopId;
	}

	/**
	 * On success returns the body's code and msg joined by "&", e.g. body {"code":1,"msg":"ok"}
	 * gives "1&ok"; returns null on a non-success code or a parse error.
	 */
	public static final String getHWXCOrder(String result) {
		String conf = null;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
			} else {
				JSONObject curse = allObject.getJSONObject(BODY);
				// getInt requires the body code to be numeric; "&" is the separator, so any "&"
				// inside msg also ends up in the joined text.
				conf = curse.getInt(CODE) + "&" + curse.getString(MSG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conf;
	}

	/**
	 * On success joins the outer code, which at this point is 10001, with the body text: "10001&"
	 * + body. Null otherwise.
	 */
	public static final String getBargainOrder(String result) {
		String conf = null;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
			} else {
				conf = allObject.getInt(CODE) + "&" + allObject.getString(BODY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conf;
	}

	/**
	 * No code check. Returns the yzm value of the last body element, "" for an empty array, or
	 * null on a parse error.
	 */
	public static final String getFindPsdInfo(String result) {
		try {
			String conf = "";
			JSONArray curses = new JSONObject(result).getJSONArray(BODY);
			for (int i = 0; i < curses.length(); i++) {
				JSONObject curse = (JSONObject) curses.opt(i);
				conf = curse.getString(findPsd.yzm);
			}
			return conf;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns a raw List of three string lists in the fixed order Demand, Price, Region, so
	 * callers index 0, 1 and 2. Returns null on a non-success code or any parse error.
	 */
	public static final List getTeacherAppliy(String result) {
		List<List<String>> dtos = new ArrayList<List<String>>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				return null;
			}
			JSONObject curseJson = allObject.getJSONObject(BODY);
			List<String> deList = new ArrayList<String>();
			List<String> pList = new ArrayList<String>();
			List<String> rList = new ArrayList<String>();
			JSONArray demands = curseJson.getJSONArray(TeacherAppliy.Demand);
			for (int i = 0; i < demands.length(); i++) {
				deList.add(demands.getString(i));
			}
			JSONArray prices = curseJson.getJSONArray(TeacherAppliy.Price);
			for (int i = 0; i < prices.length(); i++) {
				pList.add(prices.getString(i));
			}
			JSONArray regions = curseJson.getJSONArray(TeacherAppliy.Region);
			for (int i = 0; i < regions.length(); i++) {
				rList.add(regions.getString(i));
			}
			// The order of these adds defines the indexes callers rely on.
			dtos.add(deList);
			dtos.add(pList);
			dtos.add(rList);
			return dtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the msg inside the body object on success; null on a non-success code or a parse
	 * error.
	 */
	public static final String getTeacherAppliySubmit(String result) {
		String conf = null;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
			} else {
				conf = allObject.getJSONObject(BODY).getString(MSG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conf;
	}

	/**
	 * No code check: returns the body's msg, or null when the body or its msg is missing.
	 */
	public static final String getFindPsdSubmit(String result) {
		String conf;
		try {
			conf = new JSONObject(result).getJSONObject(BODY).getString(MSG);
		} catch (JSONException e) {
			e.printStackTrace();
			conf = null;
		}
		return conf;
	}

	/**
	 * Returns null on a non-success code or when the body object is missing; otherwise an
	 * appointment summary. A failing field after creation returns the DTO partly filled.
	 */
	public static final HistoryOrderCarDto getPraiseObject(String result) {
		HistoryOrderCarDto dto = null;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get new version error: " + code + " msg: "
						+ allObject.getString(MSG));
				dto = null;
			} else {
				JSONObject curse = allObject.getJSONObject(BODY);
				dto = new HistoryOrderCarDto();
				dto.setAppointmentId(curse.getString(TeacherOrderCar.AppointmentId));
				dto.setBeginDate(curse.getString(TeacherOrderCar.BeginDate));
				// Keeps only the second space-separated part of EndDate: "A B" gives "B".
				dto.setEndDat(curse.getString(TeacherOrderCar.EndDate).split(" ")[1]);
				dto.setCoachName(curse.getString(TeacherOrderCar.CoachName));
				dto.setDeName(curse.getString(TeacherOrderCar.DeName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * No code check; returns the body's code as an int, or -1 if it cannot be read.
	 */
	public static final int getPraiseState(String result) {
		int conf = -1;
		try {
			conf = new JSONObject(result).getJSONObject(BODY).getInt(CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conf;
	}

	/**
	 * Returns the body as a string on success and null otherwise.
	 */
	public static String getTeacherState(String result) {
		String mes = null;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get new version error: " + code + " msg: "
						+ allObject.getString(MSG));
				mes = null;
			} else {
				mes = allObject.getString(BODY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mes;
	}

	/**
	 * Reuses VersionDto for the appointment state. Returns null on a non-success code; on a
	 * JSONException the DTO is returned with whatever fields were set before the failure.
	 */
	public static VersionDto getOrderCarStateing(String result) {
		VersionDto dto = new VersionDto();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get new version error: " + code + " msg: "
						+ allObject.getString(MSG));
				dto = null;
			} else {
				JSONObject curse = allObject.getJSONObject(BODY);
				dto.setCod(curse.getInt(CODE));
				dto.setMeg(curse.getString(MSG));
				dto.setCoachId(curse.getString(Ordercarstat.CoachId));
				dto.setCoachName(curse.getString(Ordercarstat.CoachName));
				// Subject must be numeric; CoachId and CoachName are strings.
				dto.setSubject(curse.getInt(Ordercarstat.Subject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Builds the posts from Table, then stores the count from Table1 under "Column1". Returns null
	 * on a non-success code or any parse error.
	 */
	public static final List<JKCenterMyMessageDto> getJKCMyMessage(String result) {
		List<JKCenterMyMessageDto> dtos = new ArrayList<JKCenterMyMessageDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				return null;
			}
			JSONObject curseJson = new JSONObject(allObject.getString(BODY));
			JSONArray curses = curseJson.getJSONArray(JKCFragmentOne.Table);
			for (int i = 0; i < curses.length(); i++) {
				JSONObject curse = (JSONObject) curses.opt(i);
				JKCenterMyMessageDto dto = new JKCenterMyMessageDto();
				dto.setTitleid(curse.getString(JKCFragmentOne.ID));
				dto.setAddTime(curse.getString(JKCFragmentOne.AddTime));
				dto.setArea(curse.getString(JKCFragmentOne.Area));
				dto.setCommentCount(curse.getString(JKCFragmentOne.CommentCount));
				dto.setContent(curse.getString(JKCFragmentOne.Content));
				dto.setContentImg(curse.getString(JKCFragmentOne.ContentImg));
				dto.setHeadImg(curse.getString(JKCFragmentOne.headImg));
				dto.setIsPraise(curse.getString(JKCFragmentOne.IsPraise));
				dto.setNickName(curse.getString(JKCFragmentOne.nickName));
				dto.setPraiseCount(curse.getString(JKCFragmentOne.PraiseCount));
				dto.setTypeName(curse.getString(JKCFragmentOne.TypeName));
				dtos.add(dto);
			}
			// Read after the list, so a failing post means the count is not updated.
			JSONArray curses1 = curseJson.getJSONArray(JKCFragmentOne.Table1);
			for (int i = 0; i < curses1.length(); i++) {
				JSONObject curse = (JSONObject) curses1.opt(i);
				SystemParamShared.setString(JKCFragmentOne.Column1, curse.getString(JKCFragmentOne.Column1));
			}
			return dtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns one DTO filled from the body array. With several elements the last one's values
	 * remain; with none the DTO is returned empty. Null on a non-success code or a parse error.
	 */
	public static final JKCFragmentOneDto getJKCFragmentObject(String result) {
		JKCFragmentOneDto dto = new JKCFragmentOneDto();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				dto = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setTitleID(curse.getString(JKCFragmentOne.ID));
					dto.setUserID(curse.getString(JKCFragmentOne.UserID));
					dto.setAddTime(curse.getString(JKCFragmentOne.AddTime));
					dto.setArea(curse.getString(JKCFragmentOne.Area));
					dto.setContent(curse.getString(JKCFragmentOne.Content));
					dto.setHeadImg(curse.getString(JKCFragmentOne.headImg));
					dto.setNickName(curse.getString(JKCFragmentOne.nickName));
					dto.setTypeName(curse.getString(JKCFragmentOne.TypeName));
					dto.setContentImg(curse.getString(JKCFragmentOne.ContentImg));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dto = null;
		}
		return dto;
	}

	/**
	 * Body text is parsed as an array; each element gives an id and content. Null on a non-success
	 * code or a parse error.
	 */
	public static final List<jkcentertopDto> getJKCFragmentTop(String result) {
		List<jkcentertopDto> dtos = new ArrayList<jkcentertopDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				dtos = null;
			} else {
				JSONArray curses = new JSONArray(allObject.getString(BODY));
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					jkcentertopDto dto = new jkcentertopDto();
					dto.setTitleID(curse.getString(JKCFragmentOne.ID));
					dto.setContent(curse.getString(JKCFragmentOne.Content));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dtos = null;
		}
		return dtos;
	}

	/**
	 * Each element gives an id, an image taken from its Column1 field, and a type name; null on a
	 * non-success code or a parse error.
	 */
	public static final List<jkcenterTitleTyleDto> getJKCFragmentTilteTyle(String result) {
		List<jkcenterTitleTyleDto> dtos = new ArrayList<jkcenterTitleTyleDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				dtos = null;
			} else {
				JSONArray curses = new JSONArray(allObject.getString(BODY));
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					jkcenterTitleTyleDto dto = new jkcenterTitleTyleDto();
					dto.setTitleid(curse.getString(JKCFragmentOne.ID));
					dto.setTitleimage(curse.getString(JKCFragmentOne.Column1));
					dto.setTitlename(curse.getString(JKCFragmentOne.TypeName));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dtos = null;
		}
		return dtos;
	}

	/**
	 * Reads the Table array inside the body object; ID and TitleID must be numeric. Null on a
	 * non-success code or a parse error.
	 */
	public static final List<JKCenterMyComplyDto> getJKCFragmentMyComplay(String result) {
		List<JKCenterMyComplyDto> dtos = new ArrayList<JKCenterMyComplyDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				dtos = null;
			} else {
				JSONArray curses = new JSONObject(allObject.getString(BODY)).getJSONArray(JKCFragmentOne.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					JKCenterMyComplyDto dto = new JKCenterMyComplyDto();
					dto.setComplyid(curse.getInt(JKCFragmentOne.ID));
					dto.setTitleid(curse.getInt(JKCFragmentOne.TitleID));
					dto.setCommentcontent(curse.getString(JKCFragmentOne.CommentContent));
					dto.setCommenttime(curse.getString(JKCFragmentOne.CommentTime));
					dto.setHeadimage(curse.getString(JKCFragmentOne.headImg));
					dto.setNickname(curse.getString(JKCFragmentOne.nickName));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dtos = null;
		}
		return dtos;
	}

	/**
	 * Like getJKCMyMessage but for comments: the Table rows become DTOs, then the Table1 count is
	 * stored under "Column1". Null on a non-success code or any parse error.
	 */
	public static final List<JkcentercommentDto> getJKCFragmentComment(String result) {
		List<JkcentercommentDto> dtos = new ArrayList<JkcentercommentDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				return null;
			}
			JSONObject curseJson = new JSONObject(allObject.getString(BODY));
			JSONArray curses = curseJson.getJSONArray(JKCFragmentOne.Table);
			for (int i = 0; i < curses.length(); i++) {
				JSONObject curse = (JSONObject) curses.opt(i);
				JkcentercommentDto dto = new JkcentercommentDto();
				dto.setAnswerID(curse.getString(JKCFragmentOne.AnswerID));
				dto.setArea(curse.getString(JKCFragmentOne.Area));
				dto.setCommentContent(curse.getString(JKCFragmentOne.CommentContent));
				dto.setCommentTime(curse.getString(JKCFragmentOne.CommentTime));
				dto.setContentImg(curse.getString(JKCFragmentOne.ContentImg));
				dto.setFloor(curse.getString(JKCFragmentOne.Floor));
				dto.setHeadImg(curse.getString(JKCFragmentOne.headImg));
				// Id is read as an int, unlike the other comment fields.
				dto.setId(curse.getInt(JKCFragmentOne.ID));
				dto.setTitleID(curse.getString(JKCFragmentOne.TitleID));
				dto.setUserID(curse.getString(JKCFragmentOne.UserID));
				dto.setNickName(curse.getString(JKCFragmentOne.nickName));
				// The DTO's floor number for display is the row's rownumber, separate from the
				// Floor field set above.
				dto.setConmentfloor(curse.getString(JKCFragmentOne.rownumber));
				dtos.add(dto);
			}
			JSONArray curses1 = curseJson.getJSONArray(JKCFragmentOne.Table1);
			for (int i = 0; i < curses1.length(); i++) {
				JSONObject curse = (JSONObject) curses1.opt(i);
				SystemParamShared.setString(JKCFragmentOne.Column1, curse.getString(JKCFragmentOne.Column1));
			}
			return dtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same flow as getJKCMyMessage, mapped into JKCFragmentOneDto with UserID included; null on a
	 * non-success code or any parse error.
	 */
	public static final List<JKCFragmentOneDto> getJKCFragmentOne(String result) {
		List<JKCFragmentOneDto> dtos = new ArrayList<JKCFragmentOneDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				return null;
			}
			JSONObject curseJson = new JSONObject(allObject.getString(BODY));
			JSONArray curses = curseJson.getJSONArray(JKCFragmentOne.Table);
			for (int i = 0; i < curses.length(); i++) {
				JSONObject curse = (JSONObject) curses.opt(i);
				JKCFragmentOneDto dto = new JKCFragmentOneDto();
				dto.setTitleID(curse.getString(JKCFragmentOne.ID));
				dto.setUserID(curse.getString(JKCFragmentOne.UserID));
				dto.setAddTime(curse.getString(JKCFragmentOne.AddTime));
				dto.setArea(curse.getString(JKCFragmentOne.Area));
				dto.setContent(curse.getString(JKCFragmentOne.Content));
				dto.setHeadImg(curse.getString(JKCFragmentOne.headImg));
				dto.setNickName(curse.getString(JKCFragmentOne.nickName));
				dto.setTypeName(curse.getString(JKCFragmentOne.TypeName));
				dto.setCommentCount(curse.getString(JKCFragmentOne.CommentCount));
				dto.setContentImg(curse.getString(JKCFragmentOne.ContentImg));
				dto.setPraiseCount(curse.getString(JKCFragmentOne.PraiseCount));
				dto.setIsPraise(curse.getString(JKCFragmentOne.IsPraise));
				dtos.add(dto);
			}
			JSONArray curses1 = curseJson.getJSONArray(JKCFragmentOne.Table1);
			for (int i = 0; i < curses1.length(); i++) {
				JSONObject curse = (JSONObject) curses1.opt(i);
				SystemParamShared.setString(JKCFragmentOne.Column1, curse.getString(JKCFragmentOne.Column1));
			}
			return dtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * No code check; the body must be an array of banner objects. A missing field discards the
	 * whole list and returns null.
	 */
	public static final List<AdvertisingDto> getAdvertisingInfo(String result) {
		List<AdvertisingDto> dtos = new ArrayList<AdvertisingDto>();
		try {
			JSONArray curses = new JSONObject(result).getJSONArray(BODY);
			for (int i = 0; i < curses.length(); i++) {
				AdvertisingDto dto = new AdvertisingDto();
				JSONObject curse = (JSONObject) curses.opt(i);
				dto.setAdverName(curse.getString(ADVERTISING.BANNER_NAME));
				dto.setAdverJumpUrl(curse.getString(ADVERTISING.BANNER_URL));
				dto.setAdverImageUrl(curse.getString(ADVERTISING.BANNER_PIC_PATH));
				dtos.add(dto);
			}
			return dtos;
		} catch (JSONException e) {
			dtos = null;
		}
		return dtos;
	}

	/**
	 * Returns null on a non-success code or any parse error. Ver and isUpdate must be numeric;
	 * VerUpgradeInfoList is taken as a single string.
	 */
	public static VersionDto getNewVersionInfo(String result) {
		VersionDto dto = new VersionDto();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get new version error: " + code + " msg: "
						+ allObject.getString(MSG));
				dto = null;
			} else {
				JSONObject curse = allObject.getJSONObject(BODY);
				dto.setVersion(curse.getInt(VERSION.VER));
				dto.setVerName(curse.getString(VERSION.VER_NAME));
				dto.setVerDownUrl(curse.getString(VERSION.VER_DOWN_URL));
				dto.setVerDetail(curse.getString(VERSION.VER_DETAIL));
				dto.setIsUpdate(curse.getInt(VERSION.ISUPDATA));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dto = null;
		}
		return dto;
	}

	/**
	 * Returns "-1" on a non-success code, the body's msg on success, and "" when parsing fails, so
	 * "" and "-1" mean different failures.
	 */
	public static String getAdviceInfo(String result) {
		String msg = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				msg = "-1";
			} else {
				msg = allObject.getJSONObject(BODY).getString(AdviceInfo.msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Same three outcomes as getAdviceInfo: "-1", the body's msg, or "" on a parse error.
	 */
	public static String getCollectSubmit(String result) {
		String msg = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				msg = "-1";
			} else {
				msg = allObject.getJSONObject(BODY).getString(CollectSubject.msg1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * On success reads the comment entries from the Table1 array and stores StarsLevel under
	 * "Table2"; the list is empty on a non-success code and partial on a parse error.
	 */
	public static final List<FindTeacherDto> getFindTeacherDetail(String result) {
		List<FindTeacherDto> dtos = new ArrayList<FindTeacherDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				// Table1 here holds comments, while getFindTeacherDto reads a count from the same
				// array name.
				JSONArray curses = curseJson.getJSONArray(findteacher.findteacherNum);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					FindTeacherDto dto = new FindTeacherDto();
					dto.setDiscussContent(curse.getString(findteacher.discussContent));
					dto.setDiscussDate(curse.getString(findteacher.discussDate));
					dto.setDiscussName(curse.getString(findteacher.discussName));
					dto.setDiscussid(curse.getString(findteacher.discussid));
					dto.setDiscussuserid(curse.getString(findteacher.discussuserid));
					dtos.add(dto);
				}
				JSONArray stars = curseJson.getJSONArray(findteacher.TeacherStar);
				for (int i = 0; i < stars.length(); i++) {
					JSONObject curse = (JSONObject) stars.opt(i);
					// The last element of Table2 decides the stored star level.
					SystemParamShared.setString(findteacher.TeacherStar, curse.getString(findteacher.StarsLevel));
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Stores the total from Table1's AllCount, then builds one DTO per Table row; AppraiseNum and
	 * AppraiseStart are ints.
	 */
	public static final List<FindTeacherDto> getFindTeacherDto(String result) {
		List<FindTeacherDto> dtos = new ArrayList<FindTeacherDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(findteacher.findteacherNum);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(findteacher.findteachernum, curse.getString(findteacher.findteachernum));
				}
				JSONArray curses = curseJson.getJSONArray(findteacher.findteacherList);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					FindTeacherDto dto = new FindTeacherDto();
					dto.setFindteacherId(curse.getString(findteacher.findteacherId));
					dto.setFindteachercoachNum(curse.getString(findteacher.findteachercoachNum));
					dto.setFindteachername(curse.getString(findteacher.findteachername));
					dto.setFindteacherschooladdress(curse.getString(findteacher.findteacherschooladdress));
					dto.setFindteachersex(curse.getString(findteacher.findteachersex));
					dto.setFindteachershoolid(curse.getString(findteacher.findteachershoolid));
					dto.setFindteacherschoolname(curse.getString(findteacher.findteacherschoolname));
					dto.setFindteachertel(curse.getString(findteacher.findteachertel));
					dto.setFindteachertype(curse.getString(findteacher.findteachertype));
					dto.setAppraiseNum(curse.getInt(findteacher.AppraiseNum));
					dto.setAppraiseStart(curse.getInt(findteacher.AppraiseStart));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Success is code "0" here, and the list is read from the top-level "data" field rather than
	 * BODY. Returns null on any other code or a parse error; an empty "data" array gives an empty
	 * list.
	 */
	public static List<SchoolDto> getAllSchoolInfo(String result) {
		List<SchoolDto> dtos = new ArrayList<SchoolDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			// Reading the code throws if it is missing, which leads to null through the handler
			// below.
			if (!allObject.getString(CODE).equals("0")) {
				dtos = null;
			} else {
				JSONArray curses = allObject.getJSONArray(schoolINfo.data);
				System.out.println(curses.length() + "----jsonArray.length()");
				if (curses.length() != 0) {
					for (int i = 0; i < curses.length(); i++) {
						SchoolDto dto = new SchoolDto();
						JSONObject curse = (JSONObject) curses.opt(i);
						dto.setDeName(curse.getString(schoolINfo.DeName));
						dto.setDeAddress(curse.getString(schoolINfo.DeAddress));
						dto.setDsRank(curse.getString(schoolINfo.DsRank));
						dto.setDsStid(curse.getString(schoolINfo.DsStId));
						dto.setStudentNum(curse.getInt(schoolINfo.StudentNum));
						dto.setCarCount(curse.getInt(schoolINfo.CarCount));
						dto.setMaxStudentNum(curse.getInt(schoolINfo.MaxStudentNum));
						dto.setDeLeader(curse.getString(schoolINfo.DeLeader));
						dtos.add(dto);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dtos = null;
		}
		return dtos;
	}

	/**
	 * Returns {PassCount, Passmark} from the body. With several elements the last wins; with none
	 * both slots stay null. Null on a non-success code or a parse error.
	 */
	public static String[] getExamTipInfo(String result) {
		String[] tips = new String[2];
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				tips = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					tips[0] = curse.getString(ExamTip.PassCount);
					tips[1] = curse.getString(ExamTip.Passmark);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tips = null;
		}
		return tips;
	}

	/**
	 * Stores the total from ds1 under "num", then builds the feedback entries from ds; the list is
	 * empty on a non-success code and partial on a parse error.
	 */
	public static final List<AdviceDto> getAdviceDto(String result) {
		List<AdviceDto> dtos = new ArrayList<AdviceDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(advice.adviceNum);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(advice.adviceTotal, curse.getString(advice.adviceTotal));
				}
				JSONArray curses = curseJson.getJSONArray(advice.adviceList);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					AdviceDto dto = new AdviceDto();
					dto.setUser(curse.getString(advice.adviceUser));
					dto.setUsercontent(curse.getString(advice.adviceUserContent));
					dto.setUserdate(curse.getString(advice.adviceUserDate));
					dto.setReplaydate(curse.getString(advice.adviceReplyDate));
					dto.setReplayemail(curse.getString(advice.adviceReplyEmail));
					dto.setReplycontent(curse.getString(advice.adviceReplyContent));
					dto.setReplynum(curse.getString(advice.adviceReplyNum));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * The body object has its own code, count and msg; the entries live in the body's msg array.
	 * Returns an empty list on a non-success outer code, when the inner code does not pass, or on
	 * a parse error before any entry.
	 */
	public static final List<ApplyContentDto> getApplyContent(String result) {
		List<ApplyContentDto> dtos = new ArrayList<ApplyContentDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
			} else {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				// String comparison, not numeric: "5" or "10" compare above "0" and pass, "0"
				// gives 0 and "-1" gives a negative value, so both are skipped.
				if (curseJson.getString(CODE).compareTo("0") > 0) {
					// Stored under "count", the key getStudyInfo also writes.
					SystemParamShared.setString(ApplyContent.count, curseJson.getString(ApplyContent.count));
					JSONArray curses = curseJson.getJSONArray(MSG);
					if (curses.length() > 0) {
						for (int i = 0; i < curses.length(); i++) {
							JSONObject curse = (JSONObject) curses.opt(i);
							ApplyContentDto dto = new ApplyContentDto();
							dto.setCContent(curse.getString(ApplyContent.CContent));
							dto.setCDate(curse.getString(ApplyContent.CDate));
							dto.setCIP(curse.getString(ApplyContent.CIP));
							dto.setID(curse.getString(ApplyContent.ID));
							dto.setIsShow(curse.getString(ApplyContent.IsShow));
							dto.setPId(curse.getString(ApplyContent.PId));
							dto.setReplyContent(curse.getString(ApplyContent.ReplyContent));
							dto.setReplyDate(curse.getString(ApplyContent.ReplyDate));
							dto.setSchoolId(curse.getString(ApplyContent.SchoolId));
							dto.setUserName(curse.getString(ApplyContent.UserName));
							dtos.add(dto);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Fills one SchoolDto from the body array; with several elements the last wins, and an empty
	 * array returns the DTO unfilled. Null on a non-success code or a parse error.
	 */
	public static SchoolDto getSchoolInfo(String result) {
		SchoolDto dto = new SchoolDto();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("get student list error: " + code + " msg: "
						+ allObject.getString(MSG));
				dto = null;
			} else {
				JSONArray curses = allObject.getJSONArray(BODY);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					dto.setDeName(curse.getString(SCHOOL.DE_NAME));
					dto.setShortName(curse.getString(SCHOOL.SHORT_NAME));
					dto.setDeAddress(curse.getString(SCHOOL.DE_ADDRESS));
					dto.setDsRank(curse.getString(SCHOOL.DS_RANK));
					dto.setDsStid(curse.getString(SCHOOL.DS_STID));
					dto.setStudentNum(curse.getInt(SCHOOL.STUDENT_NUM));
					dto.setCarCount(curse.getInt(SCHOOL.CAR_COUNT));
					dto.setMaxStudentNum(curse.getInt(SCHOOL.MAX_STUDENT_NUM));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dto = null;
		}
		return dto;
	}

	/**
	 * Stores the Column1 count first, then builds one DTO per Table row. Null on a non-success
	 * code; a parse error returns the rows parsed so far.
	 */
	public static final List<JkcenterFloorDto> getJkcenterFloor(String result) {
		List<JkcenterFloorDto> dtos = new ArrayList<JkcenterFloorDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(Jkcenteritem.Table1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(Jkcenteritem.Column1, curse.getString(Jkcenteritem.Column1));
				}
				JSONArray curses = curseJson.getJSONArray(Jkcenteritem.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					JkcenterFloorDto dto = new JkcenterFloorDto();
					// The DTO's praise id is the row's ID field.
					dto.setPraiseid(curse.getString(Jkcenteritem.ID));
					dto.setAnswerID(curse.getString(Jkcenteritem.AnswerID));
					dto.setArea(curse.getString(Jkcenteritem.Area));
					dto.setHigherCommentID(curse.getString(Jkcenteritem.HigherCommentID));
					dto.setCommentContent(curse.getString(Jkcenteritem.CommentContent));
					dto.setCommentTime(curse.getString(Jkcenteritem.CommentTime));
					dto.setAnswerNickName(curse.getString(Jkcenteritem.AnswerNickName));
					dto.setHeadImg(curse.getString(Jkcenteritem.headImg));
					dto.setNickName(curse.getString(Jkcenteritem.nickName));
					dto.setTitleID(curse.getString(Jkcenteritem.TitleID));
					dto.setUserID(curse.getString(Jkcenteritem.UserID));
					dto.setFloorContent(curse.getString(Jkcenteritem.FloorContent));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * The code is converted to an int; 0 means failure and gives null, and any other value is
	 * taken as success. The result array is the top-level "arr" field, read as text and parsed
	 * again.
	 */
	public static final List<upfileDto> getupfile(String result) {
		List<upfileDto> dtos = new ArrayList<upfileDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			int code = Integer.parseInt(allObject.getString(CODE));
			if (code == 0) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			} else {
				JSONArray curses = new JSONArray(allObject.getString(upfile.arr));
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					upfileDto dto = new upfileDto();
					dto.setUrl(curse.getString(upfile.url));
					dtos.add(dto);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Same flow as getJkcenterFloor, mapped into JkcerteritemDto with ID as an int plus Floor and
	 * rownumber.
	 */
	public static final List<JkcerteritemDto> getJkcenteritem(String result) {
		List<JkcerteritemDto> dtos = new ArrayList<JkcerteritemDto>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (SUCCESS_CODE.equals(code)) {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(Jkcenteritem.Table1);
				for (int i = 0; i < curses1.length(); i++) {
					JSONObject curse = (JSONObject) curses1.opt(i);
					SystemParamShared.setString(Jkcenteritem.Column1, curse.getString(Jkcenteritem.Column1));
				}
				JSONArray curses = curseJson.getJSONArray(Jkcenteritem.Table);
				for (int i = 0; i < curses.length(); i++) {
					JSONObject curse = (JSONObject) curses.opt(i);
					JkcerteritemDto dto = new JkcerteritemDto();
					dto.setAnswerContent(curse.getString(Jkcenteritem.AnswerContent));
					dto.setAnswerID(curse.getString(Jkcenteritem.AnswerID));
					dto.setAnswerNickName(curse.getString(Jkcenteritem.AnswerNickName));
					dto.setArea(curse.getString(Jkcenteritem.Area));
					dto.setCommentContent(curse.getString(Jkcenteritem.CommentContent));
					dto.setCommentTime(curse.getString(Jkcenteritem.CommentTime));
					dto.setFloor(curse.getString(Jkcenteritem.Floor));
					dto.setHeadImg(curse.getString(Jkcenteritem.headImg));
					dto.setId(curse.getInt(Jkcenteritem.ID));
					dto.setNickName(curse.getString(Jkcenteritem.nickName));
					dto.setRownumber(curse.getString(Jkcenteritem.rownumber));
					dto.setTitleID(curse.getString(Jkcenteritem.TitleID));
					dto.setUserID(curse.getString(Jkcenteritem.UserID));
					dtos.add(dto);
				}
			} else {
				Logger.i("news error msg: " + allObject.getString(MSG));
				dtos = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtos;
	}

	/**
	 * Returns a map with the keys "YesterdayTime" (from Table1) and "CurrentTime" (from Table).
	 * Each value is either a curseroneDto or "" when its array is empty, so callers must check the
	 * type. Null on a non-success code; a parse error returns the map with whatever keys were
	 * added.
	 */
	public static final HashMap<String, Object> getcurseroneday(String result) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				Logger.i("news error msg: " + allObject.getString(MSG));
				map = null;
			} else {
				JSONObject curseJson = new JSONObject(allObject.getString(BODY));
				JSONArray curses1 = curseJson.getJSONArray(curserone.Table1);
				if (curses1.length() > 0) {
					for (int i = 0; i < curses1.length(); i++) {
						JSONObject curse = (JSONObject) curses1.opt(i);
						curseroneDto dto = new curseroneDto();
						dto.setTime(curse.getString(curserone.resTime));
						dto.setMoney(curse.getString(curserone.inComeMoney));
						// put replaces the value, so only the last row is kept.
						map.put("YesterdayTime", dto);
					}
				} else {
					map.put("YesterdayTime", "");
				}
				JSONArray curses = curseJson.getJSONArray(curserone.Table);
				if (curses.length() > 0) {
					for (int i = 0; i < curses.length(); i++) {
						JSONObject curse = (JSONObject) curses.opt(i);
						curseroneDto dto = new curseroneDto();
						dto.setTime(curse.getString(curserone.resTime));
						dto.setMoney(curse.getString(curserone.inComeMoney));
						map.put("CurrentTime", dto);
					}
				} else {
					map.put("CurrentTime", "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns the body as an int on success, 0 on a non-success code or a parse error.
	 */
	public static int getBindingCodeMsg(String result) {
		int msg = 0;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				msg = 0;
			} else {
				msg = allObject.getInt(BODY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Returns the body's msg on success, "" on a non-success code or a parse error.
	 */
	public static String getHWXCApplyMsg(String result) {
		String msg = "";
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				msg = "";
			} else {
				msg = allObject.getJSONObject(BODY).getString(MSG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Returns 1 on success and 0 otherwise, and in both cases stores the body as "WrongNum".
	 */
	public static int getsubmitScore(String result) {
		int msg = 0;
		try {
			JSONObject allObject = new JSONObject(result);
			String code = allObject.getString(CODE);
			if (!SUCCESS_CODE.equals(code)) {
				msg = 0;
			} else {
				msg = 1;
			}
			// Runs after the code check, so a missing body throws here with the return value
			// already set.
			SystemParamShared.setString("WrongNum", allObject.getString(BODY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
}
