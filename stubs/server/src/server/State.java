package server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's in-memory data, read from seed.json (field names there = field names here). Public
 * fields so that tests may change the state (e.g. {@code Server.state().upgrade.ver = 2}).
 */
public final class State {

	public List<User> users = new ArrayList<>();
	public List<School> schools = new ArrayList<>();
	public List<Coach> coaches = new ArrayList<>();
	public List<Car> cars = new ArrayList<>();
	public List<News> news = new ArrayList<>();
	public List<Banner> banners = new ArrayList<>();
	/** Home 便民 grid, "student" and "coach"; the app dispatches taps by position. */
	public Map<String, List<Menu>> menus = new HashMap<>();
	/** Function grids of Theory_New.GetTheoryNewList by Type ("1" home … "4" 科三). */
	public Map<String, List<Function>> functions = new HashMap<>();
	public List<CircleType> circleTypes = new ArrayList<>();
	public List<Post> posts = new ArrayList<>();
	public List<Praise> praises = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();
	public List<Question> questions = new ArrayList<>();
	/** Chapters and special types of the question bank, by subject (Question.chapterId / specialType). */
	public List<Topic> chapters = new ArrayList<>();
	public List<Topic> specialTypes = new ArrayList<>();
	/** Mock exams taken online (Theory_New.AddOnlineTest); the rankings and forecasts read them. */
	public List<ExamResult> examResults = new ArrayList<>();
	/** Official exam results by ID-card number (LoginInfo.GetExamResultsList). */
	public List<OfficialResult> officialResults = new ArrayList<>();
	public List<TrafficSign> trafficSigns = new ArrayList<>();
	public List<Contestant> contestants = new ArrayList<>();
	/** The coach contest's periods and prizes; votes cast, points won and spent, points bought (Ping++ charges). */
	public Contest contest = new Contest();
	public List<Vote> votes = new ArrayList<>();
	public List<PointsLog> pointsLog = new ArrayList<>();
	/** Coach business cards (by the coach's uid), their classes and photos, the students who enrolled through them. */
	public List<Card> cards = new ArrayList<>();
	public List<CardClass> cardClasses = new ArrayList<>();
	public List<CardPhoto> cardPhotos = new ArrayList<>();
	public List<Admission> admissions = new ArrayList<>();
	/** Catalogues of the card pages: service features, licence (class) types, intro templates, districts. */
	public List<Named> serviceFeatures = new ArrayList<>();
	public List<Named> classTypes = new ArrayList<>();
	public List<String> introTemplates = new ArrayList<>();
	public List<Named> areas = new ArrayList<>();
	public List<Notice> notices = new ArrayList<>();
	/** Booking messages (the "car" unread dot). */
	public List<Message> messages = new ArrayList<>();
	public IntegralRule integralRule = new IntegralRule();
	public Upgrade upgrade = new Upgrade();
	/** Stored training sessions: the coaches' bills and the students' study hours are computed from them. */
	public List<Lesson> lessons = new ArrayList<>();
	/** Partner-link clicks recorded by LoginInfo.AddJiuRongClick (not seeded). */
	public List<Click> clicks = new ArrayList<>();
	/** Students a school enrolled whose account is not certified yet (LoginInfo.Cer / RegCer link them). */
	public List<Enrolment> enrolments = new ArrayList<>();
	/** Text messages the server sent (verification codes), newest last (not seeded). */
	public List<Sms> sms = new ArrayList<>();
	/** ID-card checks asked by GetStudentInformation.IDCheck (not seeded). */
	public List<IdCheck> idChecks = new ArrayList<>();
	/** Lesson booking: each coach's daily slots (a day's slots are made from these when first asked for). */
	public List<SlotTemplate> timetable = new ArrayList<>();
	/** A day's bookable slots (made from the timetable, then edited by the coach; not seeded). */
	public List<Slot> slots = new ArrayList<>();
	public List<Appointment> appointments = new ArrayList<>();
	/** Teaching-log phrases by subject. */
	public List<LogTemplate> logTemplates = new ArrayList<>();
	/** Class-hour courses of the schools (price of one class hour of 45 minutes). */
	public List<Course> courses = new ArrayList<>();
	public List<Recharge> recharges = new ArrayList<>();
	/** Channel fee rates of a recharge (0.006 = 0.6 %). */
	public Map<String, Double> rechargeRate = new HashMap<>();
	/** School reviews (Group.GetSchoolCommentsList / AddSchoolComments). */
	public List<SchoolComment> schoolComments = new ArrayList<>();
	/** Class sign-up orders (Group.ConfirmOrder, Haohuixueche.GetSchoolOrder). */
	public List<SchoolOrder> schoolOrders = new ArrayList<>();
	/** Students' reviews of coaches (GetCoachInformation.Get / GetCoachInfo). */
	public List<CoachComment> coachComments = new ArrayList<>();
	/** Options of the "find me a coach" form (Order_From.GetChooseJson): Demand, Price, Region. */
	public Map<String, List<String>> coachChoices = new HashMap<>();
	/** "Find me a coach" requests (Order_From.AddOrder; not seeded). */
	public List<CoachRequest> coachRequests = new ArrayList<>();
	/** Cut-price cars and gift packages (TeJiaChe.*). */
	public List<BargainCar> bargainCars = new ArrayList<>();
	/** Car reservations (TeJiaChe.insertCarOrder; not seeded). */
	public List<CarOrder> carOrders = new ArrayList<>();
	/** Payment charges created by AjaxHandler id=22 (not seeded); none is ever paid here. */
	public List<Charge> charges = new ArrayList<>();
	/** Theory classrooms: rooms, their daily time slots, bookable days, bookings and booking notices. */
	public List<Classroom> classrooms = new ArrayList<>();
	public List<ClassSlot> classSlots = new ArrayList<>();
	public int classDays = 7;
	public List<ClassBooking> classBookings = new ArrayList<>();
	public List<ClassNotice> classNotices = new ArrayList<>();
	/** News, messages and help: collected articles, feedback, insurance offers, the loan partner's applications. */
	public List<Collect> collects = new ArrayList<>();
	public List<Feedback> feedbacks = new ArrayList<>();
	public List<Offer> offers = new ArrayList<>();
	public List<Loan> loans = new ArrayList<>();

	static State load(Path seed) {
		try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			State s = Server.GSON.fromJson(r, State.class);
			if (s == null) {
				throw new IllegalStateException("stub server: empty seed " + seed);
			}
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException("stub server: cannot read seed " + seed, e);
		}
	}

	// ------------------------------------------------------------------ look-ups

	/** A user by uid given as text ("" or unknown: null). */
	public User user(String uid) {
		for (User u : users) {
			if (String.valueOf(u.uid).equals(uid.trim())) {
				return u;
			}
		}
		return null;
	}

	/** A user by what may be typed at log-in: login name, phone or ID-card number. */
	public User userByLogin(String login) {
		if (login.isEmpty()) {
			return null;
		}
		for (User u : users) {
			if (login.equals(u.name) || login.equals(u.phone) || login.equalsIgnoreCase(u.userid)) {
				return u;
			}
		}
		return null;
	}

	public Coach coach(int coachId) {
		for (Coach c : coaches) {
			if (c.coachId == coachId) {
				return c;
			}
		}
		return null;
	}

	/** The certified student of this ID card, or null. */
	public User studentByIdCard(String idCard) {
		for (User u : users) {
			if (u.type == 2 && !idCard.isEmpty() && idCard.equalsIgnoreCase(u.userid)) {
				return u;
			}
		}
		return null;
	}

	public Coach coachByIdCard(String idCard) {
		for (Coach c : coaches) {
			if (!idCard.isEmpty() && idCard.equalsIgnoreCase(c.idCard)) {
				return c;
			}
		}
		return null;
	}

	public School school(int id) {
		for (School s : schools) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	public Car carOfCoach(int coachId) {
		for (Car c : cars) {
			if (c.coachId == coachId && coachId != 0) {
				return c;
			}
		}
		return null;
	}

	public Car carByDevice(String deviceNo) {
		for (Car c : cars) {
			if (!deviceNo.isEmpty() && deviceNo.equalsIgnoreCase(c.deviceNo)) {
				return c;
			}
		}
		return null;
	}

	public CircleType circleType(int id) {
		for (CircleType t : circleTypes) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ records

	public static final class User {
		public int uid;
		/** Login name. */
		public String name = "";
		public String password = "";
		/** 0 coach (教练), 1 registered only (注册用户), 2 certified student (学员). */
		public int type = 1;
		public String phone = "";
		public String email = "";
		public String nickName = "";
		/** Avatar image name (served as /img/&lt;img&gt;.png). */
		public String img = "";
		/** ID-card number: a student's own; a coach's equals Coach.idCard. */
		public String userid = "";
		/** Student: real name, sex, car type, current subject, registration date, school, coach. */
		public String realName = "";
		public String sex = "";
		public String stName = "";
		public String subject = "";
		public String registerTime = "";
		public int schoolId;
		/** Student: the coach's CoachId; coach: the own CoachId. */
		public int coachId;
		/** Student on hourly billing (计时计费), and the minutes left. */
		public boolean hourly;
		public int remainMinutes;
		/** Student: the class type he enrolled in (e.g. "C1普通班"). */
		public String courseName = "";
		/** Points of the coach contest. */
		public int points;
		/** Business-card status (coach): IsState "-2" = no card; CoachState "3" published, "1" disabled. */
		public String isState = "-2";
		public String coachState = "0";
		/** Wrong exam questions by subject ("1", "4"): question ids. */
		public Map<String, List<Integer>> wrong = new HashMap<>();
		public String token = "";
		/** Today's counters of the points rules; reset when the day changes. */
		public String day = "";
		public int sharedToday;
		public int votesToday;
		public int moneyToday;

		/** Makes the daily counters current. */
		public void today() {
			String d = LocalDate.now().toString();
			if (!d.equals(day)) {
				day = d;
				sharedToday = 0;
				votesToday = 0;
				moneyToday = 0;
			}
		}
	}

	public static final class School {
		public int id;
		public String name = "";
		public String shortName = "";
		public String address = "";
		public String area = "";
		public String phone = "";
		public String img = "";
		public String summary = "";
		public double levels;
		public String minPrice = "";
		public boolean onlinePayment;
		public String city = "长沙市";
		/** Map position (bd09ll): lat = MapY, lng = MapX. */
		public double lat;
		public double lng;
		/** Detail views (the 人气 order). */
		public int clicks;
		/** GetSchoolInformation.GetByName: rank, operating scope, student capacity. */
		public String rank = "";
		public String scope = "";
		public int maxStudents;
		public String leader = "";
		public List<SchoolClass> classes = new ArrayList<>();
	}

	/** A class (course) of a school, with its price. */
	public static final class SchoolClass {
		public int pid;
		public String name = "";
		public String stuType = "";
		public String price = "";
		public String sale = "";
	}

	public static final class SchoolComment {
		public int id;
		public int schoolId;
		public int uid;
		public String content = "";
		public String time = "";
	}

	public static final class SchoolOrder {
		public String orderNo = "";
		public int uid;
		public int schoolId;
		public int pid;
		public String stuType = "";
		public String name = "";
		public String sex = "";
		public String idCard = "";
		public String phone = "";
		public String address = "";
		/** Yuan, as the class's sale price. */
		public String price = "";
		/** 0 unpaid, 1 paid, 2 done. */
		public int status;
		/** "3" = instalment (loan) order. */
		public String sourceId = "";
		public String time = "";
	}

	public static final class CoachComment {
		public int id;
		public int coachId;
		public int uid;
		public int stars;
		public String content = "";
		public String time = "";
	}

	public static final class CoachRequest {
		public String region = "";
		public String price = "";
		public String demand = "";
		public String phone = "";
		public String source = "";
		public String uid = "";
		public String userName = "";
		public String time = "";
	}

	public static final class BargainCar {
		public int carId;
		public String name = "";
		public String typeName = "";
		public String seriesName = "";
		public String img = "";
		/** Yuan, as text (the app divides by 10000). */
		public String oldPrice = "";
		public String newPrice = "";
		/** Deposit in yuan. */
		public String earnest = "";
		public String city = "";
		public String moreService = "";
		/** A gift package rather than a plain car. */
		public boolean isPackage;
		public String packagePrice = "";
		public String packageInstructions = "";
	}

	public static final class CarOrder {
		public String orderNo = "";
		public int carId;
		public String uid = "";
		public String name = "";
		public String phone = "";
		public String city = "";
		public String totalAmount = "";
		public String earnestAmount = "";
		public String moreService = "";
		public String time = "";
	}

	public static final class Charge {
		public String id = "";
		public String orderNo = "";
		public String channel = "";
		/** Fen. */
		public long amount;
		public String uid = "";
		public String subject = "";
		public boolean paid;
	}

	public static final class Coach {
		public int coachId;
		/** The coach's LoginInfo id (a user's uid when the coach has an account). */
		public int uid;
		public String name = "";
		public String sex = "";
		public String idCard = "";
		public String coachNum = "";
		public String phone = "";
		public int schoolId;
		public String stName = "";
		public String img = "";
		/** May the coach see his income (GetStudyDetail.GetcoachDist). */
		public boolean seeIncome = true;
		/** Teaching figures shown in the contest: years teaching, class hours taught, lessons booked. */
		public String schoolAge = "";
		public int lessonHours;
		public int lessons;
	}

	public static final class Car {
		public int relationId;
		public int coachId;
		public String deviceNo = "";
		public String carNo = "";
		public int intervalSeconds;
		public int abnormalSeconds;
		public String maintenancePhone = "";
		public double lat;
		public double lng;
		public String location = "";
		public String gpsTime = "";
		public String speed = "0";
		public String height = "0";
		public String direction = "0";
		/** "电源正常" / …, "GPS正常" / …, "在线" / "离线", camera text. */
		public String powerState = "";
		public String gpsState = "";
		public String carsState = "";
		public String cameraState = "";
		/** uid of the student in the car now (0: none), and the minutes of his session so far. */
		public int stuUid;
		public int stuMinutes;
	}

	/** One training session on a coach's car. */
	public static final class Lesson {
		public int id;
		public int stuUid;
		public int coachId;
		/** "2" 科目二, "3" 科目三. */
		public String subject = "2";
		/** "yyyy-MM-dd"; empty: daysAgo days before today (the seed stays current). */
		public String date = "";
		public int daysAgo;
		/** "HH:mm". */
		public String start = "";
		public String end = "";
		public int minutes;
		public double km;
		/** What the student paid and the coach's commission, in yuan. */
		public double fee;
		public double commission;
		/** false: the session failed the check (无效学时) and is not billed. */
		public boolean valid = true;

		public LocalDate day() {
			return date.isEmpty() ? LocalDate.now().minusDays(daysAgo) : LocalDate.parse(date);
		}
	}

	public static final class News {
		public int id;
		public int typeId;
		public String title = "";
		public String summary = "";
		public String from = "";
		public String time = "";
		public String img = "";
		public boolean hints;
		/** HTML text of the article (help-centre questions: GetNews.GetID). */
		public String contents = "";
	}

	public static final class Banner {
		/** Position id of GetImgPathByID / GetImgPathFromProName (90, 99, 185, 205 …); 0 if none. */
		public int id;
		/** bannerType of GetBannerToType (2 = home carousel); 1 = splash ad; 0 = none. */
		public int type;
		public String name = "";
		public String img = "";
		/** Link opened on tap; "0" or "" = not clickable (splash: "javascript:void(0)"). */
		public String url = "";
	}

	public static final class Menu {
		public String name = "";
		public String img = "";
	}

	public static final class Function {
		public String name = "";
		public String img = "";
		public String url = "";
	}

	public static final class CircleType {
		public int id;
		public String name = "";
		public String img = "";
	}

	public static final class Post {
		public int id;
		public int uid;
		public int typeId;
		/** "yyyy-MM-dd HH:mm". */
		public String time = "";
		public String area = "";
		public String content = "";
		/** Picture names. */
		public List<String> imgs = new ArrayList<>();
		/** Pinned (置顶) in the forum's head list. */
		public boolean top;
	}

	public static final class Praise {
		public int titleId;
		public int uid;
	}

	public static final class Comment {
		public int id;
		public int titleId;
		public int uid;
		public int floor;
		public String content = "";
		public String time = "";
		/** A reply inside a floor (楼中楼): the comment it answers (0 = a comment on the post) and the user answered. */
		public int higherCommentId;
		public int answerId;
	}

	public static final class Question {
		public int id;
		public String type = "C1C2";
		public int subject;
		public String chapterId = "";
		public String specialType = "";
		public int difficulty = 1;
		public String question = "";
		public String a = "";
		public String b = "";
		public String c = "";
		public String d = "";
		public String answer = "";
		public String img = "";
		public String analysis = "";
	}

	/** An entry of the coach contest (评选). */
	public static final class Contestant {
		public int id;
		public int coachId;
		public String number = "";
		public int votes;
		/** The coach's slogan (参赛宣言). */
		public String remark = "";
	}

	/** The contest runs in weekly periods; past ones are seeded, the current one is the week of today. */
	public static final class Contest {
		public boolean running = true;
		/** Shown when not running. */
		public String notStartedMsg = "";
		/** Prizes, one part per "-". */
		public String push = "";
		/** Yuan by rank (1st, 2nd …) of a period. */
		public List<Integer> rewards = new ArrayList<>();
		/** Past periods, "yyyy-MM-dd". */
		public List<Period> periods = new ArrayList<>();
		public int pageClicks;
	}

	public static final class Period {
		public String start = "";
		public String end = "";
	}

	public static final class Vote {
		public int contestantId;
		public int uid;
		public int count;
		public String remark = "";
		/** "yyyy-MM-dd HH:mm:ss". */
		public String time = "";
	}

	public static final class PointsLog {
		public int uid;
		public int sum;
		public String remark = "";
		public String time = "";
	}

	public static final class Card {
		public int uid;
		public String coachName = "";
		public String phoneNum = "";
		public int dsId;
		/** 1 man, 2 woman. */
		public int sex = 1;
		public String idCard = "";
		public String headPortrait = "";
		public String idCardPhotoZ = "";
		public String idCardPhotoF = "";
		public String coachNum = "";
		public int coachStId;
		public int region;
		public String trainAddress = "";
		public String joinDate = "";
		public String signature = "";
		public String teachingTime = "";
		public String introduce = "";
		public List<Integer> features = new ArrayList<>();
		public String featuresMore = "";
		/** Views of the published card page. */
		public int clicks;
	}

	public static final class CardClass {
		public int id;
		public int uid;
		public int classType;
		public String className = "";
		public String classPrice = "";
		public String classContext = "";
	}

	public static final class CardPhoto {
		public int id;
		public int uid;
		public String url = "";
	}

	public static final class Admission {
		public int id;
		public int coachUid;
		public String name = "";
		public String tel = "";
		public int classId;
		public String addTime = "";
	}

	public static final class Named {
		public int id;
		public String name = "";
	}

	public static final class Notice {
		public int id;
		public int uid;
		public String title = "";
		public String content = "";
		public String time = "";
		public String url = "";
		public int nType;
		public boolean read;
	}

	public static final class Message {
		public int id;
		public int uid;
		/** The booking it tells of (0: none). */
		public int appointmentId;
		public String title = "";
		public String time = "";
		public boolean read;
	}

	public static final class IntegralRule {
		/** Points for sharing once a day. */
		public int shareIntegral = 5;
		/** Points bought per yuan. */
		public int integralPerYuan = 10;
		/** Yuan a user may spend on points a day. */
		public int dailyMoney = 100;
		/** Votes a user may cast a day. */
		public int dailyVotes = 10;
	}

	public static final class Upgrade {
		/** Compared by the app with its versionCode (1): higher offers the upgrade. */
		public int ver = 1;
		public String verName = "1.0";
		public String downUrl = "";
		public String info = "";
		/** 1 = forced. */
		public int isUpdate;
	}

	public static final class Click {
		public String uid = "";
		public String type = "";
		public String url = "";
		public String time = "";
	}

	/** A school's enrolled student, by ID card, until an account certifies with it. */
	public static final class Enrolment {
		public String idCard = "";
		public String realName = "";
		public String sex = "";
		public String phone = "";
		public String stName = "";
		public String subject = "";
		public String registerTime = "";
		public int schoolId;
		public int coachId;
		public boolean hourly;
		public int remainMinutes;
	}

	public static final class Sms {
		public String phone = "";
		public String text = "";
		/** The verification code it carries. */
		public String code = "";
	}

	public static final class IdCheck {
		public String idCard = "";
		public String name = "";
		public boolean valid;
	}

	/** A chapter or a special type of one subject. */
	public static final class Topic {
		public int id;
		public int subject;
		public String name = "";
	}

	public static final class ExamResult {
		public int uid;
		public int subject;
		public int score;
		/** "yyyy-MM-dd HH:mm:ss". */
		public String startTime = "";
		public String endTime = "";
		/** Seconds used. */
		public int seconds;
	}

	public static final class OfficialResult {
		public String idCard = "";
		public String stuName = "";
		public String admissionNo = "";
		public String subject = "";
		public String carType = "";
		public String examTime = "";
		public String session = "";
		public String address = "";
		/** -1: not out yet. */
		public int score;
	}

	public static final class TrafficSign {
		public int id;
		/** Category name (TType). */
		public String type = "";
		public String name = "";
		public String explain = "";
		public String img = "";
	}

	public static final class SlotTemplate {
		public int coachId;
		public String begin = "";
		public String end = "";
		/** 0 通用, 2 科目二, 3 科目三. */
		public int subject;
		/** 0 未设置, 1 普通班, 2 计时计费班. */
		public int courseType;
		public int personCount = 1;
	}

	public static final class Slot {
		public int id;
		public int coachId;
		public String date = "";
		public String begin = "";
		public String end = "";
		public int subject;
		public int courseType;
		public int personCount = 1;
	}

	public static final class Appointment {
		public int id;
		public int uid;
		public int coachId;
		/** "yyyy-MM-dd"; in the seed empty and given as day (days from today). */
		public String date = "";
		public int day;
		public String begin = "";
		public String end = "";
		public int subject = 2;
		/** 0 不通过/取消, 1 待审核, 2 待训 (通过), 3 已训, 4 未训, 5 迟到. */
		public int status = 1;
		/** Rating 10 好评, 5 中评, 1 差评; 0 not rated. */
		public int appraiseId;
		/** The rating text, or the reason of a cancel or refusal. */
		public String remarks = "";
		public String teachingLog = "";
		/** A trained lesson: minutes and metres driven. */
		public int studyMinute;
		public int mileage;
	}

	public static final class LogTemplate {
		public int id;
		public int subject;
		public String text = "";
	}

	public static final class Course {
		public int id;
		public int schoolId;
		public String name = "";
		public double price;
	}

	public static final class Recharge {
		public int id;
		public int uid;
		public String orderNo = "";
		public String time = "";
		public double money;
		public double hourPrice;
		public int hours;
		public boolean paid;
	}

	public static final class Classroom {
		public int id;
		/** ClassRoomType: 1 or 2 (the two tabs of ClassroomSelectorActivity). */
		public int type = 1;
		public String name = "";
		public String address = "";
	}

	/** A daily time slot of a classroom; BeginTime/EndTime are hours. */
	public static final class ClassSlot {
		public int id;
		public int classroomId;
		public int begin;
		public int end;
		public int seats;
	}

	public static final class ClassBooking {
		public int id;
		public int uid;
		public String no = "";
		public String created = "";
		/** "yyyy-MM-dd". */
		public String date = "";
		public int slotId;
		/** 1 submitted (待审核), 2 approved (审核通过). */
		public int status = 1;
	}

	public static final class ClassNotice {
		public int id;
		public int uid;
		public int bookingId;
		public String contents = "";
		public String time = "";
	}

	public static final class Collect {
		public int uid;
		public int articleId;
		public String time = "";
	}

	public static final class Feedback {
		public int id;
		public int uid;
		public String user = "";
		public String content = "";
		public String email = "";
		public String time = "";
		/** The school's reply; null while there is none. */
		public String reply;
		public String replyTime = "";
	}

	/** A pass-guarantee insurance offer (LoginInfo.GetAdvertising). */
	public static final class Offer {
		public String remark = "";
		public String bg = "";
		public String pic = "";
		public String url = "";
	}

	/** A loan application held by the loan partner, found by the applicant's ID-card number. */
	public static final class Loan {
		public String idnumber = "";
		public String bidNo = "";
		/** In fen (1/100 yuan). */
		public int bidAmount;
		public String bidApr = "";
		public String bidPeriods = "";
		/** "4" / "14" approved (repaying), else under review. */
		public String bidStatus = "";
		public String bidStatusExplain = "";
		public String bidTime = "";
		public String bidAuditTime = "";
		public String bidAuditSuggest = "";
	}
}
