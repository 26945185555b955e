/*
 * The body of getNativeList and getMemberData: one MainData section.
 */
package com.obdara.app.modes;

public class MemberModel {
    private MainData all_data;

    public MainData getAll_data() {
        return all_data;
    }
}
