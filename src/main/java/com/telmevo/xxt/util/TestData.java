/*
 * Static factories that build fixed sample data in memory: a JSON news response string, lists of
 * news and student DTOs, four subject header labels, and a question-bank list. No state is shared
 * between methods and no call order is needed. Each list method creates a new ArrayList and new
 * DTO instances on every call, so a caller can change what it gets back without affecting later
 * calls.
 */
package com.telmevo.xxt.util;

import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.exam.dto.QuestionBankDto;

import java.util.ArrayList;
import java.util.List;

public class TestData {
    /**
     * 获取新闻测试的JSON字符串
     */
    public static String getNewsJsonStr() {
        // The JSON has a body object holding AllCount and a NewsLists array, plus a numeric code
        // and a msg at the top level. AllCount is the string "5" and matches the five array
        // entries, whose ArticleID values run from "16" down to "12". Every field inside body is a
        // string, and four of the five ImageUrl values are empty strings, so a parser fed this
        // must cope with an item that has no image.
        String json = "{" +
                "\"body\": {" +
                "\"AllCount\": \"5\"," +
                "\"NewsLists\": [" +
                "{" +
                "\"ArticleID\": \"16\"," +
                "\"ImageUrl\": \"/images/vip1_hover.jpg\"," +
                "\"NewsUrl\": \"http://203.0.113.10:8088/mnewsMore.html?newsid=16\"," +
                "\"ParentID\": \"102\"," +
                "\"Summary\": \"这是一个测试新闻\"," +
                "\"Title\": \"测试新闻1\"," +
                "\"UpdateTime\": \"2014/12/17 11:54:02\"" +
                "}," +
                "{" +
                "\"ArticleID\": \"15\"," +
                "\"ImageUrl\": \"\"," +
                "\"NewsUrl\": \"http://203.0.113.10:8088/mnewsMore.html?newsid=15\"," +
                "\"ParentID\": \"103\"," +
                "\"Summary\": \"dsfsdf\"," +
                "\"Title\": \"sdasda\"," +
                "\"UpdateTime\": \"2014/12/15 11:49:48\"" +
                "}," +
                "{" +
                "\"ArticleID\": \"14\"," +
                "\"ImageUrl\": \"\"," +
                "\"NewsUrl\": \"http://203.0.113.10:8088/mnewsMore.html?newsid=14\"," +
                "\"ParentID\": \"102\"," +
                "\"Summary\": \"dsfds\"," +
                "\"Title\": \"dsfsdfsdfsd\"," +
                "\"UpdateTime\": \"2014/12/15 11:39:52\"" +
                "}," +
                "{" +
                "\"ArticleID\": \"13\"," +
                "\"ImageUrl\": \"\"," +
                "\"NewsUrl\": \"http://203.0.113.10:8088/mnewsMore.html?newsid=13\"," +
                "\"ParentID\": \"102\"," +
                "\"Summary\": \"南京大屠杀妇女照片\"," +
                "\"Title\": \"99岁长沙老人亲历南京大屠杀\"," +
                "\"UpdateTime\": \"2014/12/15 11:25:49\"" +
                "}," +
                "{" +
                "\"ArticleID\": \"12\"," +
                "\"ImageUrl\": \"\"," +
                "\"NewsUrl\": \"http://203.0.113.10:8088/mnewsMore.html?newsid=12\"," +
                "\"ParentID\": \"103\"," +
                "\"Summary\": \"恒大撒旦法的双方的首发斯蒂芬斯蒂芬\"," +
                "\"Title\": \"习近平在江苏考察工作\"," +
                "\"UpdateTime\": \"2014/12/15 11:16:50\"" +
                "}" +
                "]" +
                "}," +
                "\"code\": 10001," +
                "\"msg\": \"执行成功\"" +
                "}";
        // The same constant text comes back on every call, so parsing it twice gives equal
        // results.
        return json;
    }

    /**
     * 获取新闻测试数据
     */
    public static List<NewsInfoDto> getNewsTestData() {
        // The loop adds ten separate NewsInfoDto objects with identical field values, so the list
        // size is 10 but the entries cannot be told apart by content.
        List<NewsInfoDto> newsDtos = new ArrayList<NewsInfoDto>();
        for (int i = 0; i < 10; i++) {
            NewsInfoDto infoDto = new NewsInfoDto();
            infoDto.setNewsTitle("[长沙驾校新闻]医院学生拒交3000考驾照遭退档");
            infoDto.setNewsContent("[长沙驾校新闻]医院学生拒交3000考驾照遭退档");
            // The read count and the date are strings rather than numbers; the date already
            // carries its square brackets, so it can be shown as is.
            infoDto.setNewsReadNum("1024");
            infoDto.setNewsTime("[2014-12-11]");
            infoDto.setNewsSourceAddress("学车网");
            newsDtos.add(infoDto);
        }
        return newsDtos;
    }

    /**
     * 获取我的信息测试数据
     */
    public static List<StudentInfoDto> getStudentInfoTestData() {
        List<StudentInfoDto> infoDtos = new ArrayList<StudentInfoDto>();
        // Ten StudentInfoDto objects are built, and all fields except the apply flag are the same
        // in each.
        for (int i = 0; i < 10; i++) {
            StudentInfoDto infoDto = new StudentInfoDto();
            infoDto.setStudentName("张三");
            infoDto.setStudentAge("26");
            infoDto.setStudentIDCard("110101199001010000");
            infoDto.setStudentPhone("13800000000");
            infoDto.setStudentSex("男");
            infoDto.setStudyCarType("C1");
            infoDto.setSignUpTime("2014年10月20号");
            infoDto.setMaster("李教练");
            infoDto.setDrivingSchool("示例驾校");
            // DSS, AM and CSH hold display text with units already included (km, hours and
            // minutes), not numeric values.
            infoDto.setDSS("科目三");
            infoDto.setAM("452.6km");
            infoDto.setCSH("160小时38分钟");

            // Only the first entry (i == 0) gets IsApply set to "1". The other nine never call
            // setIsApply, so they keep whatever default StudentInfoDto gives that field.
            if (i == 0) {
                infoDto.setIsApply("1");
            }
            infoDtos.add(infoDto);
        }
        return infoDtos;
    }

    /**
     * 获取固定头标签
     */
    public static List<String> getHeaderLabelList() {
        // Four labels are added in a fixed order, so index 0 is subject one and index 3 is subject
        // four.
        String headerLabel1 = "科目一";
        String headerLabel2 = "科目二";
        String headerLabel3 = "科目三";
        String headerLabel4 = "科目四";
        List<String> strs = new ArrayList<String>();
        strs.add(headerLabel1);
        strs.add(headerLabel2);
        strs.add(headerLabel3);
        strs.add(headerLabel4);
        return strs;
    }

    /**
     * Ten QuestionBankDto objects are added in insertion order, and all of them use type 1.
     * CorrectAnswer is a 1-based option number in string form. For example, question 1 stores "2",
     * which selects itemB "违法行为", and that is the option its analysis names.
     */
    public static List<QuestionBankDto> getQuestionList() {
        List<QuestionBankDto> quesDtos = new ArrayList<QuestionBankDto>();
        QuestionBankDto quesDto1 = new QuestionBankDto();
        quesDto1.setqId("1");
        quesDto1.setText("驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？");
        quesDto1.setType(1);
        quesDto1.setItemA("违章行为");
        quesDto1.setItemB("违法行为");
        quesDto1.setItemC("过失行为");
        quesDto1.setItemD("违规行为");
        quesDto1.setCorrectAnswer("2");
        quesDto1.setAnalysis("安全法，肯定是法律了，当然也就是违法行为了哈。");
        // For an entry with no media, FilePath is an empty string and FileType is 0.
        quesDto1.setFilePath("");
        quesDto1.setFileType(0);
        // Chapter holds the chapter number as a string, and ChapterName begins with the matching
        // Chinese ordinal. For example, "1" goes with "第一章".
        quesDto1.setChapter("1");
        quesDto1.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto1);

        QuestionBankDto quesDto2 = new QuestionBankDto();
        quesDto2.setqId("2");
        quesDto2.setText("机动车驾驶人违法驾驶造成重大交通事故构成犯罪的，依法追究什么责任？");
        quesDto2.setType(1);
        quesDto2.setItemA("刑事责任");
        quesDto2.setItemB("民事责任");
        quesDto2.setItemC("经济责任");
        quesDto2.setItemD("直接责任");
        quesDto2.setCorrectAnswer("1");
        quesDto2.setAnalysis("违反道路交通安全法律、法规的规定，发生重大交通事故，构成犯罪的，依法追究刑事责任，并由公安机关交通管理部门吊销驾驶证。这原是一个正确的判断题");
        quesDto2.setFilePath("");
        quesDto2.setFileType(0);
        quesDto2.setChapter("2");
        quesDto2.setChapterName("第二章：2014年C1小车类新题库道路交通信号");
        quesDtos.add(quesDto2);

        QuestionBankDto quesDto3 = new QuestionBankDto();
        quesDto3.setqId("3");
        quesDto3.setText("驾驶这种机动车上路行驶属于什么行为？");
        quesDto3.setType(1);
        quesDto3.setItemA("违规行为");
        quesDto3.setItemB("违章行为");
        quesDto3.setItemC("违法行为");
        quesDto3.setItemD("犯罪行为");
        quesDto3.setCorrectAnswer("3");
        quesDto3.setAnalysis("《道路交通安全法》规定是不可以遮挡号牌的。亲，违反了《道路交通安全法》当然是违法行为喽..");
        // This entry also uses FileType 0 but has a .jpg path. FileType 0 therefore covers both no
        // media and an image, and only an empty FilePath marks the no-media case.
        quesDto3.setFilePath("picture_1.jpg");
        quesDto3.setFileType(0);
        quesDto3.setChapter("3");
        quesDto3.setChapterName("第三章：2014年C1小车类新题库安全行车、文明驾驶基础知识");
        quesDtos.add(quesDto3);

        QuestionBankDto quesDto4 = new QuestionBankDto();
        quesDto4.setqId("4");
        quesDto4.setText("这辆在道路上行驶的机动车有下列哪种违法行为？");
        quesDto4.setType(1);
        quesDto4.setItemA("逆向行驶");
        quesDto4.setItemB("未按规定悬挂号牌");
        quesDto4.setItemC("故意遮挡号牌");
        quesDto4.setItemD("占用非机动车道");
        quesDto4.setCorrectAnswer("3");
        quesDto4.setAnalysis("用光盘遮挡号牌，现在遮挡号牌的直接扣12分。");
        quesDto4.setFilePath("picture_2.jpg");
        quesDto4.setFileType(0);
        quesDto4.setChapter("4");
        quesDto4.setChapterName("第四章：2014年C1小车类新题库机动车驾驶操作相关基础知识");
        quesDtos.add(quesDto4);
        QuestionBankDto quesDto5 = new QuestionBankDto();
        quesDto5.setqId("5");
        quesDto5.setText("动画1中有几种违法行为？");
        quesDto5.setType(1);
        quesDto5.setItemA("一种违法行为");
        quesDto5.setItemB("二种违法行为");
        quesDto5.setItemC("三种违法行为");
        quesDto5.setItemD("四种违法行为");
        quesDto5.setCorrectAnswer("2");
        quesDto5.setAnalysis("有2种违法行为：1、打电话；2、不系安全带！");
        // FileType 1 goes with the .avi paths in entries 5 and 6. The question text refers to the
        // animation by number, so the file and the text must stay paired.
        quesDto5.setFilePath("dh1.avi");
        quesDto5.setFileType(1);
        quesDto5.setChapter("1");
        quesDto5.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto5);
        QuestionBankDto quesDto6 = new QuestionBankDto();
        quesDto6.setqId("6");
        quesDto6.setText("动画2中有几种违法行为？");
        quesDto6.setType(1);
        quesDto6.setItemA("一种违法行为");
        quesDto6.setItemB("二种违法行为");
        quesDto6.setItemC("三种违法行为");
        quesDto6.setItemD("四种违法行为");
        quesDto6.setCorrectAnswer("2");
        quesDto6.setAnalysis("有2种违法行为：1、打电话；2、堵车时占用公交车道通行！");
        quesDto6.setFilePath("dh2.avi");
        quesDto6.setFileType(1);
        quesDto6.setChapter("1");
        quesDto6.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto6);

        QuestionBankDto quesDto7 = new QuestionBankDto();
        // Entries 7 to 10 repeat question 1 field for field, including qId "1". The list therefore
        // holds five elements with qId "1", and a lookup by qId will match all five.
        quesDto7.setqId("1");
        quesDto7.setText("驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？");
        quesDto7.setType(1);
        quesDto7.setItemA("违章行为");
        quesDto7.setItemB("违法行为");
        quesDto7.setItemC("过失行为");
        quesDto7.setItemD("违规行为");
        quesDto7.setCorrectAnswer("2");
        quesDto7.setAnalysis("安全法，肯定是法律了，当然也就是违法行为了哈。");
        quesDto7.setFilePath("");
        quesDto7.setFileType(0);
        quesDto7.setChapter("1");
        quesDto7.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto7);

        QuestionBankDto quesDto8 = new QuestionBankDto();
        quesDto8.setqId("1");
        quesDto8.setText("驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？");
        quesDto8.setType(1);
        quesDto8.setItemA("违章行为");
        quesDto8.setItemB("违法行为");
        quesDto8.setItemC("过失行为");
        quesDto8.setItemD("违规行为");
        quesDto8.setCorrectAnswer("2");
        quesDto8.setAnalysis("安全法，肯定是法律了，当然也就是违法行为了哈。");
        quesDto8.setFilePath("");
        quesDto8.setFileType(0);
        quesDto8.setChapter("1");
        quesDto8.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto8);

        QuestionBankDto quesDto9 = new QuestionBankDto();
        quesDto9.setqId("1");
        quesDto9.setText("驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？");
        quesDto9.setType(1);
        quesDto9.setItemA("违章行为");
        quesDto9.setItemB("违法行为");
        quesDto9.setItemC("过失行为");
        quesDto9.setItemD("违规行为");
        quesDto9.setCorrectAnswer("2");
        quesDto9.setAnalysis("安全法，肯定是法律了，当然也就是违法行为了哈。");
        quesDto9.setFilePath("");
        quesDto9.setFileType(0);
        quesDto9.setChapter("1");
        quesDto9.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto9);

        QuestionBankDto quesDto10 = new QuestionBankDto();
        quesDto10.setqId("1");
        quesDto10.setText("驾驶机动车在道路上违反道路交通安全法的行为，属于什么行为？");
        quesDto10.setType(1);
        quesDto10.setItemA("违章行为");
        quesDto10.setItemB("违法行为");
        quesDto10.setItemC("过失行为");
        quesDto10.setItemD("违规行为");
        quesDto10.setCorrectAnswer("2");
        quesDto10.setAnalysis("安全法，肯定是法律了，当然也就是违法行为了哈。");
        quesDto10.setFilePath("");
        quesDto10.setFileType(0);
        quesDto10.setChapter("1");
        quesDto10.setChapterName("第一章：2014年C1小车类新题库道路交通安全法律、法规和规章");
        quesDtos.add(quesDto10);
        // The returned list keeps insertion order, so index 0 is qId "1" and indexes 6 to 9 are
        // the repeated copies.
        return quesDtos;
    }
}
