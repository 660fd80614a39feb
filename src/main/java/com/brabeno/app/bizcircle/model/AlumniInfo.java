package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 校友信息
 */
public class AlumniInfo implements Serializable {

}
