package com.rd.kangdoctor.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a follow-up form (parseCallDetails): a description (type 0) or a question whose
 * answer is the value. json keeps the item's server JSON, with "elevalue" kept in step with the value
 * by the screens; toJson() gives the item as the server takes it back.
 */
public class CallDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	// the item as the server sent it
	private String json;
	// sickcalldetId.seqid
	private int seqId;
	// sickcalldetId.subid
	private int subId;
	private String caId;
	// text of the description or question
	private String caDesc;
	// 0 = description, otherwise a question bound to element eid
	private int bindType;
	// element id
	private String eid;
	// the answer (elevalue)
	private String value;
	private int score;
	// 1 = an answer is required
	private int camust;
	// base URL of uploaded pictures
	private String serverPath;
	private CardItemConfig config;
	private boolean hasValue;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}

	public int getId() {
		return subId;
	}

	public void setCaId(String caId) {
		this.caId = caId;
	}

	public void setCaDesc(String caDesc) {
		this.caDesc = caDesc;
	}

	public String getDisplayText() {
		return caDesc;
	}

	public void setBindType(int bindType) {
		this.bindType = bindType;
	}

	public int getType() {
		return bindType;
	}

	public int getElementId() {
		return bindType;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setEleValue(String value) {
		this.value = value;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setCamust(int camust) {
		this.camust = camust;
	}

	public int getRequiredFlag() {
		return camust;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getImageUrl() {
		return serverPath;
	}

	public CardItemConfig getConfig() {
		return config;
	}

	public void setConfig(CardItemConfig config) {
		this.config = config;
	}

	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}

	public boolean isAnswered() {
		return hasValue;
	}

	/**
	 * The item as JSON text with the keys parseCallDetails reads: the stored JSON when it parses
	 * (so keys the app does not use go back unchanged), overlaid with the current fields and the
	 * current answer as "elevalue".
	 */
	public String toJson() {
		JSONObject object;
		try {
			object = (json == null) ? new JSONObject() : new JSONObject(json);
		} catch (JSONException e) {
			object = new JSONObject();
		}
		try {
			JSONObject id = object.optJSONObject("sickcalldetId");
			if (id == null) {
				id = new JSONObject();
			}
			id.put("seqid", seqId);
			id.put("subid", subId);
			object.put("sickcalldetId", id);
			object.put("caid", caId == null ? "" : caId);
			object.put("cadesc", caDesc == null ? "" : caDesc);
			object.put("bindtype", bindType);
			object.put("eid", eid == null ? "" : eid);
			object.put("elevalue", value == null ? "" : value);
			object.put("score", score);
			object.put("camust", camust);
		} catch (JSONException e) {
			// put throws only for a null key or a non-finite number, which cannot occur here
			throw new IllegalStateException(e);
		}
		return object.toString();
	}
}
