/*
 * Keeps the app's option tables, turning a list of dictionary items into name-to-code maps and
 * answering lookups in both directions. setEntries stores the list and runs buildData, which scans
 * it once per type code through fillMap and also writes fixed tables, all into one static
 * OptionDataStore shared by every instance. The option getters hand out a copy of one table each,
 * while lookupKey maps a numeric field type to a table and returns the name for a code. The
 * singleton also carries a doctor profile, selected items, a value map and a cache, and attaches a
 * ListenerCallback to DataCenter when register is called.
 */
package com.rd.kangdoctor;

import android.content.Context;
import android.os.Handler;

import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.datacenter.DataCenterCallback;
import com.rd.kangdoctor.model.DictItem;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.model.OptionDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 健康信息常量
 */
public class HealthOptionManager {
	/**
	 * Static, so every HealthOptionManager shares it and each buildData call replaces its tables;
	 * the option getters and lookupKey all lock on this same object.
	 */
	private static OptionDataStore dataStore = new OptionDataStore();
	
	private static HealthOptionManager instance = null;
	
	/**
	 * Four title colour resources; selectedColors below lists its entries in the same colour
	 * order, so one index picks a matching pair from both arrays.
	 */
	public static int [] titleColors={R.color.title_green,R.color.title_yellow,R.color.title_blue,R.color.title_skyblue};
	
	public static int [] selectedColors={R.color.green_sel,R.color.yellow_sel,R.color.blue_sel,R.color.skyblue_sel};
	private boolean loaded=false;
	
	/**
	 * Created once with the manager and returned by getDoctorProfile as this same object, so edits
	 * made by one caller are seen by every other caller.
	 */
	private DoctorProfile doctorProfile=new DoctorProfile();
	
	/**
	 * Replaced wholesale by setSelectedItems and returned as-is by getSelectedItems; the manager
	 * keeps no copy of its own.
	 */
	private List selectedItems=new ArrayList();
	
	//字典表
	private List entries =new ArrayList();
	//保存存取的数据
	private Map valueMap=new HashMap();
	
	
	/**
	 * Returned as the live map by getCache, so all callers share and mutate one instance.
	 */
	Map  cache=new HashMap();
	
	
	
	
	/**
	 * Built with a reference back to this manager; it receives DataCenter results only after
	 * register attaches it.
	 */
	private DataCenterCallback listener = new ListenerCallback(this);
	/**
	 * Android's no-argument Handler constructor binds to the current thread's Looper and throws
	 * when that thread has none, so the first getInstance call must run on a thread with a Looper.
	 */
	private Handler handler=new CacheMessageHandler(this);

	//按字典类型码加载各选项表
	private OptionDataStore buildData(){
		// Each call makes new maps and swaps them into the store, so a table reflects only the
		// entries present at that moment; a type code with no matching items gets an empty map,
		// which the option getters report as null.
		Map map=new HashMap();
		// Two fixed keys mapped to codes 1 and 2; this table is not read from entries.
		map.put("2130837720", "1");
		map.put("2130837721", "2");
		dataStore.setDrawableOptions(map);
		
		Map dict1006=new HashMap();
		// Example: items of type 1006 named A with code 1 and B with code 2 produce {A=1, B=2}.
		fillMap(dict1006,"1006");
		dataStore.setDict1006(dict1006);
		
		Map dict1014=new HashMap();
		fillMap(dict1014,"1014");
		dataStore.setDict1014(dict1014);
		
		Map dict1010=new HashMap();
		fillMap(dict1010,"1010");
		dataStore.setDict1010(dict1010);
		
		Map dict1008=new HashMap();
		fillMap(dict1008,"1008");
		dataStore.setDict1008(dict1008);
		
		Map dict1012=new HashMap();
		fillMap(dict1012,"1012");
		dataStore.setDict1012(dict1012);
		
		Map dict1024=new HashMap();
		fillMap(dict1024,"1024");
		dataStore.setDict1024(dict1024);
		
		Map dict1030=new HashMap();
		fillMap(dict1030,"1030");
		dataStore.setDict1030(dict1030);
		
		Map dict1034=new HashMap();
		fillMap(dict1034,"1034");
		dataStore.setDict1034(dict1034);
		
		Map dict1035=new HashMap();
		fillMap(dict1035,"1035");
		dataStore.setDict1035(dict1035);
		
		Map dict1036=new HashMap();
		fillMap(dict1036,"1036");
		dataStore.setDict1036(dict1036);
		
		Map dict1037=new HashMap();
		fillMap(dict1037,"1037");
		dataStore.setDict1037(dict1037);
		
		Map dict1038=new HashMap();
		fillMap(dict1038,"1038");
		dataStore.setDict1038(dict1038);
		
		Map dict1039=new HashMap();
		fillMap(dict1039,"1039");
		dataStore.setDict1039(dict1039);
		
		Map dict1040=new HashMap();
		fillMap(dict1040,"1040");
		dataStore.setDict1040(dict1040);
		
		Map dict1041=new HashMap();
		fillMap(dict1041,"1041");
		dataStore.setDict1041(dict1041);
		
		Map dict1042=new HashMap();
		fillMap(dict1042,"1042");
		dataStore.setDict1042(dict1042);
		
		Map dict1043=new HashMap();
		fillMap(dict1043,"1043");
		dataStore.setDict1043(dict1043);
		
		Map dict1044=new HashMap();
		fillMap(dict1044,"1044");
		dataStore.setDict1044(dict1044);
		
		Map dict1045=new HashMap();
		fillMap(dict1045,"1045");
		dataStore.setDict1045(dict1045);
		
		Map dict1101=new HashMap();
		fillMap(dict1101,"1101");
		dataStore.setDict1101(dict1101);
		
		Map dict1102=new HashMap();
		fillMap(dict1102,"1102");
		dataStore.setDict1102(dict1102);
		
		Map dict1103=new HashMap();
		fillMap(dict1103,"1103");
		dataStore.setDict1103(dict1103);
		
		Map dict1104=new HashMap();
		fillMap(dict1104,"1104");
		dataStore.setDict1104(dict1104);
		
		Map dict1105=new HashMap();
		fillMap(dict1105,"1105");
		dataStore.setDict1105(dict1105);
		
		Map dict1106=new HashMap();
		fillMap(dict1106,"1106");
		dataStore.setDict1106(dict1106);
		
		Map dict1107=new HashMap();
		fillMap(dict1107,"1107");
		dataStore.setDict1107(dict1107);
		
		Map dict1108=new HashMap();
		fillMap(dict1108,"1108");
		dataStore.setDict1108(dict1108);
		
		Map dict1109=new HashMap();
		fillMap(dict1109,"1109");
		dataStore.setDict1109(dict1109);
		
		Map dict1110=new HashMap();
		fillMap(dict1110,"1110");
		dataStore.setDict1110(dict1110);
		
		Map dict1111=new HashMap();
		fillMap(dict1111,"1111");
		dataStore.setDict1111(dict1111);
		
		Map dict1112=new HashMap();
		fillMap(dict1112,"1112");
		dataStore.setDict1112(dict1112);
		
		Map dict1113=new HashMap();
		fillMap(dict1113,"1113");
		dataStore.setDict1113(dict1113);
		
		Map dict1114=new HashMap();
		fillMap(dict1114,"1114");
		dataStore.setDict1114(dict1114);
		
		Map dict1115=new HashMap();
		fillMap(dict1115,"1115");
		dataStore.setDict1115(dict1115);
		
		Map dict1116=new HashMap();
		fillMap(dict1116,"1116");
		dataStore.setDict1116(dict1116);
		
		Map dict1117=new HashMap();
		fillMap(dict1117,"1117");
		dataStore.setDict1117(dict1117);
		
		Map dict1118=new HashMap();
		fillMap(dict1118,"1118");
		dataStore.setDict1118(dict1118);
		
		Map dict1119=new HashMap();
		fillMap(dict1119,"1119");
		dataStore.setDict1119(dict1119);
		
		Map dict1120=new HashMap();
		fillMap(dict1120,"1120");
		dataStore.setDict1120(dict1120);
		
		Map dict1121=new HashMap();
		fillMap(dict1121,"1121");
		dataStore.setDict1121(dict1121);
		
		Map dict1122=new HashMap();
		fillMap(dict1122,"1122");
		dataStore.setDict1122(dict1122);
		
		Map dict1123=new HashMap();
		fillMap(dict1123,"1123");
		dataStore.setDict1123(dict1123);
		
		Map dict1124=new HashMap();
		fillMap(dict1124,"1124");
		dataStore.setDict1124(dict1124);
		
		Map dict1125=new HashMap();
		fillMap(dict1125,"1125");
		dataStore.setDict1125(dict1125);
		
		Map dict1126=new HashMap();
		fillMap(dict1126,"1126");
		dataStore.setDict1126(dict1126);
		
		Map dict1127=new HashMap();
		fillMap(dict1127,"1127");
		dataStore.setDict1127(dict1127);
		
		Map dict1128=new HashMap();
		fillMap(dict1128,"1128");
		dataStore.setDict1128(dict1128);
		
		Map dict1129=new HashMap();
		fillMap(dict1129,"1129");
		dataStore.setDict1129(dict1129);
		
		Map dict1130=new HashMap();
		fillMap(dict1130,"1130");
		dataStore.setDict1130(dict1130);
		
		Map dict1018=new HashMap();
		fillMap(dict1018,"1018");
		dataStore.setDict1018(dict1018);
		
		Map dict1017=new HashMap();
		fillMap(dict1017,"1017");
		dataStore.setDict1017(dict1017);
		
		Map dict1005=new HashMap();
		fillMap(dict1005,"1005");
		dataStore.setDict1005(dict1005);
		
		Map dict1067=new HashMap();
		fillMap(dict1067,"1067");
		dataStore.setDict1067(dict1067);
		
		Map dict1068=new HashMap();
		fillMap(dict1068,"1068");
		dataStore.setDict1068(dict1068);
		
		// From here on the tables are fixed in code rather than taken from entries, and each call
		// rebuilds them the same way; note that 不限 maps to code 9, not 2.
		Map completionStates=new HashMap();
		completionStates.put("未完成", "0");
		completionStates.put("已完成", "1");
		completionStates.put("不限", "9");
		dataStore.setCompletionStates(completionStates);
		
		Map palpitationLevels=new HashMap();
		// Each level table holds codes 0 to 3, the higher codes going with the stronger
		// descriptions.
		palpitationLevels.put("", "0");
		palpitationLevels.put("时有阵发性心脏病跳动不安，不适感轻微", "1");
		palpitationLevels.put("经常出现心脏病跳动不安，但不影响工作", "2");
		palpitationLevels.put("终日悸动，难以平静，甚则影响生活，需及时进行治疗", "3");
		dataStore.setPalpitationLevels(palpitationLevels);
		
		Map chestTightnessLevels=new HashMap();
		chestTightnessLevels.put("", "0");
		chestTightnessLevels.put("轻微胸闷", "1");
		chestTightnessLevels.put("胸闷明显，时有叹息样呼吸", "2");
		chestTightnessLevels.put("胸闷如窒，叹息不止", "3");
		dataStore.setChestTightnessLevels(chestTightnessLevels);
		
		Map distensionLevels=new HashMap();
		distensionLevels.put("", "0");
		distensionLevels.put("轻微胀满，时作时止，不影响工作及休息", "1");
		distensionLevels.put("经常出现明显的胀满但可以忍受，一定程度上影响工作及休息", "2");
		distensionLevels.put("胀满难以忍受，持续不止，常需服药缓解", "3");
		dataStore.setDistensionLevels(distensionLevels);
		
		Map painSeverityLevels=new HashMap();
		painSeverityLevels.put("", "0");
		painSeverityLevels.put("有时发生或疼痛轻微，不影响工作及休息", "1");
		painSeverityLevels.put("经常出现或疼痛通明显但可以忍受，影响工作及休息", "2");
		painSeverityLevels.put("持续发生或疼痛难忍，常需服药缓解", "3");
		dataStore.setPainSeverityLevels(painSeverityLevels);
		
		// Eight pain types with codes 0 to 7, one code per name.
		Map painTypes=new HashMap();
		painTypes.put("胀痛", "0");
		painTypes.put("隐痛", "1");
		painTypes.put("灼痛", "2");
		painTypes.put("刺痛", "3");
		painTypes.put("窜痛", "4");
		painTypes.put("冷痛", "5");	
		painTypes.put("固定痛", "6");
		painTypes.put("其他", "7");
		dataStore.setPainTypes(painTypes);
		
		Map painPreferences=new HashMap();
		painPreferences.put("喜温", "0");
		painPreferences.put("喜凉", "1");
		painPreferences.put("喜按", "2");
		painPreferences.put("拒按", "3");
		painPreferences.put("随情绪波动而变化", "4");
		painPreferences.put("入夜甚痛", "5");	
		painPreferences.put("无特殊", "6");
		dataStore.setPainPreferences(painPreferences);
		
		Map breathShortnessLevels=new HashMap();
		breathShortnessLevels.put("", "0");
		breathShortnessLevels.put("一般体力活动后即感觉气短", "1");
		breathShortnessLevels.put("稍动即气短", "2");
		breathShortnessLevels.put("不动亦觉气短", "3");
		dataStore.setBreathShortnessLevels(breathShortnessLevels);
		
		Map moodTriggerLevels=new HashMap();
		moodTriggerLevels.put("", "0");
		moodTriggerLevels.put("有时发生，遇事不遂时出现", "1");
		moodTriggerLevels.put("经常出现，遇事不遂时加重", "2");
		moodTriggerLevels.put("频繁发作，无明显诱因亦反复发作", "3");
		dataStore.setMoodTriggerLevels(moodTriggerLevels);
		
		// This fixed table is the one lookupKey reads for type 22; getDepartmentOptions reads the
		// loaded 1127 table instead.
		Map departments=new HashMap();
		departments.put("信息科", "0");
		departments.put("肝病科", "1");
		departments.put("其他科", "9");
		dataStore.setDepartments(departments);
		
		// Returns the shared static store; reload ignores the returned value.
		return dataStore;
	}
	private void fillMap(Map m,String code){
		// Full linear scan of the list for each type code, so buildData makes about one pass per
		// table; the list must be non-null and every non-null item must carry a non-null type
		// code, or the call throws.
		for (int i = 0; i < entries.size(); i++) {
			DictItem dictItem = (DictItem)entries.get(i);
			if (dictItem != null&&dictItem.getTypeCode().equals(code)) {
				// The name is the key, so a later item with the same name replaces an earlier
				// item's code and the last one in list order wins.
				m.put(dictItem.getName(), dictItem.getCode());
			}
		}
	}
	
	
	
	public static HealthOptionManager getInstance() {
		
		// Lazy creation without locking: the first call builds the instance together with its
		// Handler and listener, and later calls return that same object.
		if(instance==null){
			instance=new HealthOptionManager();
		}
		return instance;
	}
	
	//根据每个信息字段去判断，获取字段对应的值
	public String lookupKey(int type,String value){
		// Reverse lookup: picks a table by field type, then scans it for the first entry whose
		// code equals value and returns its name. Example: type 5 with value "9" walks the
		// completion states and returns 不限. Returns null for a type that has no case (such as 16,
		// 23 or anything above 59), for a missing or empty table, or when no code matches, which
		// includes a null value.
		Map map=null;
		synchronized (dataStore) {
			if(dataStore==null){
				return null;
			}
			switch (type) {
			case 0:
				// Type 0 searches valueMap, which setValueMap can replace; its values must be
				// Strings or the cast in the loop below throws.
				map=valueMap;
				break;
			case 1:
				map=dataStore.getDict1006();
				break;
			case 2:
				map=dataStore.getDict1014();
				break;
			case 3:
				map=dataStore.getDict1010();
				break;
			case 4:
				map=dataStore.getDict1008();
				break;
			case 5:
				map=dataStore.getCompletionStates();
				break;
			case 6:
				map=dataStore.getDrawableOptions();
				break;
			case 7:
				map=dataStore.getPalpitationLevels();
				break;
			case 8:
				map=dataStore.getChestTightnessLevels();
				break;
			case 9:
				map=dataStore.getDistensionLevels();
				break;
			case 10:
				map=dataStore.getPainSeverityLevels();
				break;
			case 11:
				map=dataStore.getPainTypes();
				break;
			case 12:
				map=dataStore.getPainPreferences();
				break;
			case 13:
				map=dataStore.getBreathShortnessLevels();
				break;
			case  14:
				// Type 14 reads table 1124, while the other 1100-range tables start at type 33;
				// keep these pairings in step with the getters when adding types.
				map=dataStore.getDict1124();
				break;
			case  15:
				map=dataStore.getMoodTriggerLevels();
				break;
			case  17:
				map=dataStore.getDict1024();
				break;
			case  18:
				map=dataStore.getDict1042();
				break;
			case  19:
				map=dataStore.getDict1043();
				break;
			case  20:
				map=dataStore.getDict1044();
				break;
			case  21:
				map=dataStore.getDict1045();
				break;
			case  22:
				map=dataStore.getDepartments();
				break;
			case  24:
				map=dataStore.getDict1040();
				break;
			case  25:
				map=dataStore.getDict1030();
				break;
			case  26:
				map=dataStore.getDict1034();
				break;
			case  27:
				map=dataStore.getDict1035();
				break;
			case  28:
				map=dataStore.getDict1036();
				break;
			case  29:
				map=dataStore.getDict1037();
				break;
			case  30:
				map=dataStore.getDict1038();
				break;
			case  31:
				map=dataStore.getDict1039();
				break;
			case  32:
				map=dataStore.getDict1012();
				break;
			case  33:
				map=dataStore.getDict1102();
				break;
			case  34:
				map=dataStore.getDict1103();
				break;
			case  35:
				map=dataStore.getDict1104();
				break;
			case  36:
				map=dataStore.getDict1105();
				break;
			case  37:
				map=dataStore.getDict1106();
				break;
			case  38:
				map=dataStore.getDict1107();
				break;
			case  39:
				map=dataStore.getDict1108();
				break;
			case  40:
				map=dataStore.getDict1109();
				break;
			case  41:
				map=dataStore.getDict1110();
				break;
			case  42:
				map=dataStore.getDict1111();
				break;
			case  43:
				map=dataStore.getDict1112();
				break;
			case  44:
				map=dataStore.getDict1113();
				break;
			case  45:
				map=dataStore.getDict1114();
				break;
			case  46:
				map=dataStore.getDict1115();
				break;
			case  47:
				map=dataStore.getDict1116();
				break;
			case  48:
				map=dataStore.getDict1117();
				break;
			case  49:
				map=dataStore.getDict1118();
				break;
			case  50:
				map=dataStore.getDict1119();
				break;
			case  51:
				map=dataStore.getDict1120();
				break;
			case  52:
				map=dataStore.getDict1121();
				break;
			case  53:
				map=dataStore.getDict1122();
				break;
			case  54:
				map=dataStore.getDict1123();
				break;
			case  55:
				map=dataStore.getDict1125();
				break;
			case  56:
				map=dataStore.getDict1126();
				break;
			case  57:
				map=dataStore.getDict1127();
				break;
			case  58:
				map=dataStore.getDict1128();
				break;
			case  59:
				map=dataStore.getDict1129();
				break;
			}
			
			if (map==null||map.size() <=0) {
				return null;
			}
			// HashMap iteration order is unspecified, so when two names share one code, which of
			// them comes back is not fixed.
			for(Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry)iter.next();
				if (((String)entry.getValue()).equals(value)) {
					return (String)entry.getKey();
				}
			}
			
		}
		return null;
		
	}
	
	public Map getCache() {
		return cache;
	}

	/**
	 * Attaches this manager's single ListenerCallback to the DataCenter singleton.
	 */
	public void register(Context ctx) {
		DataCenter.getInstance().attachListener(listener);
	}
	
	
	
	public void setSelectedItems(List selectedItems) {
		this.selectedItems = selectedItems;
	}

	public void setValueMap(Map valueMap) {
		this.valueMap = valueMap;
	}

	public void setLoaded(boolean b) {
		loaded=b;	
	}
	
	

	public void setEntries(List entries) {
		this.entries = entries;
		// Rebuilding right after the swap keeps every table in step with the new list; a null list
		// makes the rebuild throw inside fillMap.
		reload();
	}

	public void reload(){
		// Rebuilds all tables from the current entries, which is needed after the list has been
		// changed in place.
		buildData();
	}
	
	public  DoctorProfile getDoctorProfile() {
		synchronized (doctorProfile) {
		return doctorProfile;
		}
	}

	/**
	 * Returns the stored list itself, so changes a caller makes alter the manager's state.
	 */
	public  List getSelectedItems() {
		return selectedItems;
	}
	public  Map getValueMap() {
		return valueMap;
	}
	
	/**
	 * Returns a copy of the 1006 table, or null when it is missing or empty, so callers must check
	 * for null rather than for an empty map. The other option getters below follow the same rule
	 * for their own tables.
	 */
	public Map getGenderOptions(){
		// The returned copy keeps its contents when a later reload replaces the store's table, and
		// edits to it leave the store unchanged.
		Map map=new HashMap();
		synchronized (dataStore) {
			if(dataStore!=null&&dataStore.getDict1006()!=null&&dataStore.getDict1006().size()>0){
				map.putAll(dataStore.getDict1006());
			}
			else
				map=null;
		}
		return map;
	}
	
	public Map getNationOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			if(dataStore!=null&&dataStore.getDict1014()!=null&&dataStore.getDict1014().size()>0){
				map.putAll(dataStore.getDict1014());
			}
			else
				map=null;
		}
		return map;
	}
	
	public Map getMaritalStatusOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			if(dataStore!=null&&dataStore.getDict1010()!=null&&dataStore.getDict1010().size()>0){
				map.putAll(dataStore.getDict1010());
			}
			else
				map=null;
		}
		return map;
	} 	
	
	public Map getEducationOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			if(dataStore!=null&&dataStore.getDict1008()!=null&&dataStore.getDict1008().size()>0){
				map.putAll(dataStore.getDict1008());
			}
			else
				map=null;
		}
		return map;
	} 
	
	/**
	 * The job options come from the 1040 table.
	 */
	public Map getJobOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			if(dataStore!=null&&dataStore.getDict1040()!=null&&dataStore.getDict1040().size()>0){
				map.putAll(dataStore.getDict1040());
			}
			else
				map=null;
		}
		return map;
	} 
	
	/**
	 * The receipt status options copy the fixed completion states rather than a loaded dictionary,
	 * so the map is non-null even before any entries are loaded.
	 */
	public Map getReceiptStatusOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			if(dataStore!=null&&dataStore.getCompletionStates()!=null&&dataStore.getCompletionStates().size()>0){
				map.putAll(dataStore.getCompletionStates());
			}
			else
				map=null;
		}
		return map;
	} 
	
	public Map getSecurityQuestionOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			// Same table that lookupKey reads for type 55.
			if(dataStore!=null&&dataStore.getDict1125()!=null&&dataStore.getDict1125().size()>0){
				map.putAll(dataStore.getDict1125());
			}
			else
				map=null;
		}
		return map;
	} 
	
	public Map getDoctorTitleOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			// Same table that lookupKey reads for type 56.
			if(dataStore!=null&&dataStore.getDict1126()!=null&&dataStore.getDict1126().size()>0){
				map.putAll(dataStore.getDict1126());
			}
			else
				map=null;
		}
		return map;
	} 
	public Map getDepartmentOptions(){
		Map map=new HashMap();
		synchronized (dataStore) {
			// Loaded table 1127, which lookupKey reads as type 57; the fixed departments table is
			// reached only through lookupKey type 22.
			if(dataStore!=null&&dataStore.getDict1127()!=null&&dataStore.getDict1127().size()>0){
				map.putAll(dataStore.getDict1127());
			}
			else
				map=null;
		}
		return map;
	} 
	
}
