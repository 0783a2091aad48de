/*
 * Declares an empty class with no fields, constructors or methods beyond the defaults.
 */
package com.bratevo.pipixiong.bean.gift;

public class GiftValueNetData {
}
