/*
 * Empty class with no fields or methods.
 */
package com.welnodex.easygo.category.bean;

public class SecondCategoryGoodBean {
}
