/*
 * Constructed from a name and a tag type, with no fields or methods.
 */
package com.bratevo.pipixiong.widge.tag;

public class ServiceTag {
    public ServiceTag(String name, int tagType) {
    }
}
