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
	public List<Contestant> contestants = new ArrayList<>();
	public List<Notice> notices = new ArrayList<>();
	/** Booking messages (the "car" unread dot). */
	public List<Message> messages = new ArrayList<>();
	public IntegralRule integralRule = new IntegralRule();
	public Upgrade upgrade = new Upgrade();
	/** Partner-link clicks recorded by LoginInfo.AddJiuRongClick (not seeded). */
	public List<Click> clicks = new ArrayList<>();
	/** Theory classrooms (G13): rooms, their daily time slots, bookable days, bookings and booking notices. */
	public List<Classroom> classrooms = new ArrayList<>();
	public List<ClassSlot> classSlots = new ArrayList<>();
	public int classDays = 7;
	public List<ClassBooking> classBookings = new ArrayList<>();
	public List<ClassNotice> classNotices = new ArrayList<>();
	/** News, messages and help (G12): collected articles, feedback, insurance offers, the loan partner's applications. */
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
		/** uid of the student in the car now (0: none). */
		public int stuUid;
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
		public boolean read;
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
