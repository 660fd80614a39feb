package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 机构学生信息
 */
public class OrganStudentBean implements Serializable {
}
