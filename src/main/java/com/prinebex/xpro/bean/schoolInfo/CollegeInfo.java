package com.prinebex.xpro.bean.schoolInfo;

/**
 * 学院
 */
public class CollegeInfo {
    private String collegeName; // 学院名称
    private String universityName; // 大学名称

    public String getCollegeName() {
        return collegeName;
    }

    public String getUniversityName() {
        return universityName;
    }
}
