/*
 * Joins a user id and an int type with the user's User record and three related records: an
 * OrganEmployeeBean, an OrganStudentBean and an AlumniInfo. Nothing in the class links type to
 * which of these is filled in; each field is set on its own through its setter.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

public class UserMember implements Serializable {

    /**
     * 用户ID
     */
    private String userId;
    /**
     * Stored as a bare int with no constants or checks here; a fresh instance reads 0.
     */
    private int type;
    /** 用户信息 */
    private User user;
    private OrganEmployeeBean employeeBean;
    private OrganStudentBean studentBean;
    private AlumniInfo alumniInfo;

    @Override
    public String toString() {
        // Prints all six fields, relying on each referenced object's own toString; any field never
        // set shows as null.
        return "UserMember{" +
                "userId='" + userId + '\'' +
                ", type=" + type +
                ", user=" + user +
                ", employeeBean=" + employeeBean +
                ", studentBean=" + studentBean +
                ", alumniInfo=" + alumniInfo +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OrganEmployeeBean getEmployeeBean() {
        return employeeBean;
    }

    public void setEmployeeBean(OrganEmployeeBean employeeBean) {
        this.employeeBean = employeeBean;
    }

    public OrganStudentBean getStudentBean() {
        return studentBean;
    }

    public void setStudentBean(OrganStudentBean studentBean) {
        this.studentBean = studentBean;
    }

    public AlumniInfo getAlumniInfo() {
        return alumniInfo;
    }

    public void setAlumniInfo(AlumniInfo alumniInfo) {
        this.alumniInfo = alumniInfo;
    }
}
