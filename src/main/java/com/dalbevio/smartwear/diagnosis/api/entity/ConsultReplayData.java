/*
 * Aggregates the state of one consultation as returned by the replay and video-request calls:
 * business flow, consultation, patient, doctor, first-visit complaint, IM card data, IM group,
 * user credentials and video room. The top-level class only wraps nine nested holders, each
 * reached through its own getter and setter with no logic or defaults, so any section that was
 * never set stays null and callers must check it before reading.
 */
package com.dalbevio.smartwear.diagnosis.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.Map;

public class ConsultReplayData extends BaseApiData {
	/**
	 * Several sections carry their own int status beside an identifier; these are independent
	 * values, and nothing in this class relates one section's status to another's.
	 */
	private BusinessInfo businessInfo;
	private ConsultInfo consultInfo;
	private ConsultUserInfo consultUserInfo;
	private DoctorInfo doctorInfo;
	private FirstMedicallyInfo firstMedicallyInfo;
	private ImCardMsgInfoResult imCardMsgInfoResult;
	/**
	 * The getter and setter names follow the field names imInfo and visualInfo, not the nested
	 * type names ConsultImInfo and ConsultVisualInfo.
	 */
	private ConsultImInfo imInfo;
	private UserInfo userInfo;
	private ConsultVisualInfo visualInfo;

	public BusinessInfo getBusinessInfo() {

		return businessInfo;
	}

	public ConsultInfo getConsultInfo() {
		return consultInfo;
	}

	public ConsultUserInfo getConsultUserInfo() {
		return consultUserInfo;
	}

	public DoctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	public FirstMedicallyInfo getFirstMedicallyInfo() {
		return firstMedicallyInfo;
	}

	public ImCardMsgInfoResult getImCardMsgInfoResult() {
		return imCardMsgInfoResult;
	}

	public ConsultImInfo getImInfo() {
		return imInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public ConsultVisualInfo getVisualInfo() {
		return visualInfo;
	}

	public void setBusinessInfo(BusinessInfo businessInfo) {
		this.businessInfo = businessInfo;
	}

	public void setConsultInfo(ConsultInfo consultInfo) {
		this.consultInfo = consultInfo;
	}

	public void setConsultUserInfo(ConsultUserInfo consultUserInfo) {
		this.consultUserInfo = consultUserInfo;
	}

	public void setDoctorInfo(DoctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}

	public void setFirstMedicallyInfo(FirstMedicallyInfo firstMedicallyInfo) {
		this.firstMedicallyInfo = firstMedicallyInfo;
	}

	public void setImCardMsgInfoResult(ImCardMsgInfoResult imCardMsgInfoResult) {
		this.imCardMsgInfoResult = imCardMsgInfoResult;
	}

	public void setImInfo(ConsultImInfo imInfo) {
		this.imInfo = imInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setVisualInfo(ConsultVisualInfo visualInfo) {
		this.visualInfo = visualInfo;
	}

	/**
	 * Each nested holder implements Serializable, so it can be serialized apart from the enclosing
	 * response. imCardMap is a raw Map, so its keys and values are untyped Objects that any reader
	 * must cast, and its contents are not validated here.
	 */
	public static class ImCardMsgInfoResult implements Serializable {
		private Map imCardMap;

		public Map getImCardMap() {
			return imCardMap;
		}

		public void setImCardMap(Map imCardMap) {
			this.imCardMap = imCardMap;
		}
	}

	/**
	 * Identifies the business flow behind the consultation; FirstMedicallyInfo also carries a
	 * businessFlowId, and nothing here keeps the two in step.
	 */
	public static class BusinessInfo implements Serializable {
		private String businessFlowId;
		private int status;

		public String getBusinessFlowId() {
			return businessFlowId;
		}

		public int getStatus() {
			return status;
		}

		public void setBusinessFlowId(String businessFlowId) {
			this.businessFlowId = businessFlowId;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	/**
	 * consultId is kept as a String, so it is compared and passed on as text rather than as a
	 * number.
	 */
	public static class ConsultInfo implements Serializable {
		private String consultId;
		private int status;

		public String getConsultId() {
			return consultId;
		}

		public int getStatus() {
			return status;
		}

		public void setConsultId(String consultId) {
			this.consultId = consultId;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	/**
	 * groupId names the IM group tied to the consultation, with a separate int status for that
	 * group.
	 */
	public static class ConsultImInfo implements Serializable {
		private String groupId;
		private int status;

		public String getGroupId() {
			return groupId;
		}

		public int getStatus() {
			return status;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	/**
	 * Pairs a user identifier with a userSign string; both are plain strings held as received,
	 * with no checking or expiry handling in this class.
	 */
	public static class UserInfo implements Serializable {
		private String identifier;
		private String userSign;

		public String getIdentifier() {
			return identifier;
		}

		public String getUserSign() {
			return userSign;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public void setUserSign(String userSign) {
			this.userSign = userSign;
		}
	}

	/**
	 * Doctor details for display; the id is kept as the string doctorIdStr, and department and
	 * title arrive as ready text in primaryDepartmentName and technicalName.
	 */
	public static class DoctorInfo implements Serializable {
		private String avatar;
		private String doctorIdStr;
		private String group;
		private String primaryDepartmentName;
		private String realName;
		private String technicalName;

		public String getAvatar() {
			return avatar;
		}

		public String getDoctorIdStr() {
			return doctorIdStr;
		}

		public String getGroup() {
			return group;
		}

		public String getPrimaryDepartmentName() {
			return primaryDepartmentName;
		}

		public String getRealName() {
			return realName;
		}

		public String getTechnicalName() {
			return technicalName;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setDoctorIdStr(String doctorIdStr) {
			this.doctorIdStr = doctorIdStr;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public void setPrimaryDepartmentName(String primaryDepartmentName) {
			this.primaryDepartmentName = primaryDepartmentName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public void setTechnicalName(String technicalName) {
			this.technicalName = technicalName;
		}
	}

	/**
	 * Patient details: age is a String rather than a number, gender is an int code with no mapping
	 * defined in this class, and the user id is also kept as a string.
	 */
	public static class ConsultUserInfo implements Serializable {
		private String age;
		private String avatar;
		private int gender;
		private String medicalPersonId;
		private String realName;
		private String userIdStr;

		public String getAge() {
			return age;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getGender() {
			return gender;
		}

		public String getMedicalPersonId() {
			return medicalPersonId;
		}

		public String getRealName() {
			return realName;
		}

		public String getUserIdStr() {
			return userIdStr;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setMedicalPersonId(String medicalPersonId) {
			this.medicalPersonId = medicalPersonId;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public void setUserIdStr(String userIdStr) {
			this.userIdStr = userIdStr;
		}
	}

	/**
	 * First-visit record holding the patient's complaint and symptom time as text;
	 * personConsultType and personOptStatus are int codes, and personConsultTypeText supplies the
	 * display text that goes with the type.
	 */
	public static class FirstMedicallyInfo implements Serializable {
		private String businessFlowId;
		private String personComplaint;
		private int personConsultType;
		private String personConsultTypeText;
		private int personOptStatus;
		private String subTitle;
		private String symptomTime;

		public String getBusinessFlowId() {
			return businessFlowId;
		}

		public String getPersonComplaint() {
			return personComplaint;
		}

		public int getPersonConsultType() {
			return personConsultType;
		}

		public String getPersonConsultTypeText() {
			return personConsultTypeText;
		}

		public int getPersonOptStatus() {
			return personOptStatus;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getSymptomTime() {
			return symptomTime;
		}

		public void setBusinessFlowId(String businessFlowId) {
			this.businessFlowId = businessFlowId;
		}

		public void setPersonComplaint(String personComplaint) {
			this.personComplaint = personComplaint;
		}

		public void setPersonConsultType(int personConsultType) {
			this.personConsultType = personConsultType;
		}

		public void setPersonConsultTypeText(String personConsultTypeText) {
			this.personConsultTypeText = personConsultTypeText;
		}

		public void setPersonOptStatus(int personOptStatus) {
			this.personOptStatus = personOptStatus;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public void setSymptomTime(String symptomTime) {
			this.symptomTime = symptomTime;
		}
	}

	/**
	 * Names the video room by roomId and records its state as an int status.
	 */
	public static class ConsultVisualInfo implements Serializable {
		private String roomId;
		private int status;

		public String getRoomId() {
			return roomId;
		}

		public int getStatus() {
			return status;
		}

		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
