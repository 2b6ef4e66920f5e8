/*
 * Turns JSON response strings from the server into the app's model objects. Each parsing method
 * first passes its input through stripBom and builds a JSONObject. It then checks the integer
 * "result" field, where 1 marks success and -1 an error, and copies named fields into new objects
 * through their setters. List parsers walk a "content" or "conarray" array element by element, and
 * a few sort the finished list with a comparator before returning it. parseCallDetails and
 * attachElements work as a pair: the list returned by the first is handed to the second, which
 * fills in a config on the matching entries.
 */
package com.rd.kangdoctor.api;

import android.os.Build;

import com.rd.kangdoctor.model.CaseItem;
import com.rd.kangdoctor.model.CaseSummary;
import com.rd.kangdoctor.model.CallDetail;
import com.rd.kangdoctor.model.CardItemConfig;
import com.rd.kangdoctor.model.CardOption;
import com.rd.kangdoctor.model.Category;
import com.rd.kangdoctor.model.CheckItem;
import com.rd.kangdoctor.model.CheckOutRecord;
import com.rd.kangdoctor.model.CheckResultItem;
import com.rd.kangdoctor.model.CheckTask;
import com.rd.kangdoctor.model.ChatContact;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.model.ContactInfo;
import com.rd.kangdoctor.model.ContactLists;
import com.rd.kangdoctor.model.DataBundle;
import com.rd.kangdoctor.model.DictItem;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.model.KeyValue;
import com.rd.kangdoctor.model.LabItem;
import com.rd.kangdoctor.model.MetricItem;
import com.rd.kangdoctor.model.Notice;
import com.rd.kangdoctor.model.OutPrescriptionItem;
import com.rd.kangdoctor.model.PlanItem;
import com.rd.kangdoctor.model.RegionItem;
import com.rd.kangdoctor.model.ResponseStatus;
import com.rd.kangdoctor.model.ResultInfo;
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.model.ArticleItem;
import com.rd.kangdoctor.model.ShopInfo;
import com.rd.kangdoctor.model.TextPair;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.model.UserSummary;
import com.rd.kangdoctor.model.ValueOption;
import com.rd.kangdoctor.model.VisitRecord;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, and every parser is static and depends only on the string it is given. Most keys
 * are read with the opt* getters, which return 0, 0L, "" or null for an absent key instead of
 * throwing, so missing data becomes defaults in the models. Calls to getInt and getJSONObject
 * throw JSONException instead.
 */
public class ResponseParser {
    /**
     * Creates an instance, though none of the parsing methods need one because they are all
     * static.
     */
    public static ResponseParser newInstance() {
        return new ResponseParser();
    }

    // Before API level 14 a leading byte order mark is left in front of the JSON text.
    public static String stripBom(final String json) {
        // Only the first character is removed, and only when it is U+FEFF. A null string or text
        // without the mark is returned as the same reference, and on API 14 and later the text is
        // never changed.
        final int version = Build.VERSION.SDK_INT;
        return (version < 14) && (json != null) && json.startsWith("\uFEFF")
                ? json.substring(1)
                : json;
    }

    /**
     * Reports whether the top-level "result" equals 1. Any exception while parsing is caught and
     * gives false, and a missing or non-numeric "result" reads as 0, which also gives false.
     */
    public static boolean isSuccess(final String source) {
        boolean status = false;
        String text = ResponseParser.stripBom(source);
        try {
            final JSONObject item = new JSONObject(text);
            final int code = item.optInt("result");
            status = (code == 1);
        } catch (Exception e) {
            status = false;
        }
        return status;
    }
    
    /**
     * Same test as isSuccess but for -1. A missing code reads as 0, so such a response is neither
     * a success nor an error.
     */
    public static boolean isError(final String source) {
        boolean status = false;
        String text = ResponseParser.stripBom(source);
        try {
            final JSONObject item = new JSONObject(text);
            final int code = item.optInt("result");
            status = (code == -1);
        } catch (Exception e) {
            status = false;
        }
        return status;
    }

    /**
     * Returns "result" as text, for example "1" for {"result":1}, and "" when the key is absent.
     * Unlike isSuccess, a parse failure escapes as JSONException.
     */
    public static String parseResult(final String source) throws JSONException {
        String value = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject item = new JSONObject(text);
        value = item.optString("result");
        return value;
    }

    /**
     * Gives a status holding the result code and error message, with 0 and "" for missing keys. It
     * returns null instead of throwing when the text cannot be parsed.
     */
    public static ResponseStatus parseStatus(final String source) {
        ResponseStatus status;
        String text = ResponseParser.stripBom(source);
        try {
            final JSONObject item = new JSONObject(text);
            status = new ResponseStatus();
            status.setType(item.optInt("result"));
            status.setLabel(item.optString("errmsg"));
        } catch (Exception e) {
            status = null;
        }
        return status;
    }

    /**
     * Returns null unless result is 1. On success it returns "" when there is no "content" object;
     * otherwise it returns content.pass, which is itself "" when that key is missing.
     */
    public static String parsePass(final String source) throws JSONException {
        String value = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject item = new JSONObject(text);
        final int code = item.optInt("result");
        if(code == 1) {
            value = "";
            JSONObject sub = item.optJSONObject("content");
            if(sub != null) {
                value = sub.optString("pass");
            }
        }
        return value;
    }

    /**
     * Always returns a profile carrying the result code and errmsg, so callers must check
     * getType() rather than test for null. The id and name are copied only when the result is 1
     * and "content" is an object.
     */
    public static DoctorProfile parseLoginResult(final String source) throws JSONException {
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        final DoctorProfile user = new DoctorProfile();
        user.setType(root.optInt("result"));
        user.setLabel(root.optString("errmsg"));
        if(root != null && user.getType() == 1) {
            JSONObject sub = root.optJSONObject("content");
            if(sub != null) {
                user.setUserId(sub.optString("id"));
                user.setDoctorName(sub.optString("username"));
            }
        }
        return user;
    }

    /**
     * Returns null only when result is 0, which includes a missing result. Any other code, -1
     * included, yields a profile holding the code and message.
     */
    public static DoctorProfile parseDoctorInfo(final String source)
            throws JSONException {
        DoctorProfile user = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") == 0)
            return user;
        user = new DoctorProfile();
        user.setType(root.optInt("result"));
        user.setLabel(root.optString("errmsg"));
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            // Every element writes into the same profile, so with several elements the last one's
            // values remain, and an empty array leaves only the code and message. getJSONObject
            // throws JSONException when an element is not an object.
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    user.setUserId(item.optString("userid"));
                    user.setVerifyStatus(item.optInt("verified"));
                    user.setDoctorName(item.optString("username"));
                    user.setSex(item.optString("sex"));
                    user.setIdCard(item.optString("identityid"));
                    user.setBirthday(item.optString("birthday"));
                    user.setRefuseToChat(item.optInt("refusetochat"));
                    user.setJobTitle(item.optString("title"));
                    user.setOrgId(item.optString("siteid"));
                    user.setIntroduction(item.optString("introduce"));
                    user.setDeptId(item.optString("deptid"));
                }
            }
        }
        return user;
    }

    /**
     * Returns null only when result is 0 and errmsg is empty, so a 0 with a message still produces
     * a profile that carries the message. Personal fields are filled only for result 1 with a
     * "content" object.
     */
    public static DoctorProfile parseUserProfile(final String source)
            throws JSONException {
        DoctorProfile user = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") == 0 && root.optString("errmsg").equals(""))
            return user;
        user = new DoctorProfile();
        user.setType(root.optInt("result"));
        user.setLabel(root.optString("errmsg"));
        JSONObject content = root.optJSONObject("content");
        if (user.getType() == 1 && content != null) {
            user.setUserId(content.optString("userid"));
            user.setDoctorName(content.optString("username"));
            // The organization id and name come from the nested "hospitalorg" object. Both stay
            // unset when that object is absent.
            JSONObject sub = content.optJSONObject("hospitalorg");
            if(sub != null) {
                user.setOrgId(sub.optString("orgid"));
                user.setOrgName(sub.optString("orgname"));
            }
            user.setHeadUrl(content.optString("headurl"));
            user.setServerPath(content.optString("serverpath"));
            user.setBirthday(content.optString("birthday"));
            user.setRefuseToChat(content.optInt("refusetochat"));
            user.setJobTitle(content.optString("title"));
            user.setIntroduction(content.optString("introduce"));
            user.setVerifyStatus(content.optInt("verified"));
            user.setSex(content.optString("sex"));
            user.setVerifyStatus(content.optInt("verified"));
            user.setRefuseToChat(content.optInt("refusetochat"));
        }
        return user;
    }

    /**
     * Reads version data from a top-level "update" object with capitalized keys, not from
     * "content". Returns null when result is 0 or missing, or when "update" is absent. Other codes
     * do not stop it, so "update" is still read next to a -1.
     */
    public static ResultInfo parseUpdate(final String source)
            throws JSONException {
        ResultInfo result = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") == 0)
            return result;
        JSONObject content = root.optJSONObject("update");
        if (content != null) {
            result = new ResultInfo();
            result.setVersionCode(content.optInt("VersionCode"));
            result.setVersionName(content.optString("VersionName"));
            result.setUpdateLog(content.optString("UpdateLog"));
            result.setDownloadUrl(content.optString("DownloadUrl"));
        }
        return result;
    }

    /**
     * Builds one ContactLists from four optional arrays: sickzd gives diagnoses, sickillness
     * illnesses, sickbl check pictures and sickdrug drug treatments. Returns null unless result is
     * 1. An absent array leaves its setter uncalled, while a present but empty array sets an empty
     * list.
     */
    public static ContactLists parseMedicalRecord(final String source)
            throws JSONException {
        ContactLists lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ContactLists();
        final JSONArray array1 = root.optJSONArray("sickzd");
        if (array1 != null) {
            List list1 = new ArrayList();
            for (int j = 0; j < array1.length(); j++) {
                final JSONObject item = array1.getJSONObject(j);
                if (item != null) {
                    CaseSummary vo = new CaseSummary();
                    vo.setSeqId(item.optString("seqid"));
                    // A date that StringUtil.isEmpty rejects keeps only its first ten characters,
                    // so a value shaped yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd. Such a value must
                    // therefore have at least ten characters, or substring throws
                    // StringIndexOutOfBoundsException, which nothing here catches.
                    String temp = item.optString("zddate");
                    if (!StringUtil.isEmpty(temp)) {
                        vo.setDate(temp.substring(0, 10));
                    } else {
                        vo.setDate("");
                    }
                    vo.setMzNo(item.optString("mzno"));
                    vo.setMzDept(item.optString("mzdept"));
                    vo.setDiagnosis(item.optString("zdcontent"));
                    list1.add(vo);
                }
            }
            lists.setDiagnoses(list1);
        }
        final JSONArray array2 = root.optJSONArray("sickillness");
        if (array2 != null) {
            List list2 = new ArrayList();
            for (int j = 0; j < array2.length(); j++) {
                final JSONObject item = array2.getJSONObject(j);
                if (item != null) {
                    // Illness entries are stored as RegionItem objects. Only four text fields are
                    // copied, with no date trimming.
                    RegionItem vo = new RegionItem();
                    vo.setOnsetTime(item.optString("hbcxsj"));
                    vo.setDescription(item.optString("bqms"));
                    vo.setSymptoms(item.optString("zyzz"));
                    vo.setRemarks(item.optString("remarks"));
                    list2.add(vo);
                }
            }
            lists.setIllnesses(list2);
        }
        final JSONArray array3 = root.optJSONArray("sickbl");
        if (array3 != null) {
            List list3 = new ArrayList();
            for (int j = 0; j < array3.length(); j++) {
                final JSONObject item = array3.getJSONObject(j);
                if (item != null) {
                    CheckResultItem vo = new CheckResultItem();
                    vo.setSeqId(item.optString("seqid"));
                    // Picture dates are cut to ten characters by the same rule as diagnosis dates
                    // and need the same minimum length.
                    String temp = item.optString("createdate");
                    if (!StringUtil.isEmpty(temp)) {
                        vo.setCreateDate(temp.substring(0, 10));
                    } else {
                        vo.setCreateDate("");
                    }
                    vo.setPicPath(item.optString("smallpicpath"));
                    list3.add(vo);
                }
            }
            lists.setCheckPictures(list3);
        }
        final JSONArray array4 = root.optJSONArray("sickdrug");
        if (array4 != null) {
            List list4 = new ArrayList();
            for (int j = 0; j < array4.length(); j++) {
                final JSONObject item = array4.getJSONObject(j);
                if (item != null) {
                    CaseItem vo = new CaseItem();
                    vo.setSeqId(item.optString("seqid"));
                    // Treatment dates use the same ten-character cut.
                    String temp = item.optString("zldate");
                    if (!StringUtil.isEmpty(temp)) {
                        vo.setTreatDate(temp.substring(0, 10));
                    } else {
                        vo.setTreatDate("");
                    }
                    vo.setDrugName(item.optString("drugname"));
                    vo.setUsage(item.optString("usage"));
                    vo.setDosage(item.optString("dosage"));
                    vo.setFrequency(item.optString("frequency"));
                    list4.add(vo);
                }
            }
            lists.setDrugTreatments(list4);
        }
        return lists;
    }

    /**
     * Returns null unless result is 1; otherwise it returns a list, empty when "conarray" is
     * missing. Exam and creation times are read with optLong, which gives 0 for missing values.
     */
    public static List parseCheckReports(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1) {
            return lists;
        }
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CheckOutRecord record = new CheckOutRecord();
                    record.setSeqId(item.optInt("seqid"));
                    record.setSickId(item.optString("sickid"));
                    record.setOrgId(item.optString("orgid"));
                    record.setExamDate(item.optLong("examdate"));
                    record.setExamSee(item.optString("examsee"));
                    record.setExamItem(item.optString("examitem"));
                    record.setImpress(item.optString("impress"));
                    record.setSuggest(item.optString("suggest"));
                    record.setFlag(item.optInt("flag"));
                    record.setCreateAt(item.optLong("createat"));
                    lists.add(record);
                }
            }
        }
        // Sorting runs after every record is added, so callers get LongValueComparator order
        // rather than server order. The sort also runs on an empty list.
        Collections.sort(lists, new LongValueComparator());
        return lists;
    }

    /**
     * Same null and empty rules as parseCheckReports, but builds lighter CheckItem entries and
     * orders them with ByLongKeyComparator.
     */
    public static List parseCheckList(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1) {
            return lists;
        }
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CheckItem info = new CheckItem();
                    info.setSeqId(item.optInt("seqid"));
                    info.setSickId(item.optString("sickid"));
                    info.setOrgId(item.optString("orgid"));
                    info.setExamItem(item.optString("examitem"));
                    info.setExamDate(item.optLong("examdate"));
                    info.setCreateAt(item.optLong("createat"));
                    lists.add(info);
                }
            }
        }
        Collections.sort(lists, new ByLongKeyComparator());
        return lists;
    }

    /**
     * Copies each lab value with its unit, upper and lower limit and flag, and keeps server order.
     * Returns null unless result is 1, or an empty list when "conarray" is missing.
     */
    public static List parseLabValues(final String source) throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1) {
            return lists;
        }
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    LabItem info = new LabItem();
                    info.setSeqId(item.optInt("seqid"));
                    info.setItemId(item.optInt("itemid"));
                    info.setChItemName(item.optString("chitemname"));
                    info.setItemValue(item.optString("itemvalue"));
                    info.setUnit(item.optString("unit"));
                    info.setUpLimit(item.optString("uplimit"));
                    info.setDoLimit(item.optString("dolimit"));
                    info.setFlag(item.optInt("flag"));
                    lists.add(info);
                }
            }
        }
        return lists;
    }

    /**
     * The list is created only after "content" is found, so a successful response without that
     * array still returns null. A null result alone therefore does not mean the request failed.
     */
    public static List parseTaskList(final String source) throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            lists = new ArrayList();
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    PlanItem vo = new PlanItem();
                    vo.setSeqId(item.optString("seqid"));
                    // Execution times are cut to ten characters, with the same minimum-length need
                    // as the record dates.
                    String temp = item.optString("exetime");
                    if (!StringUtil.isEmpty(temp)) {
                        vo.setExeTime(temp.substring(0, 10));
                    } else {
                        vo.setExeTime("");
                    }
                    vo.setExeType(item.optString("exetype"));
                    vo.setCaId(item.optString("caid"));
                    vo.setCaName(item.optString("caname"));
                    vo.setTaskId(item.optString("taskid"));
                    vo.setDoStatus(item.optString("dostatus"));
                    vo.setDoTime(item.optString("dotime"));
                    vo.setTid(item.optString("tid"));
                    lists.add(vo);
                }
            }
        }
        return lists;
    }

    /**
     * Nursing sheets become Notice objects, with creation time kept as the raw string. Returns
     * null on failure or when "content" is missing, as parseTaskList does.
     */
    public static List parseNursingSheets(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            lists = new ArrayList();
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    Notice vo = new Notice();
                    vo.setNsId(item.optString("nsid"));
                    vo.setName(item.optString("nsname"));
                    vo.setDescription(item.optString("nsdesc"));
                    vo.setCreateTime(item.optString("createat"));
                    vo.setCreator(item.optString("creator"));
                    vo.setCreateOrg(item.optString("createorg"));
                    lists.add(vo);
                }
            }
        }
        return lists;
    }

    /**
     * Uses getInt, so a response without "result" throws JSONException instead of returning null.
     * Creation dates are kept in full here, unlike the trimmed picture dates in
     * parseMedicalRecord.
     */
    public static List parseCheckResults(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.getInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    CheckResultItem vo = new CheckResultItem();
                    vo.setSeqId(item.optString("seqid"));
                    vo.setPicPath(item.optString("smallpicpath"));
                    vo.setCreateDate(item.optString("createdate"));
                    vo.setCheckTime(item.optString("checktime"));
                    vo.setItemName(item.optString("itemname"));
                    vo.setPicType(item.optString("pictype"));
                    lists.add(vo);
                }
            }
        }
        return lists;
    }

    /**
     * The server's "offsday" value is stored through setExetime. Returns null when result is not 1
     * or when "content" is absent.
     */
    public static List parseExecRecords(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            lists = new ArrayList();
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    ContactInfo step = new ContactInfo();
                    step.setSeqid(item.optString("seqid"));
                    step.setExetime(item.optString("offsday"));
                    step.setExetype(item.optString("exetype"));
                    step.setCaid(item.optString("caid"));
                    step.setTaskid(item.optString("taskid"));
                    step.setExecount(item.optString("execount"));
                    step.setCaname(item.optString("caname"));
                    lists.add(step);
                }
            }
        }
        return lists;
    }

    /**
     * Always returns a summary with the code and message. The new record's seqid is read from the
     * root, not from "content", and only when result is 1.
     */
    public static CaseSummary parseDiagnosisResult(final String source)
            throws JSONException {
        String text = ResponseParser.stripBom(source);
        final CaseSummary summary = new CaseSummary();
        final JSONObject root = new JSONObject(text);
        summary.setType(root.optInt("result"));
        summary.setLabel(root.optString("errmsg"));
        if (root.optInt("result") == 1) {
            summary.setSeqId(root.optString("seqid"));
        }
        return summary;
    }

    /**
     * The text goes through StringUtil.normalize after the mark is removed and before parsing.
     * Result 1 gives a full SickInfo, -1 gives one carrying only errmsg, and any other code gives
     * null. getInt throws when "result" is missing.
     */
    public static SickInfo parseSickInfo(final String source) throws JSONException {
        SickInfo info = null;
        String text = ResponseParser.stripBom(source);
        text = StringUtil.normalize(text);
        final JSONObject root = new JSONObject(text);
        final int type = root.getInt("result");
        if(type == 1) {
            info = new SickInfo();
            info.setType(root.getInt("result"));
            final JSONObject item = root.optJSONObject("content");
            if (item != null) {
                // The whole content object is also stored as compact JSON text, next to the parsed
                // fields.
                info.setSource(item.toString());
                info.setSickId(item.optString("sickid"));
                info.setName(item.optString("sickname"));
                info.setSexCode(item.optString("sex"));
                info.setMarriage(item.optString("marry"));
                // Birthday is read as a number, 0 when missing, whereas parseSickList stores it as
                // text.
                info.setBirthday(item.optLong("birthday"));
                info.setProvince(item.optString("province"));
                info.setCity(item.optString("city"));
                info.setCounty(item.optString("county"));
                info.setNation(item.optString("nation"));
                info.setIdCard(item.optString("identityid"));
                info.setEducation(item.optString("education"));
                info.setOccupation(item.optString("jobs"));
                info.setPhone(item.optString("phone"));
                info.setAddress(item.optString("address"));
                info.setAccountId(item.optString("accountid"));
            }
        } else if(root.getInt("result") == -1) {
            info = new SickInfo();
            info.setLabel(root.optString("errmsg"));
        }
        return info;
    }

    /**
     * Uses getInt for "result", so a missing code throws. Each patient keeps birthday as text,
     * reads "ismysick" as an int sick type and takes "zlkid" as the card id.
     */
    public static List parseSickList(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.getInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    SickInfo info = new SickInfo();
                    info.setTid(item.optString("tid"));
                    info.setTopic(item.optString("topname"));
                    info.setName(item.optString("sickname"));
                    info.setSickId(item.optString("sickid"));
                    info.setSexCode(item.optString("sex"));
                    info.setBirthdayText(item.optString("birthday"));
                    info.setPhone(item.optString("phone"));
                    info.setDiagnosis(item.optString("txiyzd"));
                    info.setHeadUrl(item.optString("headurl"));
                    info.setIdCard(item.optString("identityid"));
                    info.setSickType(item.optInt("ismysick"));
                    info.setCardId(item.optString("zlkid"));
                    lists.add(info);
                }
            }
        }
        return lists;
    }

    /**
     * Elements are read with optJSONObject, so an entry that is not an object is skipped instead
     * of throwing. The doctor id fills myId and the patient's id and name fill the other side,
     * with the send time as a long.
     */
    public static List parseMessages(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.optJSONObject(j);
                if (item != null) {
                    UserSummary info = new UserSummary();   
                    info.setMyId(item.optString("doctid"));
                    info.setOtherId(item.optString("sickid")); 
                    info.setOtherName(item.optString("sickname"));
                    info.setSeqId(item.optInt("seqid"));
                    info.setContent(item.optString("content"));
                    info.setTime(item.optLong("sendtime"));
                    info.setCtype(item.optInt("ctype")); 
                    lists.add(info);
                }
            }
        }
        return lists;
    }

    /**
     * Returns 0 both when result is not 1 and when "content" or "enttime" is missing. A 0
     * therefore cannot tell a failure from an absent time.
     */
    public static long parseEntTime(final String source)
            throws JSONException {
        long time = 0L;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1) {
            return time;
        }
        final JSONObject item = root.optJSONObject("content");
        if (item != null) {
            time = item.optLong("enttime");
        }
        return time;
    }

    /**
     * Returns null when result is not 1 or when "conarray" is absent; otherwise one VisitRecord
     * per element in server order.
     */
    public static List parseVisitRecords(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            lists = new ArrayList();
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    VisitRecord vo = new VisitRecord();
                    vo.setSeqId(item.optString("jzdoctor"));
                    vo.setItemId(item.optString("itemid"));
                    vo.setJzDept(item.optString("jzdept"));
                    vo.setMzNo(item.optString("mzno"));
                    vo.setJzDate(item.optString("jzdate"));
                    vo.setSfzh(item.optString("sfzh"));
                    vo.setZlkh(item.optString("zlkh"));
                    vo.setZdmc(item.optString("zdmc"));
                    lists.add(vo);
                }
            }
        }
        return lists;
    }

    /**
     * Non-object entries are skipped through optJSONObject. Returns null unless result is 1, or an
     * empty list when "content" is missing.
     */
    public static List parseZdRecords(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("content");
        if (array != null) {
            for (int j=0; j < array.length(); j++) {
                final JSONObject item = array.optJSONObject(j);
                if (item != null) {
                    CaseSummary vo = new CaseSummary();
                    vo.setMzNo(item.optString("mzno"));
                    vo.setMzDept(item.optString("mzdept"));
                    vo.setDiagnosis(item.optString("zdcontent"));
                    vo.setSeqId(item.optString("seqid"));
                    // The diagnosis date gets the same ten-character cut as in parseMedicalRecord,
                    // and a shorter non-empty value throws.
                    String temp = item.optString("zddate");
                    if(!StringUtil.isEmpty(temp)) {
                        vo.setDate(temp.substring(0, 10));
                    } else {
                        vo.setDate("");
                    }
                    vo.setSickId(item.optString("sickid"));
                    vo.setDataFrom(item.optString("datafrom"));
                    vo.setDoctorName(item.optString("zddoctname"));
                    vo.setOrgName(item.optString("zdorgname"));
                    lists.add(vo);
                }
            }
        }
        return lists;
    }

    /**
     * Prescription lines are copied as strings, dosage and days included. Returns null when result
     * is not 1 or when "conarray" is missing.
     */
    public static List parsePrescriptions(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            lists = new ArrayList();
            for (int j = 0; j < array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    OutPrescriptionItem vo = new OutPrescriptionItem();
                    vo.setCfNo(item.optString("cfno"));
                    vo.setCfType(item.optString("cftype"));
                    vo.setItemNo(item.optString("itemno"));
                    vo.setItemName(item.optString("itemname"));
                    vo.setDosage(item.optString("dosage"));
                    vo.setUnit(item.optString("unit"));
                    vo.setUsage(item.optString("usage"));
                    vo.setDays(item.optString("days"));
                    vo.setFrequency(item.optString("frequency"));
                    lists.add(vo);
                }
            }
        }
        return lists;
    }

    /**
     * Reads lab report headers. Here examdate and flag are passed as strings, while
     * parseCheckReports passes them as long and int to the same CheckOutRecord type. No sort is
     * applied.
     */
    public static List parseLabReports(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CheckOutRecord record = new CheckOutRecord();
                    record.setSeqId(item.optInt("seqid"));
                    record.setAccNum(item.optString("accnum"));
                    record.setHosName(item.optString("hosname"));
                    record.setExamDate(item.optString("examdate"));
                    record.setFlag(item.optString("flag"));
                    lists.add(record);
                }
            }
        }
        return lists;
    }

    /**
     * Builds exam report entries with text fields only, in server order. Returns an empty list
     * when "conarray" is missing.
     */
    public static List parseExamReports(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i=0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CheckOutRecord record = new CheckOutRecord();
                    record.setHosName(item.optString("hosname"));
                    record.setExamDate(item.optString("examdate"));
                    record.setExamItem(item.optString("accnum"));
                    record.setExamName(item.optString("examname"));
                    record.setExamSee(item.optString("examsee"));
                    record.setImpress(item.optString("impress"));
                    lists.add(record);
                }
            }
        }
        return lists;
    }

    /**
     * Exam items keep seqid as an int and the date as a string. Returns null unless result is 1.
     */
    public static List parseExamItems(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i=0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CheckItem record = new CheckItem();
                    record.setSeqId(item.optInt("seqid"));
                    record.setExamItem(item.optString("examitem"));
                    record.setExamDate(item.optString("examdate"));
                    record.setExamName(item.optString("examname"));
                    lists.add(record);
                }
            }
        }
        return lists;
    }

    /**
     * Reads from "conarraymx" rather than "conarray" and takes the flag from "itemtype". Both
     * chitemname and enitemname are kept.
     */
    public static List parseLabItems(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarraymx");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    LabItem record = new LabItem();
                    record.setChItemName(item.optString("chitemname"));
                    record.setEnItemName(item.optString("enitemname"));
                    record.setUpLimit(item.optString("uplimit"));
                    record.setDoLimit(item.optString("dolimit"));
                    record.setItemValue(item.optString("itemvalue"));
                    record.setUnit(item.optString("unit"));
                    record.setFlag(item.optInt("itemtype"));
                    lists.add(record);
                }
            }
        }
        return lists;
    }

    /**
     * Builds CheckTask entries and orders them with ReverseTimeComparator before returning.
     * Returns an empty list when "conarray" is missing and null unless result is 1.
     */
    public static List parseTaskRecords(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CheckTask task = new CheckTask();
                    task.setSeqId(item.optInt("seqid"));
                    task.setTid(item.optInt("tid"));
                    task.setSickId(item.optString("sickid"));
                    task.setCaId(item.optString("caid")); 
                    task.setCaName(item.optString("caname"));
                    task.setCreateAt(item.optLong("createat"));
                    task.setStatus(item.optInt("status"));
                    task.setFlag(item.optInt("flag"));
                    task.setDoFlag(item.optInt("doflag"));
                    task.setSysSuggest(item.optString("syssuggest"));
                    lists.add(task);
                }
            }
        }
        Collections.sort(lists, new ReverseTimeComparator());
        return lists;
    }

    /**
     * First step of a two-step load: the list it returns is later passed to attachElements, which
     * sets each entry's config by eid. The text goes through StringUtil.normalize before parsing.
     * Each element keeps its own raw JSON, and its seqid and subid come from the nested
     * "sickcalldetId" object, left unset when that object is absent.
     */
    public static List parseCallDetails(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        text = StringUtil.normalize(text);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CallDetail detail = new CallDetail();
                    detail.setJson(item.toString());
                    JSONObject sub = item.optJSONObject("sickcalldetId");
                    if (sub != null) {
                        detail.setSeqId(sub.optInt("seqid"));
                        detail.setSubId(sub.optInt("subid"));
                    }
                    detail.setCaId(item.optString("caid"));
                    detail.setCaDesc(item.optString("cadesc"));
                    detail.setBindType(item.optInt("bindtype"));
                    detail.setEid(item.optString("eid"));
                    detail.setEleValue(item.optString("elevalue"));
                    detail.setScore(item.optInt("score"));
                    detail.setCamust(item.optInt("camust"));
                    // The server path is read from the root's "content" object for every element,
                    // so all entries get the same value. Without that object, no entry gets one.
                    JSONObject content = root.optJSONObject("content");
                    if(content != null) {
                        detail.setServerPath(content.optString("serverpath"));
                    }
                    lists.add(detail);
                }
            }
        }
        return lists;
    }

    /**
     * Builds patient cards as ChatContact entries, with birthday as a long and count as an int,
     * each 0 when missing. As in parseCallDetails, every entry copies the root-level serverpath
     * when "content" exists.
     */
    public static List parseSickCards(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    ChatContact chat = new ChatContact();
                    chat.setTid(item.optInt("tid"));
                    chat.setTopName(item.optString("topname"));
                    chat.setId(item.optString("sickid"));
                    chat.setSickName(item.optString("sickname"));
                    chat.setSex(item.optString("sex"));
                    chat.setBirthday(item.optLong("birthday"));
                    chat.setPhone(item.optString("phone"));
                    chat.setDiagnosis(item.optString("txiyzd"));
                    chat.setHeadUrl(item.optString("headurl"));
                    chat.setCount(item.optInt("count"));
                    JSONObject content = root.optJSONObject("content");
                    if(content != null) {
                        chat.setServerPath(content.optString("serverpath"));
                    }
                    lists.add(chat);
                }
            }
        }
        return lists;
    }

    /**
     * Sign records keep their creation time as the text of "bcreateat". The list is sorted with
     * ByStringKeyComparator after loading.
     */
    public static List parseSignRecords(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i=0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    ArticleItem vo = new ArticleItem();
                    vo.setSeqId(item.optInt("seqid"));
                    vo.setSickId(item.optString("sickid"));
                    vo.setTid(item.optString("tid"));
                    vo.setCreateOrg(item.optString("createorg"));
                    vo.setCreateTime(item.optString("bcreateat"));
                    lists.add(vo);
                }
            }
        }
        Collections.sort(lists, new ByStringKeyComparator());
        return lists;
    }

    /**
     * Copies categories in server order. Returns null unless result is 1, or an empty list when
     * "conarray" is missing.
     */
    public static List parseCategories(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    Category category = new Category();
                    category.setCaId(item.optString("caid")); 
                    category.setCaName(item.optString("caname"));
                    category.setCaType(item.optString("catype"));
                    category.setMemo(item.optString("memo"));
                    category.setCreateOrg(item.optString("createorg"));
                    lists.add(category);
                }
            }
        }
        return lists;
    }

    /**
     * Returns null for any result other than 1, so a non-null task always has status 1. getInt
     * throws when "result" is missing.
     */
    public static CheckTask parseCodeResult(final String source) throws JSONException {
        CheckTask task = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        final int type = root.getInt("result");
        if(type != 1) {
            return task;
        }
        task = new CheckTask();
        task.setStatus(root.optInt("result"));
        return task;
    }

    /**
     * Organization messages read creation time as a long, 0 when missing. The list keeps the
     * server's order.
     */
    public static List parseOrgMessages(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if(root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int j=0; j<array.length(); j++) {
                final JSONObject item = array.getJSONObject(j);
                if (item != null) {
                    ShopInfo info = new ShopInfo();
                    info.setSeqId(item.optInt("seqid"));
                    info.setOrgId(item.optString("orgid"));
                    info.setDoctorId(item.optString("doctid"));
                    info.setContent(item.optString("content"));
                    info.setCreateTime(item.optLong("createat"));
                    lists.add(info);
                }
            }
        }
        return lists;
    }

    /**
     * Both parts of the bundle live inside "content": "conarray" holds dictionary entries and
     * "hosp" holds hospitals. Returns null on failure and also when "content" is absent. A missing
     * part leaves its setter uncalled.
     */
    public static DataBundle parseDictionary(final String source)
            throws JSONException {
        DataBundle bundle = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root =  new JSONObject(text);
        final int code = root.optInt("result");
        if (code != 1) {
            return bundle;
        }
        final JSONObject item = root.optJSONObject("content");
        if (item != null) {
            bundle = new DataBundle();
            final JSONArray array1 = item.optJSONArray("conarray");
            if (array1 != null) {
                List list1 = new ArrayList();
                for (int j=0; j < array1.length(); j++) {
                    final JSONObject item1 = array1.getJSONObject(j);
                    if (item1 != null) {
                        DictItem value = new DictItem();  
                        value.setTypeId(item1.optString("typeid"));  
                        value.setDictId(item1.optString("dictid"));  
                        value.setDictName(item1.optString("dictname"));
                        list1.add(value);  
                    }
                }
                bundle.setDictItems(list1);
            }
            final JSONArray array2 = item.optJSONArray("hosp");
            if (array2 != null) {
                // Hospitals are mapped from name to id in a HashMap, so iteration order is not the
                // server's. Two entries with the same orgname keep only the later id:
                // [{orgname:A,orgid:1},{orgname:A,orgid:2}] yields A to 2.
                Map map = new HashMap();
                for (int i=0; i<array2.length(); i++) {
                    final JSONObject item2 = array2.getJSONObject(i);
                    if(item2 != null) {
                        map.put(item2.optString("orgname"), item2.optString("orgid"));  
                    }
                }
                bundle.setHospitals(map);
            }
        }
        return bundle;
    }

    /**
     * Each type becomes a ValueOption with tid as code, tname as name and tparent as value, in
     * server order.
     */
    public static List parseTypes(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    ValueOption option = new ValueOption();
                    option.setCode(item.optString("tid"));
                    option.setName(item.optString("tname"));
                    option.setValue(item.optString("tparent"));
                    lists.add(option);
                }
            }
        }
        return lists;
    }

    /**
     * Nursing items read ids, times and status with optInt or optLong, so missing numbers become
     * 0. Returns an empty list when "conarray" is missing.
     */
    public static List parseNursingItems(final String source)
            throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return lists;
        lists = new ArrayList();
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    UserProfile profile = new UserProfile();
                    profile.setNsId(item.optInt("nsid"));
                    profile.setName(item.optString("nsname"));
                    profile.setNsType(item.optString("nstype"));
                    profile.setSource(item.optString("insource"));
                    profile.setTitle(item.optString("title"));
                    profile.setDescription(item.optString("nsdesc"));
                    profile.setCreator(item.optString("creator"));
                    profile.setCreateTime(item.optLong("createat"));
                    profile.setCreateOrg(item.optString("createorg"));
                    profile.setStatus(item.optInt("status"));
                    profile.setOrgId(item.optString("orgid"));
                    profile.setCheckTime(item.optLong("checktime"));
                    // The image URL is set only when the root has a "content" object. Without it the
                    // image URL is left unset rather than "".
                    JSONObject content = root.optJSONObject("content");
                    if(content != null) {
                        String suffix = item.optString("imgurl");
                        String prefix = content.optString("serverpath");
                        if (StringUtil.isEmpty(prefix) 
                                || StringUtil.isEmpty(suffix)) {
                            profile.setImageUrl("");
                        } else {
                            // Prefix and suffix are joined with no separator added, so serverpath
                            // "files/" and imgurl "a.jpg" give "files/a.jpg". When
                            // StringUtil.isEmpty accepts either part, the URL is "" rather than
                            // half a path.
                            profile.setImageUrl(prefix + suffix);
                        }
                    }
                    lists.add(profile);
                }
            }
        }
        return lists;
    }

    /**
     * Maps each user id to a full avatar URL. Returns null unless result is 1, "content" exists
     * with a serverpath that StringUtil.isEmpty rejects, and "conarray" exists. If all of these
     * hold and the array is empty, it returns an empty list.
     */
    public static List parseAvatars(final String source) throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1) 
            return lists;
        JSONObject detail = root.optJSONObject("content");
        if(detail != null) {
            String prefix = detail.optString("serverpath");
            // An empty serverpath drops the whole list, not just single entries.
            if (StringUtil.isEmpty(prefix)) {
                return lists;
            }
            final JSONArray array = root.optJSONArray("conarray");
            if (array != null) {
                lists = new ArrayList();
                for (int j = 0; j < array.length(); j++) {
                    final JSONObject item = array.getJSONObject(j);
                    if (item != null) {
                        KeyValue avatar = new KeyValue();
                        avatar.setKey(item.optString("userid"));
                        String suffix = item.optString("headurl");
                        // Users without a head image get "" rather than the bare server path.
                        if (StringUtil.isEmpty(suffix)) {
                            avatar.setValue("");
                        } else {
                            avatar.setValue(prefix + suffix);
                        }
                        lists.add(avatar);
                    }
                }
            }
        }
        return lists;
    }

    public static TextPair parseUploadResult(final String source) throws JSONException {
        TextPair pair = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        // A failed result returns null. On success a pair is always returned, with result 1, and its
        // path fields are filled only when "content" exists.
        if (root.optInt("result") != 1) {
            return pair;
        }
        JSONObject content = root.optJSONObject("content");
        pair = new TextPair();
        pair.setResult(root.optInt("result"));
        if(content != null) {
            pair.setPath(content.optString("path"));                   
            pair.setServerPath(content.optString("serverpath"));
        }
        return pair;
    }

    /**
     * Returns serverpath + path from "content", so "files/" and "x.png" give "files/x.png".
     * Returns null on failure, when "content" is missing, or when either part is empty.
     */
    public static String parseFileUrl(final String source) throws JSONException {
        String url = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1) {
            return url;
        }
        JSONObject content = root.optJSONObject("content");
        if (content != null) {
            String prefix = content.optString("serverpath");
            String suffix = content.optString("path");
            if(!StringUtil.isEmpty(prefix) && !StringUtil.isEmpty(suffix)) {
                url = prefix + suffix;
            }
        }
        return url;
    }

    /**
     * Uses getInt, so a missing result throws. Returns null when result is not 1 or when
     * "conarray" is missing; otherwise one MetricItem per report.
     */
    public static List parseReports(final String source) throws JSONException {
        List lists = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.getInt("result") != 1)
            return lists;
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            lists = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    MetricItem val = new MetricItem();
                    val.setReportId(item.optString("reportid"));
                    val.setUrl(item.optString("url"));
                    val.setReportName(item.optString("reportname"));
                    lists.add(val);
                }
            }
        }
        return lists;
    }

    /**
     * Returns null unless result is 1, and getInt throws when the code is missing. On success the
     * record always exists, filled from "content" only when that object is present.
     */
    public static ChineseMedRecord parseHistory(final String source)
            throws JSONException {
        ChineseMedRecord info = null;
        String text = ResponseParser.stripBom(source);
        final JSONObject root = new JSONObject(text);
        if (root.getInt("result") != 1) {
            return info;
        }
        info = new ChineseMedRecord();
        JSONObject history = root.optJSONObject("content");
        if(history != null) {
            info.setGrHis(history.optString("grhis"));
            info.setJwHis(history.optString("jwhis"));
            info.setCaseHis(history.optString("casehis"));
            info.setMainSuit(history.optString("mainsuit"));
            info.setHyHis(history.optString("hyhis"));
            info.setJzHis(history.optString("jzhis"));
            info.setTgCheck(history.optString("tgcheck"));
            info.setFzCheck(history.optString("fzcheck"));
            info.setWwq(history.optString("wwq"));
            info.setZd(history.optString("zd"));
        }
        return info;
    }

    /**
     * Second step after parseCallDetails. The list must hold only CallDetail objects, since each
     * is cast, and must be non-null whenever "conarray" has entries. Returns null on a failed
     * result without touching the list; otherwise it updates the list in place and returns the
     * same list.
     */
    public static List attachElements(final String source, final List lists)
            throws JSONException {
        String text = ResponseParser.stripBom(source);
        text = StringUtil.normalize(text);
        final JSONObject root = new JSONObject(text);
        if (root.optInt("result") != 1)
            return null;
        final JSONArray array = root.optJSONArray("conarray");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    CardItemConfig vo = new CardItemConfig();
                    // The eid links this config to call details. An eid that StringUtil.isEmpty
                    // accepts matches no detail, because of the check below.
                    String eid = item.optString("eid");
                    vo.setEid(eid);
                    vo.setEname(item.optString("ename"));
                    vo.setEunit(item.optString("eunit"));
                    vo.setEprecis(item.optInt("eprecis"));
                    vo.setEtype(item.optString("etype"));
                    vo.setEclass(item.optString("eclass"));
                    vo.setEmax(item.optInt("emax"));
                    vo.setEmin(item.optInt("emin"));
                    JSONArray values = item.optJSONArray("elementvalue");
                    // An element without "elementvalue" leaves its option list unset.
                    if (values != null) {
                        List options1 = new ArrayList();
                        for (int j = 0; j < values.length(); j++) {
                            final JSONObject item1 = values.getJSONObject(j);
                            if (item1 != null) {
                                CardOption option = new CardOption();
                                // Each option's eid and seqid come from the nested
                                // "elementValueId" object and stay unset when it is missing.
                                JSONObject sub = item1.optJSONObject("elementValueId");
                                if (sub != null) {
                                    option.setEid(sub.optString("eid"));
                                    option.setSeqId(sub.optInt("seqid"));
                                }
                                option.setDesc(item1.optString("edesc"));
                                option.setScore(item1.optInt("score"));
                                options1.add(option);
                            }
                        }
                        vo.setElementValues(options1);
                    }
                    // Attach the element config to every call detail that refers to the same eid
                    for (int k = 0; k < lists.size(); k++) {
                        // Every matching detail gets the same CardItemConfig instance, so a change
                        // made through one detail's config shows in all of them. If two configs
                        // share an eid, the later one replaces the earlier. The nested scan costs
                        // elements times details.
                        CallDetail detail = (CallDetail)lists.get(k);
                        String current = detail.getEid();
                        if (!StringUtil.isEmpty(eid)
                                && eid.equals(current)) {
                            detail.setConfig(vo);
                        }
                    }
                }
            }
        }
        return lists;
    }

}
