package com.prinebex.xpro.bean.schoolInfo;

/**
 * 大学
 */
public class UniversityInfo {
    private String universityName; // 大学名称

    public String getUniversityName() {
        return universityName;
    }
}
