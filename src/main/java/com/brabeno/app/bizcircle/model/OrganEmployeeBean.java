package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 机构职工信息
 */
public class OrganEmployeeBean implements Serializable {
}
