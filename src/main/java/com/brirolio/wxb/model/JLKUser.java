/*
 * Models one response shaped for Gson: a boolean status, a list of user records under "data" and
 * the raw "sql" text, each tied to its JSON key through @SerializedName. Gson writes the private
 * fields directly by reflection, so the setters serve only code that builds or edits these objects
 * itself. The nested User class is a flat record with one field per JSON key, and all but UID and
 * INCOME are kept as text. Keys missing from the JSON leave defaults: false for status, null for
 * data, sql and each String field, 0 for INCOME and 0.0 for UID.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * getData returns null when the JSON has no "data" key, so loops over it need a null check first;
 * a present but empty array yields an empty list instead.
 */
public class JLKUser {
	
	/**
	 * A primitive, so a missing key or a JSON null leaves it false; Gson also reads a JSON string
	 * here, turning "true" into true and any other text into false.
	 */
	@SerializedName("status")
	private boolean status;
	/**
	 * Gson fills this declared List with an ArrayList of User objects, one per element of the JSON
	 * array, in array order.
	 */
	@SerializedName("data")
	private List<User> data;
	/**
	 * Read only by toString in this class, so its text shows up in logged output but is not handed
	 * to other code.
	 */
	@SerializedName("sql")
	private String sql;
	
	public boolean isStatus(){
		return status;
	}
	
	public void setStatus(boolean status){
		this.status = status;
	}
	
	public List<User> getData(){
		return data;
	}
	
	/**
	 * Stores the given list reference itself, so later changes made to that list are seen through
	 * getData.
	 */
	public void setData(List<User> data){
		this.data = data;
	}
	
	/**
	 * The list prints through List.toString, which calls User.toString on each entry, so one user
	 * logs as data=[User{UID=7.0, REALNAME='...', PHOTOS='...'}] and a null list logs as
	 * data=null.
	 */
	@Override
	public String toString() {
		return "JLKUser{" +
				"status=" + status +
				", sql='" + sql + '\'' +
				", data=" + data +
				'}';
	}

	/**
	 * Field names follow the JSON keys in upper case; where a key has underscores, such as
	 * LIVING_PLACE, the Java field drops them, so the annotation, not the field name, decides
	 * which key is read. Renaming a field leaves parsing unchanged as long as its annotation keeps
	 * the key.
	 */
	public static class User {
		
		/**
		 * Held as a double, so a whole JSON id such as 7 is stored and printed as 7.0, and a
		 * fractional id is accepted without error; whole ids stay exact only up to 2^53.
		 */
		@SerializedName("UID")
		private double UID;
		/**
		 * Like the other String fields, this takes JSON text as is; Gson also accepts a JSON
		 * number here and stores its text form, so 1 becomes "1".
		 */
		@SerializedName("IVFTYPE")
		private String IVFTYPE;
		@SerializedName("IVFCODE")
		private String IVFCODE;
		@SerializedName("NICKNAME")
		private String NICKNAME;
		@SerializedName("REALNAME")
		private String REALNAME;
		@SerializedName("IDENTIFICATION")
		private String IDENTIFICATION;
		@SerializedName("SEX")
		private String SEX;
		@SerializedName("NATION")
		private String NATION;
		/**
		 * No date parsing happens here; the text is kept exactly as received, so comparing or
		 * sorting by it needs a parse first.
		 */
		@SerializedName("BDAY")
		private String BDAY;
		@SerializedName("XINGZUO")
		private String XINGZUO;
		
		/**
		 * Kept as text, not numbers, so any arithmetic on it must parse first and cope with null
		 * or non-numeric values.
		 */
		@SerializedName("HEIGHT")
		private String HEIGHT;
		@SerializedName("WEIGHT")
		private String WEIGHT;
		@SerializedName("BLOODTYPE")
		private String BLOODTYPE;
		@SerializedName("PROVINCE")
		private String PROVINCE;
		@SerializedName("CITY")
		private String CITY;
		@SerializedName("AREA")
		private String AREA;
		/**
		 * JSON key LIVING_PLACE lands in LIVINGPLACE; the underscore exists only in the
		 * annotation.
		 */
		@SerializedName("LIVING_PLACE")
		private String LIVINGPLACE;
		
		@SerializedName("EDUCATION")
		private String EDUCATION;
		@SerializedName("OCCUPATION")
		private String OCCUPATION;
		@SerializedName("MARRIED")
		private String MARRIED;
		/**
		 * An int, so a JSON value with a fraction such as 1500.5, or one above 2147483647, makes
		 * Gson throw and the whole parse fail; a quoted "1500" is still read as 1500.
		 */
		@SerializedName("INCOME")
		private int INCOME;
		@SerializedName("EYELID")
		private String EYELID;
		/**
		 * Key EYE_COLOR maps to EYECOLOR, without the underscore.
		 */
		@SerializedName("EYE_COLOR")
		private String EYECOLOR;
		
		/**
		 * Key SKIN_COLOUR maps to SKINCOLOUR; the spelling must match the JSON key exactly.
		 */
		@SerializedName("SKIN_COLOUR")
		private String SKINCOLOUR;
		@SerializedName("HAIR")
		private String HAIR;
		@SerializedName("MYOPIA")
		private String MYOPIA;
		@SerializedName("TOOTH")
		private String TOOTH;
		@SerializedName("HEPATITIS")
		private String HEPATITIS;
		@SerializedName("PLASTIC")
		private String PLASTIC;
		@SerializedName("FERTILITY")
		private String FERTILITY;
		@SerializedName("SISTER")
		private String SISTER;
		@SerializedName("BROTHER")
		private String BROTHER;
		@SerializedName("EGG")
		private String EGG;
		@SerializedName("MEDICAL")
		private String MEDICAL;
		@SerializedName("ATTACHMENT")
		private String ATTACHMENT;
		
		@SerializedName("SHENGXIAO")
		private String SHENGXIAO;
		@SerializedName("XINYANG")
		private String XINYANG;
		@SerializedName("SMOKING")
		private String SMOKING;
		@SerializedName("DRINK")
		private String DRINK;
		
		@SerializedName("SCHOOLTYPE")
		private String SCHOOLTYPE;
		@SerializedName("SCHOOL")
		private String SCHOOL;
		@SerializedName("MAJOR")
		private String MAJOR;
		@SerializedName("ENTRANCETIME")
		private String ENTRANCETIME;
		@SerializedName("GRADUATIONTIME")
		private String GRADUATIONTIME;
		
		@SerializedName("JOBTYPE")
		private String JOBTYPE;
		@SerializedName("INDUCTIONTIME")
		private String INDUCTIONTIME;
		@SerializedName("DEPARTURETIME")
		private String DEPARTURETIME;
		@SerializedName("UNITNAME")
		private String UNITNAME;
		@SerializedName("DEPARTMENT")
		private String DEPARTMENT;
		@SerializedName("POSITION")
		private String POSITION;
		@SerializedName("JOBADDRESS")
		private String JOBADDRESS;
		@SerializedName("INTERESTS")
		private String INTERESTS;
		/**
		 * Key PERSONAL_DETAIL maps to PERSONALDETAIL.
		 */
		@SerializedName("PERSONAL_DETAIL")
		private String PERSONALDETAIL;
		/**
		 * Key PERSONAL_REQUIREMENTS maps to PERSONALREQUIREMENTS.
		 */
		@SerializedName("PERSONAL_REQUIREMENTS")
		private String PERSONALREQUIREMENTS;
		
		@SerializedName("BBSID")
		private String BBSID;
		@SerializedName("EMAIL")
		private String EMAIL;
		@SerializedName("QQ")
		private String QQ;
		@SerializedName("WECHAT")
		private String WECHAT;
		@SerializedName("ALIPAY")
		private String ALIPAY;
		@SerializedName("PHONE")
		private String PHONE;
		@SerializedName("MOBILE")
		private String MOBILE;
		@SerializedName("WEIBO")
		private String WEIBO;
		/**
		 * Key USER_WEB maps to USERWEB.
		 */
		@SerializedName("USER_WEB")
		private String USERWEB;
		@SerializedName("ZIP")
		private String ZIP;
		/**
		 * Key POSTAL_ADDRESS maps to POSTALADDRESS.
		 */
		@SerializedName("POSTAL_ADDRESS")
		private String POSTALADDRESS;
		
		/**
		 * Key ACCESS_AUTHORITY maps to ACCESSAUTHORITY; the value stays plain text and nothing
		 * here checks it.
		 */
		@SerializedName("ACCESS_AUTHORITY")
		private String ACCESSAUTHORITY;
		@SerializedName("COMPENSATION")
		private String COMPENSATION;
		@SerializedName("BANK")
		private String BANK;
		@SerializedName("CARD")
		private String CARD;
		/**
		 * Kept as received text, like the other time fields, with no parsing or time zone
		 * handling.
		 */
		@SerializedName("LASTVISIT")
		private String LASTVISIT;
		@SerializedName("PHOTOS")
		private String PHOTOS;
		
		/**
		 * Keys REGISTER_ADDRESS and REGISTER_TIME map to names without underscores.
		 */
		@SerializedName("REGISTER_ADDRESS")
		private String REGISTERADDRESS;
		@SerializedName("REGISTER_TIME")
		private String REGISTERTIME;
		@SerializedName("CERTIFICATION")
		private String CERTIFICATION;
		
		/**
		 * Returns a double, so a string form of the id reads 7.0 rather than 7; compare ids
		 * numerically.
		 */
		public double getUID() {
			return UID;
		}
		
		/**
		 * The int argument widens to double on assignment, so setUID(7) makes getUID() return 7.0,
		 * and ids beyond int range cannot be passed in.
		 */
		public void setUID(int UID) {
			this.UID = UID;
		}
		
		public String getIVFTYPE() {
			return IVFTYPE;
		}
		
		public void setIVFTYPE(String IVFTYPE) {
			this.IVFTYPE = IVFTYPE;
		}
		
		public String getIVFCODE() {
			return IVFCODE;
		}
		
		public void setIVFCODE(String IVFCODE) {
			this.IVFCODE = IVFCODE;
		}
		
		public String getNICKNAME() {
			return NICKNAME;
		}
		
		public void setNICKNAME(String NICKNAME) {
			this.NICKNAME = NICKNAME;
		}
		
		public String getREALNAME() {
			return REALNAME;
		}
		
		public void setREALNAME(String REALNAME) {
			this.REALNAME = REALNAME;
		}
		
		public String getIDENTIFICATION() {
			return IDENTIFICATION;
		}
		
		public void setIDENTIFICATION(String IDENTIFICATION) {
			this.IDENTIFICATION = IDENTIFICATION;
		}
		
		public String getSEX() {
			return SEX;
		}
		
		public void setSEX(String SEX) {
			this.SEX = SEX;
		}
		
		public String getNATION() {
			return NATION;
		}
		
		public void setNATION(String NATION) {
			this.NATION = NATION;
		}
		
		public String getBDAY() {
			return BDAY;
		}
		
		public void setBDAY(String BDAY) {
			this.BDAY = BDAY;
		}
		
		public String getXINGZUO() {
			return XINGZUO;
		}
		
		public void setXINGZUO(String XINGZUO) {
			this.XINGZUO = XINGZUO;
		}
		
		public String getHEIGHT() {
			return HEIGHT;
		}
		
		public void setHEIGHT(String HEIGHT) {
			this.HEIGHT = HEIGHT;
		}
		
		public String getWEIGHT() {
			return WEIGHT;
		}
		
		public void setWEIGHT(String WEIGHT) {
			this.WEIGHT = WEIGHT;
		}
		
		public String getBLOODTYPE() {
			return BLOODTYPE;
		}
		
		public void setBLOODTYPE(String BLOODTYPE) {
			this.BLOODTYPE = BLOODTYPE;
		}
		
		public String getPROVINCE() {
			return PROVINCE;
		}
		
		public void setPROVINCE(String PROVINCE) {
			this.PROVINCE = PROVINCE;
		}
		
		public String getCITY() {
			return CITY;
		}
		
		public void setCITY(String CITY) {
			this.CITY = CITY;
		}
		
		public String getAREA() {
			return AREA;
		}
		
		public void setAREA(String AREA) {
			this.AREA = AREA;
		}
		
		/**
		 * Returns what Gson read from the LIVING_PLACE key.
		 */
		public String getLIVINGPLACE() {
			return LIVINGPLACE;
		}
		
		public void setLIVINGPLACE(String LIVINGPLACE) {
			this.LIVINGPLACE = LIVINGPLACE;
		}
		
		public String getEDUCATION() {
			return EDUCATION;
		}
		
		public void setEDUCATION(String EDUCATION) {
			this.EDUCATION = EDUCATION;
		}
		
		public String getOCCUPATION() {
			return OCCUPATION;
		}
		
		public void setOCCUPATION(String OCCUPATION) {
			this.OCCUPATION = OCCUPATION;
		}
		
		public String getMARRIED() {
			return MARRIED;
		}
		
		public void setMARRIED(String MARRIED) {
			this.MARRIED = MARRIED;
		}
		
		/**
		 * Returns 0 both when the key was absent and when the JSON held 0, so the two cases cannot
		 * be told apart here.
		 */
		public int getINCOME() {
			return INCOME;
		}
		
		public void setINCOME(int INCOME) {
			this.INCOME = INCOME;
		}
		
		public String getEYELID() {
			return EYELID;
		}
		
		public void setEYELID(String EYELID) {
			this.EYELID = EYELID;
		}
		
		public String getEYECOLOR() {
			return EYECOLOR;
		}
		
		public void setEYECOLOR(String EYECOLOR) {
			this.EYECOLOR = EYECOLOR;
		}
		
		public String getSKINCOLOUR() {
			return SKINCOLOUR;
		}
		
		public void setSKINCOLOUR(String SKINCOLOUR) {
			this.SKINCOLOUR = SKINCOLOUR;
		}
		
		public String getHAIR() {
			return HAIR;
		}
		
		public void setHAIR(String HAIR) {
			this.HAIR = HAIR;
		}
		
		public String getMYOPIA() {
			return MYOPIA;
		}
		
		public void setMYOPIA(String MYOPIA) {
			this.MYOPIA = MYOPIA;
		}
		
		public String getTOOTH() {
			return TOOTH;
		}
		
		public void setTOOTH(String TOOTH) {
			this.TOOTH = TOOTH;
		}
		
		public String getHEPATITIS() {
			return HEPATITIS;
		}
		
		public void setHEPATITIS(String HEPATITIS) {
			this.HEPATITIS = HEPATITIS;
		}
		
		public String getPLASTIC() {
			return PLASTIC;
		}
		
		public void setPLASTIC(String PLASTIC) {
			this.PLASTIC = PLASTIC;
		}
		
		public String getFERTILITY() {
			return FERTILITY;
		}
		
		public void setFERTILITY(String FERTILITY) {
			this.FERTILITY = FERTILITY;
		}
		
		public String getSISTER() {
			return SISTER;
		}
		
		public void setSISTER(String SISTER) {
			this.SISTER = SISTER;
		}
		
		public String getBROTHER() {
			return BROTHER;
		}
		
		public void setBROTHER(String BROTHER) {
			this.BROTHER = BROTHER;
		}
		
		public String getEGG() {
			return EGG;
		}
		
		public void setEGG(String EGG) {
			this.EGG = EGG;
		}
		
		public String getMEDICAL() {
			return MEDICAL;
		}
		
		public void setMEDICAL(String MEDICAL) {
			this.MEDICAL = MEDICAL;
		}
		
		public String getATTACHMENT() {
			return ATTACHMENT;
		}
		
		public void setATTACHMENT(String ATTACHMENT) {
			this.ATTACHMENT = ATTACHMENT;
		}
		
		public String getSHENGXIAO() {
			return SHENGXIAO;
		}
		
		public void setSHENGXIAO(String SHENGXIAO) {
			this.SHENGXIAO = SHENGXIAO;
		}
		
		public String getXINYANG() {
			return XINYANG;
		}
		
		public void setXINYANG(String XINYANG) {
			this.XINYANG = XINYANG;
		}
		
		public String getSMOKING() {
			return SMOKING;
		}
		
		public void setSMOKING(String SMOKING) {
			this.SMOKING = SMOKING;
		}
		
		public String getDRINK() {
			return DRINK;
		}
		
		public void setDRINK(String DRINK) {
			this.DRINK = DRINK;
		}
		
		public String getSCHOOLTYPE() {
			return SCHOOLTYPE;
		}
		
		public void setSCHOOLTYPE(String SCHOOLTYPE) {
			this.SCHOOLTYPE = SCHOOLTYPE;
		}
		
		public String getSCHOOL() {
			return SCHOOL;
		}
		
		public void setSCHOOL(String SCHOOL) {
			this.SCHOOL = SCHOOL;
		}
		
		public String getMAJOR() {
			return MAJOR;
		}
		
		public void setMAJOR(String MAJOR) {
			this.MAJOR = MAJOR;
		}
		
		public String getENTRANCETIME() {
			return ENTRANCETIME;
		}
		
		public void setENTRANCETIME(String ENTRANCETIME) {
			this.ENTRANCETIME = ENTRANCETIME;
		}
		
		public String getGRADUATIONTIME() {
			return GRADUATIONTIME;
		}
		
		public void setGRADUATIONTIME(String GRADUATIONTIME) {
			this.GRADUATIONTIME = GRADUATIONTIME;
		}
		
		public String getJOBTYPE() {
			return JOBTYPE;
		}
		
		public void setJOBTYPE(String JOBTYPE) {
			this.JOBTYPE = JOBTYPE;
		}
		
		public String getINDUCTIONTIME() {
			return INDUCTIONTIME;
		}
		
		public void setINDUCTIONTIME(String INDUCTIONTIME) {
			this.INDUCTIONTIME = INDUCTIONTIME;
		}
		
		public String getDEPARTURETIME() {
			return DEPARTURETIME;
		}
		
		public void setDEPARTURETIME(String DEPARTURETIME) {
			this.DEPARTURETIME = DEPARTURETIME;
		}
		
		public String getUNITNAME() {
			return UNITNAME;
		}
		
		public void setUNITNAME(String UNITNAME) {
			this.UNITNAME = UNITNAME;
		}
		
		public String getDEPARTMENT() {
			return DEPARTMENT;
		}
		
		public void setDEPARTMENT(String DEPARTMENT) {
			this.DEPARTMENT = DEPARTMENT;
		}
		
		public String getPOSITION() {
			return POSITION;
		}
		
		public void setPOSITION(String POSITION) {
			this.POSITION = POSITION;
		}
		
		public String getJOBADDRESS() {
			return JOBADDRESS;
		}
		
		public void setJOBADDRESS(String JOBADDRESS) {
			this.JOBADDRESS = JOBADDRESS;
		}
		
		public String getINTERESTS() {
			return INTERESTS;
		}
		
		public void setINTERESTS(String INTERESTS) {
			this.INTERESTS = INTERESTS;
		}
		
		public String getPERSONALDETAIL() {
			return PERSONALDETAIL;
		}
		
		public void setPERSONALDETAIL(String PERSONALDETAIL) {
			this.PERSONALDETAIL = PERSONALDETAIL;
		}
		
		public String getPERSONALREQUIREMENTS() {
			return PERSONALREQUIREMENTS;
		}
		
		public void setPERSONALREQUIREMENTS(String PERSONALREQUIREMENTS) {
			this.PERSONALREQUIREMENTS = PERSONALREQUIREMENTS;
		}
		
		public String getBBSID() {
			return BBSID;
		}
		
		public void setBBSID(String BBSID) {
			this.BBSID = BBSID;
		}
		
		public String getEMAIL() {
			return EMAIL;
		}
		
		public void setEMAIL(String EMAIL) {
			this.EMAIL = EMAIL;
		}
		
		public String getQQ() {
			return QQ;
		}
		
		public void setQQ(String QQ) {
			this.QQ = QQ;
		}
		
		public String getWECHAT() {
			return WECHAT;
		}
		
		public void setWECHAT(String WECHAT) {
			this.WECHAT = WECHAT;
		}
		
		public String getALIPAY() {
			return ALIPAY;
		}
		
		public void setALIPAY(String ALIPAY) {
			this.ALIPAY = ALIPAY;
		}
		
		public String getPHONE() {
			return PHONE;
		}
		
		public void setPHONE(String PHONE) {
			this.PHONE = PHONE;
		}
		
		public String getMOBILE() {
			return MOBILE;
		}
		
		public void setMOBILE(String MOBILE) {
			this.MOBILE = MOBILE;
		}
		
		public String getWEIBO() {
			return WEIBO;
		}
		
		public void setWEIBO(String WEIBO) {
			this.WEIBO = WEIBO;
		}
		
		public String getUSERWEB() {
			return USERWEB;
		}
		
		public void setUSERWEB(String USERWEB) {
			this.USERWEB = USERWEB;
		}
		
		public String getZIP() {
			return ZIP;
		}
		
		public void setZIP(String ZIP) {
			this.ZIP = ZIP;
		}
		
		public String getPOSTALADDRESS() {
			return POSTALADDRESS;
		}
		
		public void setPOSTALADDRESS(String POSTALADDRESS) {
			this.POSTALADDRESS = POSTALADDRESS;
		}
		
		public String getACCESSAUTHORITY() {
			return ACCESSAUTHORITY;
		}
		
		public void setACCESSAUTHORITY(String ACCESSAUTHORITY) {
			this.ACCESSAUTHORITY = ACCESSAUTHORITY;
		}
		
		public String getCOMPENSATION() {
			return COMPENSATION;
		}
		
		public void setCOMPENSATION(String COMPENSATION) {
			this.COMPENSATION = COMPENSATION;
		}
		
		public String getBANK() {
			return BANK;
		}
		
		public void setBANK(String BANK) {
			this.BANK = BANK;
		}
		
		public String getCARD() {
			return CARD;
		}
		
		public void setCARD(String CARD) {
			this.CARD = CARD;
		}
		
		public String getLASTVISIT() {
			return LASTVISIT;
		}
		
		public void setLASTVISIT(String LASTVISIT) {
			this.LASTVISIT = LASTVISIT;
		}
		
		public String getPHOTOS() {
			return PHOTOS;
		}
		
		public void setPHOTOS(String PHOTOS) {
			this.PHOTOS = PHOTOS;
		}
		
		public String getREGISTERADDRESS() {
			return REGISTERADDRESS;
		}
		
		public void setREGISTERADDRESS(String REGISTERADDRESS) {
			this.REGISTERADDRESS = REGISTERADDRESS;
		}
		
		public String getREGISTERTIME() {
			return REGISTERTIME;
		}
		
		public void setREGISTERTIME(String REGISTERTIME) {
			this.REGISTERTIME = REGISTERTIME;
		}
		
		public String getCERTIFICATION() {
			return CERTIFICATION;
		}
		
		public void setCERTIFICATION(String CERTIFICATION) {
			this.CERTIFICATION = CERTIFICATION;
		}
		
		/**
		 * Only UID, REALNAME and PHOTOS are printed and each other field is left out; nulls show
		 * inside the quotes, as in User{UID=7.0, REALNAME='null', PHOTOS='null'}.
		 */
		@Override
		public String toString() {
			return "User{" +
					"UID=" + UID +
					", REALNAME='" + REALNAME + '\'' +
					", PHOTOS='" + PHOTOS + '\'' +
					'}';
		}
	}
}
