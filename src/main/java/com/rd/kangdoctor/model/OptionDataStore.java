package com.rd.kangdoctor.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The option tables of HealthOptionManager: each dictionary type as a name -> code map, and
 * the fixed symptom-level, state and icon tables.
 */
public class OptionDataStore implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map dict1005;
	private Map dict1006;
	private Map dict1008;
	private Map dict1010;
	private Map dict1012;
	private Map dict1014;
	private Map dict1017;
	private Map dict1018;
	private Map dict1024;
	private Map dict1030;
	private Map dict1034;
	private Map dict1035;
	private Map dict1036;
	private Map dict1037;
	private Map dict1038;
	private Map dict1039;
	private Map dict1040;
	private Map dict1041;
	private Map dict1042;
	private Map dict1043;
	private Map dict1044;
	private Map dict1045;
	private Map dict1067;
	private Map dict1068;
	private Map dict1101;
	private Map dict1102;
	private Map dict1103;
	private Map dict1104;
	private Map dict1105;
	private Map dict1106;
	private Map dict1107;
	private Map dict1108;
	private Map dict1109;
	private Map dict1110;
	private Map dict1111;
	private Map dict1112;
	private Map dict1113;
	private Map dict1114;
	private Map dict1115;
	private Map dict1116;
	private Map dict1117;
	private Map dict1118;
	private Map dict1119;
	private Map dict1120;
	private Map dict1121;
	private Map dict1122;
	private Map dict1123;
	private Map dict1124;
	private Map dict1125;
	private Map dict1126;
	private Map dict1127;
	private Map dict1128;
	private Map dict1129;
	private Map dict1130;
	private Map breathShortnessLevels;
	private Map chestTightnessLevels;
	private Map completionStates;
	private Map departments;
	private Map distensionLevels;
	private Map drawableOptions;
	private Map moodTriggerLevels;
	private Map painPreferences;
	private Map painSeverityLevels;
	private Map painTypes;
	private Map palpitationLevels;

	public void setDict1005(Map dict1005) {
		this.dict1005 = dict1005;
	}

	public Map getDict1006() {
		return dict1006;
	}

	public void setDict1006(Map dict1006) {
		this.dict1006 = dict1006;
	}

	public Map getDict1008() {
		return dict1008;
	}

	public void setDict1008(Map dict1008) {
		this.dict1008 = dict1008;
	}

	public Map getDict1010() {
		return dict1010;
	}

	public void setDict1010(Map dict1010) {
		this.dict1010 = dict1010;
	}

	public Map getDict1012() {
		return dict1012;
	}

	public void setDict1012(Map dict1012) {
		this.dict1012 = dict1012;
	}

	public Map getDict1014() {
		return dict1014;
	}

	public void setDict1014(Map dict1014) {
		this.dict1014 = dict1014;
	}

	public void setDict1017(Map dict1017) {
		this.dict1017 = dict1017;
	}

	public void setDict1018(Map dict1018) {
		this.dict1018 = dict1018;
	}

	public Map getDict1024() {
		return dict1024;
	}

	public void setDict1024(Map dict1024) {
		this.dict1024 = dict1024;
	}

	public Map getDict1030() {
		return dict1030;
	}

	public void setDict1030(Map dict1030) {
		this.dict1030 = dict1030;
	}

	public Map getDict1034() {
		return dict1034;
	}

	public void setDict1034(Map dict1034) {
		this.dict1034 = dict1034;
	}

	public Map getDict1035() {
		return dict1035;
	}

	public void setDict1035(Map dict1035) {
		this.dict1035 = dict1035;
	}

	public Map getDict1036() {
		return dict1036;
	}

	public void setDict1036(Map dict1036) {
		this.dict1036 = dict1036;
	}

	public Map getDict1037() {
		return dict1037;
	}

	public void setDict1037(Map dict1037) {
		this.dict1037 = dict1037;
	}

	public Map getDict1038() {
		return dict1038;
	}

	public void setDict1038(Map dict1038) {
		this.dict1038 = dict1038;
	}

	public Map getDict1039() {
		return dict1039;
	}

	public void setDict1039(Map dict1039) {
		this.dict1039 = dict1039;
	}

	public Map getDict1040() {
		return dict1040;
	}

	public void setDict1040(Map dict1040) {
		this.dict1040 = dict1040;
	}

	public void setDict1041(Map dict1041) {
		this.dict1041 = dict1041;
	}

	public Map getDict1042() {
		return dict1042;
	}

	public void setDict1042(Map dict1042) {
		this.dict1042 = dict1042;
	}

	public Map getDict1043() {
		return dict1043;
	}

	public void setDict1043(Map dict1043) {
		this.dict1043 = dict1043;
	}

	public Map getDict1044() {
		return dict1044;
	}

	public void setDict1044(Map dict1044) {
		this.dict1044 = dict1044;
	}

	public Map getDict1045() {
		return dict1045;
	}

	public void setDict1045(Map dict1045) {
		this.dict1045 = dict1045;
	}

	public void setDict1067(Map dict1067) {
		this.dict1067 = dict1067;
	}

	public void setDict1068(Map dict1068) {
		this.dict1068 = dict1068;
	}

	public void setDict1101(Map dict1101) {
		this.dict1101 = dict1101;
	}

	public Map getDict1102() {
		return dict1102;
	}

	public void setDict1102(Map dict1102) {
		this.dict1102 = dict1102;
	}

	public Map getDict1103() {
		return dict1103;
	}

	public void setDict1103(Map dict1103) {
		this.dict1103 = dict1103;
	}

	public Map getDict1104() {
		return dict1104;
	}

	public void setDict1104(Map dict1104) {
		this.dict1104 = dict1104;
	}

	public Map getDict1105() {
		return dict1105;
	}

	public void setDict1105(Map dict1105) {
		this.dict1105 = dict1105;
	}

	public Map getDict1106() {
		return dict1106;
	}

	public void setDict1106(Map dict1106) {
		this.dict1106 = dict1106;
	}

	public Map getDict1107() {
		return dict1107;
	}

	public void setDict1107(Map dict1107) {
		this.dict1107 = dict1107;
	}

	public Map getDict1108() {
		return dict1108;
	}

	public void setDict1108(Map dict1108) {
		this.dict1108 = dict1108;
	}

	public Map getDict1109() {
		return dict1109;
	}

	public void setDict1109(Map dict1109) {
		this.dict1109 = dict1109;
	}

	public Map getDict1110() {
		return dict1110;
	}

	public void setDict1110(Map dict1110) {
		this.dict1110 = dict1110;
	}

	public Map getDict1111() {
		return dict1111;
	}

	public void setDict1111(Map dict1111) {
		this.dict1111 = dict1111;
	}

	public Map getDict1112() {
		return dict1112;
	}

	public void setDict1112(Map dict1112) {
		this.dict1112 = dict1112;
	}

	public Map getDict1113() {
		return dict1113;
	}

	public void setDict1113(Map dict1113) {
		this.dict1113 = dict1113;
	}

	public Map getDict1114() {
		return dict1114;
	}

	public void setDict1114(Map dict1114) {
		this.dict1114 = dict1114;
	}

	public Map getDict1115() {
		return dict1115;
	}

	public void setDict1115(Map dict1115) {
		this.dict1115 = dict1115;
	}

	public Map getDict1116() {
		return dict1116;
	}

	public void setDict1116(Map dict1116) {
		this.dict1116 = dict1116;
	}

	public Map getDict1117() {
		return dict1117;
	}

	public void setDict1117(Map dict1117) {
		this.dict1117 = dict1117;
	}

	public Map getDict1118() {
		return dict1118;
	}

	public void setDict1118(Map dict1118) {
		this.dict1118 = dict1118;
	}

	public Map getDict1119() {
		return dict1119;
	}

	public void setDict1119(Map dict1119) {
		this.dict1119 = dict1119;
	}

	public Map getDict1120() {
		return dict1120;
	}

	public void setDict1120(Map dict1120) {
		this.dict1120 = dict1120;
	}

	public Map getDict1121() {
		return dict1121;
	}

	public void setDict1121(Map dict1121) {
		this.dict1121 = dict1121;
	}

	public Map getDict1122() {
		return dict1122;
	}

	public void setDict1122(Map dict1122) {
		this.dict1122 = dict1122;
	}

	public Map getDict1123() {
		return dict1123;
	}

	public void setDict1123(Map dict1123) {
		this.dict1123 = dict1123;
	}

	public Map getDict1124() {
		return dict1124;
	}

	public void setDict1124(Map dict1124) {
		this.dict1124 = dict1124;
	}

	public Map getDict1125() {
		return dict1125;
	}

	public void setDict1125(Map dict1125) {
		this.dict1125 = dict1125;
	}

	public Map getDict1126() {
		return dict1126;
	}

	public void setDict1126(Map dict1126) {
		this.dict1126 = dict1126;
	}

	public Map getDict1127() {
		return dict1127;
	}

	public void setDict1127(Map dict1127) {
		this.dict1127 = dict1127;
	}

	public Map getDict1128() {
		return dict1128;
	}

	public void setDict1128(Map dict1128) {
		this.dict1128 = dict1128;
	}

	public Map getDict1129() {
		return dict1129;
	}

	public void setDict1129(Map dict1129) {
		this.dict1129 = dict1129;
	}

	public void setDict1130(Map dict1130) {
		this.dict1130 = dict1130;
	}

	public Map getBreathShortnessLevels() {
		return breathShortnessLevels;
	}

	public void setBreathShortnessLevels(Map breathShortnessLevels) {
		this.breathShortnessLevels = breathShortnessLevels;
	}

	public Map getChestTightnessLevels() {
		return chestTightnessLevels;
	}

	public void setChestTightnessLevels(Map chestTightnessLevels) {
		this.chestTightnessLevels = chestTightnessLevels;
	}

	public Map getCompletionStates() {
		return completionStates;
	}

	public void setCompletionStates(Map completionStates) {
		this.completionStates = completionStates;
	}

	public Map getDepartments() {
		return departments;
	}

	public void setDepartments(Map departments) {
		this.departments = departments;
	}

	public Map getDistensionLevels() {
		return distensionLevels;
	}

	public void setDistensionLevels(Map distensionLevels) {
		this.distensionLevels = distensionLevels;
	}

	public Map getDrawableOptions() {
		return drawableOptions;
	}

	public void setDrawableOptions(Map drawableOptions) {
		this.drawableOptions = drawableOptions;
	}

	public Map getMoodTriggerLevels() {
		return moodTriggerLevels;
	}

	public void setMoodTriggerLevels(Map moodTriggerLevels) {
		this.moodTriggerLevels = moodTriggerLevels;
	}

	public Map getPainPreferences() {
		return painPreferences;
	}

	public void setPainPreferences(Map painPreferences) {
		this.painPreferences = painPreferences;
	}

	public Map getPainSeverityLevels() {
		return painSeverityLevels;
	}

	public void setPainSeverityLevels(Map painSeverityLevels) {
		this.painSeverityLevels = painSeverityLevels;
	}

	public Map getPainTypes() {
		return painTypes;
	}

	public void setPainTypes(Map painTypes) {
		this.painTypes = painTypes;
	}

	public Map getPalpitationLevels() {
		return palpitationLevels;
	}

	public void setPalpitationLevels(Map palpitationLevels) {
		this.palpitationLevels = palpitationLevels;
	}
}
