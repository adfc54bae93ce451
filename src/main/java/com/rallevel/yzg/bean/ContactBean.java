/*
 * Holds one contact or department entry as a wide, flat record: identity keys, group and
 * department links, job, contact channels, supervisor data and two UI flags. Every data field is a
 * String, even counts and tags, so numeric or yes/no values must be parsed or compared as text.
 * The class only stores values; nothing here validates, links or derives one field from another.
 * It is Serializable, so whole instances can be passed between screens, and the two booleans start
 * as false.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 通讯录联系人(也用于选中的部门)
 */
public class ContactBean implements Serializable {

    /**
     * Several identity keys sit side by side: code, userContactId, empId, employeeId and userId.
     * The bean does not tie them together, so code that matches contacts must use the same key
     * every time.
     */
    private String code;
    private String name;
    private String sortLetters;
    private String userContactId;
    private String empId;
    private String employeeId;
    /**
     * contactGroupId and userContactGroupId are separate values, and no link between them is
     * enforced here.
     */
    private String contactGroupId;
    private String userContactGroupId;
    /**
     * Department data is kept as id, name and short name. None is derived from another, so
     * updating one leaves the others unchanged.
     */
    private String deptId;
    private String deptName;
    private String deptShortName;
    /**
     * deptsNumber is a String, so a count such as "12" must be parsed before any arithmetic. As
     * text, "12" also sorts before "9".
     */
    private String deptsNumber;
    /**
     * ischoiceDeptsTag is also text and is separate from the checked boolean below; setting one
     * does not change the other.
     */
    private String ischoiceDeptsTag;
    private String unitName;
    private String userPhoto;
    /**
     * wuouName and wuouId form a name and id pair, stored like the department fields.
     */
    private String wuouName;
    private String wuouId;
    private String jobId;
    private String jobName;
    /**
     * email, mobile and telephone are stored unformatted; nothing checks their shape or strips
     * spaces.
     */
    private String email;
    private String mobile;
    private String telephone;
    /**
     * sex and type are free text, so any value that is set is accepted and read back unchanged.
     */
    private String sex;
    private String type;
    private String userId;
    private String userName;
    private String orgId;
    private String orgName;
    /**
     * superivor and superivorCode are held as separate Strings, so changing one leaves the other
     * as it was.
     */
    private String superivor;
    private String superivorCode;
    private String signature;
    /**
     * checked and enabled are primitives, so a new instance is unchecked and disabled until a
     * setter runs, and unlike the String fields they can never be null.
     */
    private boolean checked;
    private boolean enabled;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getUserContactId() {
        return userContactId;
    }

    public void setUserContactId(String userContactId) {
        this.userContactId = userContactId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getContactGroupId() {
        return contactGroupId;
    }

    public void setContactGroupId(String contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    public String getUserContactGroupId() {
        return userContactGroupId;
    }

    public void setUserContactGroupId(String userContactGroupId) {
        this.userContactGroupId = userContactGroupId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptShortName() {
        return deptShortName;
    }

    public void setDeptShortName(String deptShortName) {
        this.deptShortName = deptShortName;
    }

    public String getDeptsNumber() {
        return deptsNumber;
    }

    public void setDeptsNumber(String deptsNumber) {
        this.deptsNumber = deptsNumber;
    }

    public String getIschoiceDeptsTag() {
        return ischoiceDeptsTag;
    }

    public void setIschoiceDeptsTag(String ischoiceDeptsTag) {
        this.ischoiceDeptsTag = ischoiceDeptsTag;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getWuouName() {
        return wuouName;
    }

    public void setWuouName(String wuouName) {
        this.wuouName = wuouName;
    }

    public String getWuouId() {
        return wuouId;
    }

    public void setWuouId(String wuouId) {
        this.wuouId = wuouId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSuperivor() {
        return superivor;
    }

    public void setSuperivor(String superivor) {
        this.superivor = superivor;
    }

    public String getSuperivorCode() {
        return superivorCode;
    }

    public void setSuperivorCode(String superivorCode) {
        this.superivorCode = superivorCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
