package com.brabeno.app.bizcircle.activity.goods;

import java.io.Serializable;

/**
 * 营养成分
 */
public class NutrientElement implements Serializable {
}
