/*
 * Group creation screen reused for group info, with the groupinfo tag and GroupInfoFragment.
 */
package com.evralin.commons;

public class GroupInfoActivity extends CreateGroupActivity {
    @Override
    protected String getFragmentTag() {
        return "groupinfo";
    }
    
    @Override
    protected Class getFragmentClass() {
        return GroupInfoFragment.class;
    }
    
}
