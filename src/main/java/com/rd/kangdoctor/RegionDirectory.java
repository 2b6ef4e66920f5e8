/*
 * Holds a fixed, in-memory table of province-level regions and the cities under each, keyed by
 * integer codes, and answers name and list lookups against it. The data lives in two collections:
 * an ordered list of code/label pairs for provinces, and a map from a province code to that
 * province's list of city entries. Nothing is loaded until init() runs, which fills the province
 * list first and then the city map; before that, every lookup returns null because both
 * collections start empty. Lookups lock the collection they read and return either a single name
 * or a new list copied from the stored one.
 */
package com.rd.kangdoctor;

import com.rd.kangdoctor.model.City;
import com.rd.kangdoctor.model.CodeLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * getInstance hands out one shared object, but the public constructor also lets callers create
 * independent directories, and each of those needs its own init() call.
 */
public class RegionDirectory {
	
	/**
	 * Created lazily on the first getInstance call and kept for the life of the class; it holds
	 * the object whose collections init() fills.
	 */
	private static RegionDirectory instance = null;
	/**
	 * Raw list of CodeLabel entries, one per province code from 101 to 134 in ascending order once
	 * initProvinces has run; getProvinceName scans it and getProvinces copies it.
	 */
	List provinces;
	/**
	 * Raw map from a boxed Integer province code to a raw List of City objects; int keys passed to
	 * put and get are autoboxed, so get(103) finds the entry stored by put(103, ...) through
	 * Integer equality.
	 */
	Map citiesByProvince;
	/**
	 * Creates the directory on first use and returns the same object afterwards; it does not call
	 * init(), so a caller that only calls getInstance sees empty collections and null results
	 * until init() is run on it.
	 */
	public static RegionDirectory getInstance() {
		if(instance == null) instance = new RegionDirectory();
		return instance;
	}
	
	/**
	 * Only allocates empty collections; the region data is added later by init(), which is why
	 * every lookup method checks for an empty collection first.
	 */
	public RegionDirectory() {
		provinces = new ArrayList();
		citiesByProvince = new HashMap();

	}
	
	/**
	 * Builds one new list per province, fills it with City entries whose third argument repeats
	 * the province code, and stores it in the map under that code. Most city codes are the
	 * province code times 100 plus a two-digit index, so 103 yields 10301 through 10311; a
	 * province with a single entry uses the province code times 100 with index 00, as in 10100 for
	 * 101.
	 */
	private void initCities() {
		// Reassigned to a fresh ArrayList at the start of every block; adding to the previous list
		// instead would put one province's cities into the list already stored under the earlier
		// key, since the map keeps that list's reference.
		List cities;
		
		
		// Single-entry list: code 10100 is 101 times 100, so getCities(101) returns a one-element
		// list.
		cities = new ArrayList();  //北京
		cities.add(new City(10100, "北京市", 101));
		citiesByProvince.put(101, cities);
		
		cities = new ArrayList(); //天津
		cities.add(new City(10200, "天津市", 102));
		citiesByProvince.put(102, cities);
		
		// Eleven entries, codes 10301 to 10311, all tagged with province 103; getCityName(103,
		// 10305) walks past four entries and matches on the fifth.
		cities = new ArrayList();  //河北省
		cities.add(new City(10301, "石家庄市", 103));
		cities.add(new City(10302, "唐山市", 103));
		cities.add(new City(10303, "秦皇岛市", 103));
		cities.add(new City(10304,"邯郸市", 103));
		cities.add(new City(10305, "邢台市", 103));
		
		cities.add(new City(10306, "保定市", 103));
		cities.add(new City(10307, "张家口市", 103));
		cities.add(new City(10308, "承德市", 103));
		cities.add(new City(10309, "沧州市", 103));
		cities.add(new City(10310, "廊坊市", 103));
		cities.add(new City(10311, "衡水市", 103));
		citiesByProvince.put(103, cities);	 
		
		
		cities = new ArrayList();
		cities.add(new City(10401, "太原市", 104));
		cities.add(new City(10402, "大同市", 104));
		cities.add(new City(10403, "阳泉市", 104));
		cities.add(new City(10404, "长治市", 104));
		cities.add(new City(10405, "晋城市", 104));
		cities.add(new City(10406, "朔州市", 104));
		cities.add(new City(10407, "晋中市", 104));
		cities.add(new City(10408, "运城市", 104));
		cities.add(new City(10409, "忻州市", 104));
		cities.add(new City(10410, "临汾市", 104));
		cities.add(new City(10411, "吕梁市", 104));		
		citiesByProvince.put(104, cities);
				
		
		cities = new ArrayList();  //内蒙古自治区
		cities.add(new City(10501, "呼和浩特市", 105));
		cities.add(new City(10502, "包头市", 105));
		cities.add(new City(10503, "乌海市", 105));
		cities.add(new City(10504, "赤峰市", 105));
		cities.add(new City(10505, "通辽市", 105));
		cities.add(new City(10506, "鄂尔多斯市", 105));
		cities.add(new City(10507, "呼伦贝尔市", 105));
		cities.add(new City(10508, "巴彦淖尔市", 105));
		cities.add(new City(10509, "乌兰察布市", 105));
		cities.add(new City(10510, "锡林郭勒盟", 105));
		cities.add(new City(10511, "兴安盟", 105));
		cities.add(new City(10512, "阿拉善盟", 105));
		citiesByProvince.put(105, cities);
		
		
		cities = new ArrayList(); //辽宁省
		cities.add(new City(10601, "沈阳市", 106));
		cities.add(new City(10602, "大连市", 106));
		cities.add(new City(10603, "鞍山市", 106));
		cities.add(new City(10604, "抚顺市", 106));
		cities.add(new City(10605, "本溪市", 106));
		cities.add(new City(10606, "丹东市", 106));
		cities.add(new City(10607, "锦州市", 106));
		cities.add(new City(10608, "营口市", 106));
		cities.add(new City(10609, "阜新市", 106));
		cities.add(new City(10610, "辽阳市", 106));
		cities.add(new City(10611, "盘锦市", 106));
		cities.add(new City(10612, "铁岭市", 106));
		cities.add(new City(10613, "朝阳市", 106));
		cities.add(new City(10614, "葫芦岛市", 106));
		citiesByProvince.put(106, cities);
		
		
		cities = new ArrayList(); //吉林省
		cities.add(new City(10701, "长春市", 107));
		cities.add(new City(10702, "吉林市", 107));
		cities.add(new City(10703, "四平市", 107));
		cities.add(new City(10704, "辽源市", 107));
		cities.add(new City(10705, "通化市", 107));
		cities.add(new City(10706, "白山市", 107));
		cities.add(new City(10707, "松原市", 107));
		cities.add(new City(10708, "白城市", 107));
		cities.add(new City(10709, "延边朝鲜族自治州", 107));
		citiesByProvince.put(107, cities);
		
		
		cities = new ArrayList();  //黑龙江省
		cities.add(new City(10801, "哈尔滨市", 108));
		cities.add(new City(10802, "齐齐哈尔市", 108));
		cities.add(new City(10803, "鸡西市", 108));
		cities.add(new City(10804, "鹤岗市", 108));
		cities.add(new City(10805, "双鸭山市", 108));
		cities.add(new City(10806, "大庆市", 108));
		cities.add(new City(10807, "伊春市", 108));
		cities.add(new City(10808, "佳木斯市", 108));
		cities.add(new City(10809, "七台河市", 108));
		cities.add(new City(10810, "牡丹江市", 108));
		cities.add(new City(10811, "黑河市", 108));
		cities.add(new City(10812, "绥化市", 108));
		cities.add(new City(10813, "大兴安岭地区", 108));
		citiesByProvince.put(108, cities);
		
		
		// This block uses a different scheme: codes are seven digits, the province code 109 times
		// 10000 plus a four-digit index, giving 1090001 to 1090017. A caller that builds a city
		// code as province times 100 plus an index, such as 10901, will not find these entries.
		cities = new ArrayList();  //上海
		cities.add(new City(1090001, "黄浦区", 109));
		cities.add(new City(1090002, "徐汇区", 109));
		cities.add(new City(1090003, "长宁区", 109));
		cities.add(new City(1090004, "静安区", 109));
		cities.add(new City(1090005, "普陀区", 109));
		cities.add(new City(1090006, "闸北区", 109));
		cities.add(new City(1090007, "虹口区", 109));
		cities.add(new City(1090008, "杨浦区", 109));
		cities.add(new City(1090009, "闵行区", 109));
		cities.add(new City(1090010, "宝山区", 109));
		cities.add(new City(1090011, "嘉定区", 109));
		cities.add(new City(1090012, "浦东新区", 109));
		cities.add(new City(1090013, "金山区", 109));
		cities.add(new City(1090014, "松江区", 109));
		cities.add(new City(1090015, "青浦区", 109));
		cities.add(new City(1090016, "奉贤区", 109));
		cities.add(new City(1090017, "崇明县", 109));
		citiesByProvince.put(109, cities);
		
		
		cities = new ArrayList();  //江苏省
		cities.add(new City(11001, "南京市", 110));
		cities.add(new City(11002, "无锡市", 110));
		cities.add(new City(11003, "徐州市", 110));
		cities.add(new City(11004, "常州市", 110));
		cities.add(new City(11005, "苏州市", 110));
		cities.add(new City(11006, "南通市", 110));
		cities.add(new City(11007, "连云港市", 110));
		cities.add(new City(11008, "淮安市", 110));
		cities.add(new City(11009, "盐城市", 110));
		cities.add(new City(11010, "扬州市", 110));
		cities.add(new City(11011, "镇江市", 110));
		cities.add(new City(11012, "泰州市", 110));
		cities.add(new City(11013, "宿迁市", 110));
		citiesByProvince.put(110, cities);
		
		
		cities = new ArrayList();  //浙江省
		cities.add(new City(11101, "杭州市", 111));
		cities.add(new City(11102, "宁波市", 111));
		cities.add(new City(11103, "温州市", 111));
		cities.add(new City(11104, "嘉兴市", 111));
		cities.add(new City(11105, "湖州市", 111));
		cities.add(new City(11106, "绍兴市", 111));
		cities.add(new City(11107, "金华市", 111));
		cities.add(new City(11108, "衢州市", 111));
		cities.add(new City(11109, "舟山市", 111));
		cities.add(new City(11110, "台州市", 111));
		cities.add(new City(11111, "丽水市", 111));
		citiesByProvince.put(111, cities);
		
		
		cities = new ArrayList(); //安徽省
		cities.add(new City(11201, "合肥市", 112));
		cities.add(new City(11202, "芜湖市", 112));
		cities.add(new City(11203, "蚌埠市", 112));
		cities.add(new City(11204, "淮南市", 112));
		cities.add(new City(11205, "马鞍山市", 112));
		cities.add(new City(11206, "淮北市", 112));
		cities.add(new City(11207, "铜陵市", 112));
		cities.add(new City(11208, "安庆市", 112));
		cities.add(new City(11209, "黄山市", 112));
		cities.add(new City(11210, "滁州市", 112));
		cities.add(new City(11211, "阜阳市", 112));
		cities.add(new City(11212, "宿州市", 112));
		cities.add(new City(11213, "六安市", 112));
		cities.add(new City(11214, "亳州市", 112));
		cities.add(new City(11215, "池州市", 112));
		cities.add(new City(11216, "宣城市", 112));
		citiesByProvince.put(112, cities);
		
		cities = new ArrayList();  //福建省
		cities.add(new City(11301, "福州市", 113));
		cities.add(new City(11302, "厦门市", 113));
		cities.add(new City(11303, "莆田市", 113));
		cities.add(new City(11304, "三明市", 113));
		cities.add(new City(11305, "泉州市", 113));
		cities.add(new City(11306, "漳州市", 113));
		cities.add(new City(11307, "南平市", 113));
		cities.add(new City(11308, "龙岩市", 113));
		cities.add(new City(11309, "宁德市", 113));
		citiesByProvince.put(113, cities);
		
		
		cities = new ArrayList();  //江西省
		cities.add(new City(11401, "南昌市", 114));
		cities.add(new City(11402, "景德镇市", 114));
		cities.add(new City(11403, "萍乡市", 114));
		cities.add(new City(11404, "九江市", 114));
		cities.add(new City(11405, "新余市", 114));
		cities.add(new City(11406, "鹰潭市", 114));
		cities.add(new City(11407, "赣州市", 114));
		cities.add(new City(11408, "吉安市", 114));
		cities.add(new City(11409, "宜春市", 114));
		cities.add(new City(11410, "抚州市", 114));
		cities.add(new City(11411, "上饶市", 114));
		citiesByProvince.put(114, cities);
		
		
		cities = new ArrayList();  //山东省 
		cities.add(new City(11501, "济南市", 115));
		cities.add(new City(11502, "青岛市", 115));
		cities.add(new City(11503, "淄博市", 115));
		cities.add(new City(11504, "枣庄市", 115));
		cities.add(new City(11505, "东营市", 115));
		cities.add(new City(11506, "烟台市", 115));
		cities.add(new City(11507, "潍坊市", 115));
		cities.add(new City(11508, "济宁市", 115));
		cities.add(new City(11509, "泰安市", 115));
		cities.add(new City(11510, "威海市", 115));
		cities.add(new City(11511, "日照市", 115));
		cities.add(new City(11512, "莱芜市", 115));
		cities.add(new City(11513, "临沂市", 115));
		cities.add(new City(11514, "德州市", 115));
		cities.add(new City(11515, "聊城市", 115));
		cities.add(new City(11516, "滨州市", 115));
		cities.add(new City(11517, "荷泽市", 115));
		citiesByProvince.put(115, cities);
		
		
		cities = new ArrayList(); //河南省
		cities.add(new City(11601, "郑州市", 116));
		cities.add(new City(11602, "开封市", 116));
		cities.add(new City(11603, "洛阳市", 116));
		cities.add(new City(11604, "平顶山市", 116));
		cities.add(new City(11605, "安阳市", 116));
		cities.add(new City(11606, "鹤壁市", 116));
		cities.add(new City(11607, "新乡市", 116));
		cities.add(new City(11608, "焦作市", 116));
		cities.add(new City(11609, "濮阳市", 116));
		cities.add(new City(11610, "许昌市", 116));
		cities.add(new City(11611, "漯河市", 116));
		cities.add(new City(11612, "三门峡市", 116));
		cities.add(new City(11613, "南阳市", 116));
		cities.add(new City(11614, "商丘市", 116));
		cities.add(new City(11615, "信阳市", 116));
		cities.add(new City(11616, "周口市", 116));
		cities.add(new City(11617, "驻马店市", 116));
		cities.add(new City(11618, "省直辖", 116));
		citiesByProvince.put(116, cities);
		
		
		cities = new ArrayList();
		cities.add(new City(11701, "武汉市", 117));
		cities.add(new City(11702, "黄石市", 117));
		cities.add(new City(11703, "十堰市", 117));
		cities.add(new City(11704, "宜昌市", 117));
		cities.add(new City(11705, "襄樊市", 117));
		cities.add(new City(11706, "鄂州市", 117));
		cities.add(new City(11707, "荆门市", 117));
		cities.add(new City(11708, "孝感市", 117));
		cities.add(new City(11709, "荆州市", 117));
		cities.add(new City(11710, "黄冈市", 117));
		cities.add(new City(11711, "咸宁市", 117));
		cities.add(new City(11712, "随州市", 117));
		cities.add(new City(11713, "恩施土家族苗族自治州", 117));
		cities.add(new City(11714, "省直辖", 117));
		citiesByProvince.put(117, cities);
		
		
		cities = new ArrayList();  //湖南省
		cities.add(new City(11801, "长沙市", 118));
		cities.add(new City(11802, "株洲市", 118));
		cities.add(new City(11803, "湘潭市", 118));
		cities.add(new City(11804, "衡阳市", 118));
		cities.add(new City(11805, "邵阳市", 118));
		cities.add(new City(11806, "岳阳市", 118));
		cities.add(new City(11807, "常德市", 118));
		cities.add(new City(11808, "张家界", 118));
		cities.add(new City(11809, "益阳市", 118));
		cities.add(new City(11810, "郴州市", 118));
		cities.add(new City(11811, "永州市", 118));
		cities.add(new City(11812, "怀化市", 118));
		cities.add(new City(11813, "娄底市", 118));
		cities.add(new City(11814, "湘西土家族苗族自治州", 118));
		citiesByProvince.put(118, cities);
		
		
		cities = new ArrayList();  //广东省
		cities.add(new City(11901, "广州市", 119));
		cities.add(new City(11902, "韶关市", 119));
		cities.add(new City(11903, "深圳市", 119));
		cities.add(new City(11904, "珠海市", 119));
		cities.add(new City(11905, "汕头市", 119));
		cities.add(new City(11906, "佛山市", 119));
		cities.add(new City(11907, "江门市", 119));
		cities.add(new City(11908, "湛江市", 119));
		cities.add(new City(11909, "茂名市", 119));
		cities.add(new City(11910, "肇庆市", 119));
		cities.add(new City(11911, "惠州市", 119));
		cities.add(new City(11912, "梅州市", 119));
		cities.add(new City(11913, "汕尾市", 119));
		cities.add(new City(11914, "河源市", 119));
		cities.add(new City(11915, "阳江市", 119));
		cities.add(new City(11916, "清远市", 119));
		cities.add(new City(11917, "东莞市", 119));
		cities.add(new City(11918, "中山市", 119));
		cities.add(new City(11919, "潮州市", 119));
		cities.add(new City(11920, "揭阳市", 119));
		cities.add(new City(11921, "云浮市", 119));
		citiesByProvince.put(119, cities);
		
		
		cities = new ArrayList();  //广西壮族自治区
		cities.add(new City(12001, "南宁市", 120));
		cities.add(new City(12002, "柳州市", 120));
		cities.add(new City(12003, "桂林市", 120));
		cities.add(new City(12004, "梧州市", 120));
		cities.add(new City(12005, "北海市", 120));
		cities.add(new City(12006, "防城港市", 120));
		cities.add(new City(12007, "钦州市", 120));
		cities.add(new City(12008, "贵港市", 120));
		cities.add(new City(12009, "玉林市", 120));
		cities.add(new City(12010, "百色市", 120));
		cities.add(new City(12011, "贺州市", 120));
		cities.add(new City(12012, "河池市", 120));
		cities.add(new City(12013, "来宾市", 120));
		cities.add(new City(12014, "崇左市", 120));
		citiesByProvince.put(120, cities);
		
		cities = new ArrayList();  //海南省
		cities.add(new City(12101, "海口市", 121));
		cities.add(new City(12102, "三亚市", 121));
		cities.add(new City(12103, "省直辖", 121));
		citiesByProvince.put(121, cities);
		
		// Same single-entry shape as 101 and 102: code 12200 is 122 times 100.
		cities = new ArrayList();  //重庆市
		cities.add(new City(12200, "重庆市", 122));
		citiesByProvince.put(122, cities);
		
		
		cities = new ArrayList();  //四川省
		cities.add(new City(12301, "成都市", 123));
		cities.add(new City(12302, "自贡市", 123));
		cities.add(new City(12303, "攀枝花", 123));
		cities.add(new City(12304, "泸州市", 123));
		cities.add(new City(12305, "德阳市", 123));
		cities.add(new City(12306, "绵阳市", 123));
		cities.add(new City(12307, "广元市", 123));
		cities.add(new City(12308, "遂宁市", 123));
		cities.add(new City(12309, "内江市", 123));
		cities.add(new City(12310, "乐山市", 123));
		cities.add(new City(12311, "南充市", 123));
		cities.add(new City(12312, "眉山市", 123));
		citiesByProvince.put(123, cities);
		
		
		cities = new ArrayList();
		cities.add(new City(12401, "贵阳市", 124));
		cities.add(new City(12402, "六盘水市", 124));
		cities.add(new City(12403, "遵义市", 124));
		cities.add(new City(12404, "安顺市", 124));
		cities.add(new City(12405, "毕节市", 124));
		cities.add(new City(12406, "铜仁地区", 124));
		cities.add(new City(12407, "黔西南布依族苗族自治州", 124));
		cities.add(new City(12408, "黔东南苗族侗族自治州", 124));
		cities.add(new City(12409, "黔南布依族苗族自治州", 124));
		citiesByProvince.put(124, cities);
		
		
		cities = new ArrayList();  //云南省
		cities.add(new City(12501, "昆明市", 125));
		cities.add(new City(12502, "曲靖市", 125));
		cities.add(new City(12503, "玉溪市", 125));
		cities.add(new City(12504, "保山市", 125));
		cities.add(new City(12505, "昭通市", 125));
		cities.add(new City(12506, "丽江市", 125));
		cities.add(new City(12507, "普洱市", 125));
		cities.add(new City(12508, "临沧市", 125));
		cities.add(new City(12509, "楚雄彝族自治州", 125));
		cities.add(new City(12510, "红河哈尼族彝族自治州", 125));
		cities.add(new City(12511, "文山壮族苗族自治州", 125));
		cities.add(new City(12512, "西双版纳傣族自治州", 125));
		cities.add(new City(12513, "大理白族自治州", 125));
		cities.add(new City(12514, "德宏傣族景颇族自治州", 125));
		cities.add(new City(12515, "怒江傈僳族自治州", 125));
		cities.add(new City(12516, "迪庆藏族自治州", 125));
		citiesByProvince.put(125, cities);
		
		
		cities = new ArrayList();  //西藏自治区
		cities.add(new City(12601, "拉萨市", 126));
		cities.add(new City(12602, "昌都地区", 126));
		cities.add(new City(12603, "山南地区", 126));
		cities.add(new City(12604, "日喀则地区", 126));
		cities.add(new City(12605, "那曲地区", 126));
		cities.add(new City(12606, "阿里地区", 126));
		cities.add(new City(12607, "林芝地区", 126));
		citiesByProvince.put(126, cities);
		
		
		cities = new ArrayList();  //陕西省
		cities.add(new City(12701, "西安市", 127));
		cities.add(new City(12702, "铜川市", 127));
		cities.add(new City(12703, "宝鸡市", 127));
		cities.add(new City(12704, "咸阳市", 127));
		cities.add(new City(12705, "渭南市", 127));
		cities.add(new City(12706, "延安市", 127));
		cities.add(new City(12707, "汉中市", 127));
		cities.add(new City(12708, "榆林市", 127));
		cities.add(new City(12709, "安康市", 127));
		cities.add(new City(12710, "商洛市", 127));
		citiesByProvince.put(127, cities);
		
				
		cities = new ArrayList();  //甘肃省
		cities.add(new City(12801, "兰州市", 128));
		cities.add(new City(12802, "嘉峪关市", 128));
		cities.add(new City(12803, "金昌市", 128));
		cities.add(new City(12804, "白银市", 128));
		cities.add(new City(12805, "天水市", 128));
		cities.add(new City(12806, "武威市", 128));
		cities.add(new City(12807, "张掖市", 128));
		cities.add(new City(12808, "平凉市", 128));
		cities.add(new City(12809, "酒泉市", 128));
		cities.add(new City(12810, "庆阳市", 128));
		cities.add(new City(12811, "定西市", 128));
		cities.add(new City(12812, "陇南市", 128));
		cities.add(new City(12813, "临夏回族自治州", 128));
		cities.add(new City(12814, "甘南藏族自治州", 128));
		citiesByProvince.put(128, cities);
		
		cities = new ArrayList();  //青海省
		cities.add(new City(12901, "西宁市", 129));
		cities.add(new City(12902, "海东地区", 129));
		cities.add(new City(12903, "海北藏族自治州", 129));
		cities.add(new City(12904, "黄南藏族自治州", 129));
		cities.add(new City(12905, "海南藏族自治州", 129));
		cities.add(new City(12906, "果洛藏族自治州", 129));
		cities.add(new City(12907, "玉树藏族自治州", 129));
		cities.add(new City(12908, "海西蒙古族藏族自治州", 129));
		citiesByProvince.put(129, cities);
		
		cities = new ArrayList();  //宁夏回族自治区
		cities.add(new City(13001, "银川市", 130));
		cities.add(new City(13002, "石嘴山市", 130));
		cities.add(new City(13003, "吴忠市", 130));
		cities.add(new City(13004, "固原市", 130));
		cities.add(new City(13005, "中卫市", 130));
		citiesByProvince.put(130, cities);
		
		
		cities = new ArrayList();  //新疆维吾尔自治区
		cities.add(new City(13101, "乌鲁木齐市", 131));
		cities.add(new City(13102, "克拉玛依市", 131));
		cities.add(new City(13103, "吐鲁番地区", 131));
		cities.add(new City(13104, "哈密地区", 131));
		cities.add(new City(13105, "昌吉回族自治州", 131));
		cities.add(new City(13106, "博尔塔拉蒙古自治州", 131));
		cities.add(new City(13107, "巴音郭楞蒙古自治州", 131));
		cities.add(new City(13108, "阿克苏地区", 131));
		cities.add(new City(13109, "克孜勒苏柯尔克孜自治州", 131));
		cities.add(new City(13110, "喀什地区", 131));
		cities.add(new City(13111, "和田地区", 131));
		cities.add(new City(13112, "伊犁哈萨克自治州", 131));
		cities.add(new City(13113, "塔城地区", 131));
		cities.add(new City(13114, "阿勒泰地区", 131));
		cities.add(new City(13115, "省直辖", 131));
		citiesByProvince.put(131, cities);
		
		
		// Single-entry lists for 132 and 133 use codes 13200 and 13300. Every key from 101 to 134
		// ends up with a non-empty list, so getCities returns at least one city for each province
		// code that initProvinces registers.
		cities = new ArrayList();  //香港
		cities.add(new City(13200, "香港", 132));
		citiesByProvince.put(132, cities);
		
		
		cities = new ArrayList();  //澳门
		cities.add(new City(13300, "澳门", 133));
		citiesByProvince.put(133, cities);
		
		
		// Last block; after it the map holds 34 keys, matching the 34 province entries added by
		// initProvinces.
		cities = new ArrayList();  //台湾省
		cities.add(new City(13401, "台北市", 134));
		cities.add(new City(13402, "高雄市", 134));
		cities.add(new City(13403, "基隆市", 134));
		cities.add(new City(13404, "台中市", 134));
		cities.add(new City(13405, "台南市", 134));
		cities.add(new City(13406, "新竹市", 134));
		cities.add(new City(13407, "嘉义市", 134));
		cities.add(new City(13408, "省直辖", 134));
		citiesByProvince.put(134, cities);
		
	}
	
	/**
	 * Appends one CodeLabel per province code in ascending order from 101 to 134. These codes
	 * match the map keys used in initCities, so a code taken from getProvinces can be passed
	 * straight to getCities or getCityName.
	 */
	private void initProvinces() {
		provinces.add(new CodeLabel(101, "北京市"));
		provinces.add(new CodeLabel(102, "天津市"));
		provinces.add(new CodeLabel(103, "河北省"));
		provinces.add(new CodeLabel(104, "山西省"));
		provinces.add(new CodeLabel(105, "内蒙古自治区"));  
		provinces.add(new CodeLabel(106, "辽宁省"));
		provinces.add(new CodeLabel(107, "吉林省"));
		provinces.add(new CodeLabel(108, "黑龙江省"));
		provinces.add(new CodeLabel(109, "上海市"));
		provinces.add(new CodeLabel(110, "江苏省"));
		provinces.add(new CodeLabel(111, "浙江省"));
		provinces.add(new CodeLabel(112, "安徽省"));
		provinces.add(new CodeLabel(113, "福建省"));
		provinces.add(new CodeLabel(114, "江西省"));
		provinces.add(new CodeLabel(115, "山东省"));
		provinces.add(new CodeLabel(116, "河南省"));
		provinces.add(new CodeLabel(117, "湖北省"));
		provinces.add(new CodeLabel(118, "湖南省"));
		provinces.add(new CodeLabel(119, "广东省"));
		provinces.add(new CodeLabel(120, "广西壮族自治区"));
		provinces.add(new CodeLabel(121, "海南省"));
		provinces.add(new CodeLabel(122, "重庆市"));
		provinces.add(new CodeLabel(123, "四川省"));   
		provinces.add(new CodeLabel(124, "贵州省"));
		provinces.add(new CodeLabel(125, "云南省"));
		provinces.add(new CodeLabel(126, "西藏自治区"));
		provinces.add(new CodeLabel(127, "陕西省"));
		provinces.add(new CodeLabel(128, "甘肃省"));
		provinces.add(new CodeLabel(129, "青海省"));
		provinces.add(new CodeLabel(130, "宁夏回族自治区"));
		provinces.add(new CodeLabel(131, "新疆维吾尔自治区"));
		provinces.add(new CodeLabel(132, "香港特别行政区"));
		provinces.add(new CodeLabel(133, "澳门特别行政区"));
		provinces.add(new CodeLabel(134, "台湾省"));
	}
	
	/**
	 * Returns the label for a province code by scanning the list in order, or null when the list
	 * is empty or no entry has that code. For example, 103 matches the third entry, while 100 or
	 * 135 scans all 34 entries and returns null.
	 */
	public String getProvinceName(int pCode) {
		// Locks on the list object itself, so this scan cannot interleave with getProvinces
		// copying the same list.
		synchronized(provinces) {
			if(provinces == null || provinces.size() <= 0)
				return null;
			Iterator it = provinces.iterator();
			while(it.hasNext()) {
				// The cast is needed because the list is raw; any element that is not a CodeLabel
				// would throw ClassCastException here.
				CodeLabel temp = (CodeLabel)it.next();
				// Returns on the first match, so only the earliest entry counts if a code ever
				// appeared twice.
				if(pCode == temp.getCode())
					return temp.getLabel();
			}
		}
		return null;
	}
	
	/**
	 * Looks up a city name by province code and city code together: the province code selects the
	 * list, and only that list is scanned. getCityName(103, 10305) returns the fifth entry's name,
	 * while getCityName(104, 10305) returns null because 10305 is stored only under 103.
	 */
	public String getCityName(int pCode, int cCode) {
		synchronized(citiesByProvince) {
			if(citiesByProvince == null || citiesByProvince.size() <= 0)
				return null;
			// pCode is autoboxed to Integer for the map lookup; an unknown province code gives
			// null here, and the method then returns null.
			List cities = (List) citiesByProvince.get(pCode);
			if(cities == null || cities.size() <= 0)
				return null;
			Iterator it = cities.iterator();
			while(it.hasNext()) {
				City c = (City)it.next();
				// Compares only against the City code; the province code stored inside each City
				// is not checked, and the map key alone decides which list is searched.
				if(cCode == c.getCode())
					return c.getName();
			}
		}
		// Reached when the province's list exists but holds no city with cCode.
		return null;
	}
	
	/**
	 * Returns a new ArrayList holding the same CodeLabel references in stored order, so callers
	 * may add to or remove from the result without changing the directory. It returns null, not an
	 * empty list, before init() has run.
	 */
	public List getProvinces() {
		List p = new ArrayList();
		synchronized(provinces) {
			if(provinces == null || provinces.size() <= 0)
				return null;
			// Copies inside the lock so the result reflects a single state of the list rather than
			// one changing mid-copy.
			p.addAll(provinces);
		}
		return p;
	}
	
	/**
	 * Returns a copy of the city list for a province code. The result is null only while the map
	 * is empty; after init(), an unknown code such as 135 yields an empty list rather than null,
	 * so callers must handle both cases.
	 */
	public List getCities(int pCode) {
		List c = new ArrayList();
		synchronized(citiesByProvince) {
			if(citiesByProvince == null || citiesByProvince.size() <= 0)
				return null;
			List cl = (List) citiesByProvince.get(pCode);
			// A missing key leaves c empty instead of returning null, unlike the empty-map check
			// above.
			if(cl != null)
				c.addAll(cl);
		}
		return c;
	}

	/**
	 * Must be called before any lookup returns data. Provinces are loaded before cities, but
	 * neither step reads the other's collection, so the order does not affect the result.
	 */
	public void init() {
		initProvinces();
		initCities();
	}


}
